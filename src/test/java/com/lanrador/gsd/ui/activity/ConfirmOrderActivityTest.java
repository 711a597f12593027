/*
 * Exercises booking an item end to end. The order screen is opened from a prebuilt item header,
 * and its store, time and coupon rows start pickers whose results are fed back through
 * Robolectric's activity shadow. Confirming creates an order on the stub server and starts the
 * payment screen. The helpers open, answer and store2 are static so that another test can reuse
 * them to place a booking. The order of steps matters: open, pick a store, pick a time, confirm,
 * then look up the stored order by the code handed to payment.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.BookingScreens.day;
import static com.lanrador.gsd.ui.activity.BookingScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.NearbyAdapter;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.ProjectHeadBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** Book an item from its detail: store, time slot, coupon, name and phone, then pay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ConfirmOrderActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        BookingScreens.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The order screen as the item detail opens it for item 11 (new-customer price 69). */
    static ConfirmOrderActivity open() throws Exception {
        // The header is parsed from JSON shaped like a server answer. The first test expects ￥69,
        // the medicalPrice rather than the price of 158.
        ProjectHeadBean head = new Gson().fromJson("{\"code\":\"100\",\"data\":{\"itemId\":\"11\",\"name\":\"自然款嫁接睫毛\","
                + "\"price\":\"158\",\"medicalPrice\":\"69\",\"isFirst\":\"0\",\"orderCount\":\"0\",\"serviceTime\":\"90\"}}",
                ProjectHeadBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("itemid", "11").putExtra("data", head);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The contact fields fill from a request, so open returns only once the phone has arrived
        // and callers see the filled form.
        Screens.waitUntil(() -> "13800000001".equals(activity.edit_phone.getText().toString()));
        return activity;
    }

    /** Taps the row that opens a picker and answers it as the picker does. */
    static void answer(ConfirmOrderActivity activity, int row, Intent result) {
        tap(activity.findViewById(row));
        // getNextStartedActivity takes the picker intent that the tap just started, and
        // receiveResult delivers the given extras as that picker's RESULT_OK answer. It must
        // therefore follow the tap.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /**
     * Store picker result: name is the text shown on the row, and sid is the shop id the order
     * stores (2 in the checked order).
     */
    static Intent store2() {
        return new Intent().putExtra("name", "悦颜美容岳麓店").putExtra("sid", "2");
    }

    /**
     * Time picker result for slot id 1 on the date day(1) gives, which is the same date the stored
     * order is checked against.
     */
    private static Intent firstHourTomorrow() {
        return new Intent().putExtra("timeid", "1").putExtra("tiemDesc", "09:00-10:00").putExtra("reserationDate", day(1));
    }

    @Test
    public void bookingWithPickedStoreAndSlotOpensPaymentAndWeChatLeavesItUnpaid() throws Exception {
        ConfirmOrderActivity confirm = open();
        assertEquals("林小雨", confirm.edit_name.getText().toString());
        assertEquals("￥69", confirm.count_price.getText().toString());

        tap(confirm.findViewById(R.id.rl_select));
        Intent pickStore = shadowOf(confirm).getNextStartedActivity();
        SelectStoreActivity stores = Robolectric.buildActivity(SelectStoreActivity.class, pickStore).setup().get();
        Screens.waitUntil(() -> Screens.texts(stores).contains("悦颜美容岳麓店"));
        // Finds the adapter position whose shopId is "2" rather than relying on list order; if no
        // row matches, get throws before the click.
        int row = 0;
        while (!"2".equals(((NearbyAdapter) stores.recy.getAdapter()).getData().get(row).shopId)) {
            row++;
        }
        // Clicking the row sets the store picker's result intent, which is passed back to the
        // order screen by hand on the next line.
        stores.recy.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(confirm).receiveResult(pickStore, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        assertEquals("悦颜美容岳麓店", confirm.info.getText().toString());

        tap(confirm.findViewById(R.id.rl_info));
        Intent pickTime = shadowOf(confirm).getNextStartedActivity();
        SelectTimeActivity times = Robolectric.buildActivity(SelectTimeActivity.class, pickTime).setup().get();
        BookingScreens.tapDay(times.mTableLayout, 1);
        BookingScreens.pickFirstSlot(times, 1);
        tap(times.findViewById(R.id.ok));
        shadowOf(confirm).receiveResult(pickTime, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        assertEquals(day(1) + " 09:00-10:00", confirm.time_info.getText().toString());

        // Confirming finishes the order screen and starts payment; the order code and price travel
        // in that intent's extras.
        tap(confirm.confirm);
        Screens.waitUntil(confirm::isFinishing);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayorderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("69", pay.getStringExtra("price"));
        JsonObject order = server.store().find("orders", "orderCode", pay.getStringExtra("orderCode"));
        // Joins the stored fields into one string so a mismatch shows them all at once: shop 2,
        // item 11, the picked date, slot 1, technician 3 (never picked here, so set by the
        // server), amount 69 and status "0".
        assertEquals("2|11|" + day(1) + "|1|3|69|0", Json.str(order, "shopId") + "|" + Json.str(order, "itemId") + "|"
                + Json.str(order, "reserationDate") + "|" + Json.str(order, "timeId") + "|" + Json.str(order, "techId")
                + "|" + Json.str(order, "paymentAmount") + "|" + Json.str(order, "paymentStatus"));

        PayorderActivity payorder = Robolectric.buildActivity(PayorderActivity.class, pay).setup().get();
        tap(payorder.findViewById(R.id.rl_wx));
        tap(payorder.ok);
        // The stub answers the WeChat channel with an unfinished payment. The checks below then
        // show the order still unpaid, no further screen started, and the payment screen still
        // open.
        Screens.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wxpay", Json.str(server.store().find("payRequests", "orderCode", Json.str(order, "orderCode")), "channel"));
        assertEquals("0", Json.str(order, "paymentStatus"));
        assertNull(shadowOf(payorder).getNextStartedActivity());
        assertFalse(payorder.isFinishing());
    }

    @Test
    public void couponPriceFromTheServerIsWhatTheOrderCharges() throws Exception {
        // Seeds coupon 900 for customer 1: spend 50 to get 20 off, not yet used.
        server.store().table("coupons").add(Json.obj("couponId", "900", "customerId", "1", "couponType", "1",
                "approving", "50", "money", "20", "used", "0"));
        ConfirmOrderActivity confirm = open();
        answer(confirm, R.id.rl_item, new Intent().putExtra("couponType", "1").putExtra("approving", "50")
                .putExtra("money", "20").putExtra("couponId", "900"));
        // 69 reaches the 50 threshold, so 20 comes off: 69 - 20 = 49. The wait covers the price
        // arriving from the server.
        Screens.waitUntil(() -> "￥49".equals(confirm.count_price.getText().toString()));
        assertEquals("满50元减20元", confirm.discount_info.getText().toString());

        answer(confirm, R.id.rl_select, store2());
        answer(confirm, R.id.rl_info, firstHourTomorrow());
        tap(confirm.confirm);
        Screens.waitUntil(confirm::isFinishing);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals("49|900", pay.getStringExtra("price") + "|" + pay.getStringExtra("couponId"));
        JsonObject order = server.store().find("orders", "orderCode", pay.getStringExtra("orderCode"));
        // The order keeps the undiscounted 69 as originalAmount and charges 49, and booking marks
        // coupon 900 as used.
        assertEquals("69|49", Json.str(order, "originalAmount") + "|" + Json.str(order, "paymentAmount"));
        assertEquals("1", Json.str(server.store().find("coupons", "couponId", "900"), "used"));
    }

    // Checks in order: name, phone, store (also before the time picker), time, phone format; a
    // taken slot is refused by the server with its message.
    @Test
    public void missingOrWrongFieldsAreToldAndNothingIsBooked() throws Exception {
        // Counted before any attempt, so the check after the refusals shows that none of them
        // wrote an order.
        int orders = server.store().table("orders").size();
        ConfirmOrderActivity confirm = open();
        confirm.edit_name.setText("");
        tap(confirm.confirm);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        confirm.edit_name.setText("林小雨");
        tap(confirm.findViewById(R.id.rl_info));
        assertEquals("请先选择门店", ShadowToast.getTextOfLatestToast());
        // With no store chosen, tapping the time row only shows a toast and starts no picker.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        tap(confirm.confirm);
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        answer(confirm, R.id.rl_select, store2());
        tap(confirm.confirm);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        answer(confirm, R.id.rl_info, firstHourTomorrow());
        // A seven-digit phone is not empty, so it reaches the format check, which is the last one
        // made on the screen.
        confirm.edit_phone.setText("1380000");
        tap(confirm.confirm);
        assertEquals(confirm.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.store().table("orders").size());
        // The one technician of store 2 who does item 11 is taken at that hour.
        server.store().table("orders").add(Json.obj("orderId", "70", "techId", "3", "reserationDate", day(1),
                "timeId", "1", "orderStatus", "0"));
        // A valid phone lets every check on the screen pass, so the refusal that follows comes
        // from the server finding technician 3 taken in slot 1.
        confirm.edit_phone.setText("13800000001");
        tap(confirm.confirm);
        Screens.waitUntil(() -> "该时间段已约满，请选择其他时间".equals(ShadowToast.getTextOfLatestToast()));
        // A refused booking leaves the order screen open for another choice.
        assertFalse(confirm.isFinishing());
    }
}
