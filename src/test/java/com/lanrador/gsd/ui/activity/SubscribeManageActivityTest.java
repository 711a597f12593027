/*
 * Exercises SubscribeManageActivity as the shop 1 store manager. setUp logs in, builds the
 * activity once per test and keeps its decor view as root for text lookups. Rows are located by a
 * customer's name, and their buttons are fetched through rowOf. Orders are then checked in the
 * StubServer: orderStatus goes from 0 to 1 on arrival and to 2 on finishing, or to 3 on
 * cancelling. menu opens the title drop-down and reaches its popup by reflection, because the
 * activity holds it in a private field.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffBookingScreens.order;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.rowOf;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.tap;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

/** Manage bookings: today's by state, by date, history; arrive, finish and cancel. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeManageActivityTest {

    private StubServer server;
    private SubscribeManageActivity activity;
    private View root;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // The login is written before the activity is built, because setup() runs its creation at
        // once and the screen must open as the manager.
        StaffBookingScreens.login("2");
        activity = Robolectric.buildActivity(SubscribeManageActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The button of the row showing the customer's name. */
    private View button(String customer, int id) throws Exception {
        // text waits until the name is shown, so the row exists. rowOf climbs to the list's direct
        // child, and the id is looked up only inside that row, so a button of another row is never
        // hit.
        return rowOf(text(root, customer), root.findViewById(R.id.recy)).findViewById(id);
    }

    /** Picks a list of the title's drop-down (R.id.today, all, history). */
    private void menu(int id) throws Exception {
        tap(root.findViewById(R.id.tvTitle));
        // The popupWindow field is read only after the title tap shows the drop-down; its content
        // view holds the list choices tapped by id.
        java.lang.reflect.Field f = SubscribeManageActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        tap(((PopupWindow) f.get(activity)).getContentView().findViewById(id));
    }

    @Test
    public void arrivalThenFinishMovesTheBookingOn() throws Exception {
        tap(button("林小雨", R.id.confirm));
        // The list reloads: 林小雨 was the only one still to come today.
        Screens.waitUntil(() -> root.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("1", Json.str(order(server, "101"), "orderStatus"));

        // Switching to the in-progress tab; waiting for a booking already in progress there shows
        // the tab has loaded before the moved booking's finish button is tapped.
        tap(text(root, "进行中"));
        text(root, "周晓");
        tap(button("林小雨", R.id.ok));
        // Finishing asks first. Once confirmed, orderStatus becomes 2, and paymentStatus and
        // paymentType become 1 and 6.
        StaffBookingScreens.confirm();
        Screens.waitUntil(() -> "2".equals(Json.str(order(server, "101"), "orderStatus")));
        assertEquals("1", Json.str(order(server, "101"), "paymentStatus"));
        assertEquals("6", Json.str(order(server, "101"), "paymentType"));
    }

    // Cancelling asks first: "取消" keeps the booking, "确定" cancels it; history then lists it.
    @Test
    public void cancelAsksFirstAndTheCancelledBookingGoesToHistory() throws Exception {
        tap(button("林小雨", R.id.cancel));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("确定取消预约吗？", message.getText().toString());
        // The dialog's cancel button only dismisses it, and the order is still at orderStatus 0
        // straight afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals("0", Json.str(order(server, "101"), "orderStatus"));

        tap(button("林小雨", R.id.cancel));
        // Confirming this time cancels the order: the list empties and orderStatus becomes 3.
        StaffBookingScreens.confirm();
        Screens.waitUntil(() -> root.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("3", Json.str(order(server, "101"), "orderStatus"));

        // History first shows bookings of another state; tapping the cancelled filter then lists
        // the booking just cancelled.
        menu(R.id.history);
        text(root, "吴静");
        tap(text(root, "已取消"));
        text(root, "林小雨");
        assertTrue(Screens.texts(activity).contains("周晓"));
    }

    @Test
    public void allBookingsOfADayFollowTheDateTab() throws Exception {
        menu(R.id.all);
        text(root, "周晓"); // today's bookings: the first tab is the one selected
        TabLayout tabs = root.findViewById(R.id.tablayout);
        assertEquals(14, tabs.getTabCount()); // two weeks, each day once
        // Selecting the second date tab reloads the list for that day, so a booking of that day
        // appears and the first day's booking is gone.
        tabs.getTabAt(1).select();
        text(root, "预约项目：水光焕颜套餐");
        assertTrue(Screens.texts(activity).contains("吴静"));
        assertFalse(Screens.texts(activity).contains("周晓"));
    }
}
