/*
 * Tests KoukaActivity's two pages. KouKaNorderFragment deducts an item from a customer's card, and
 * KouKaProductFragment sells products on a customer's product card at its discount. Each picker is
 * started as an activity; a helper builds it with openNext from the intent KoukaActivity started,
 * acts in it, then calls answer with it. Tests log in either as a technician by writing SpUtil
 * keys or as a manager through StaffCardScreens. They then check card balances and the last
 * buckleRecords row in the StubServer store.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffCardScreens.answer;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.row;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.rowIn;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.ui.fragment.KouKaNorderFragment;
import com.lanrador.gsd.ui.fragment.KouKaProductFragment;
import com.lanrador.gsd.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

// KoukaActivity has no caller in the first commit, so it is opened as it opens without its
// "data" extra (a no-order deduction and a product-card sale) and with one.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class KoukaActivityTest {
    /**
     * Fresh for each test, so card balances start from the same values every time.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Throws instead of returning null when no fragment of the type is attached, so a missing page
     * fails at the lookup.
     */
    private static View page(KoukaActivity kouka, Class<? extends Fragment> type) {
        for (Fragment f : kouka.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Taps the given chooser button, picks the named customer row in SelectActivity, then calls
     * answer with both activities.
     */
    private static void chooseCustomer(KoukaActivity kouka, View button, String name) throws Exception {
        tap(button);
        SelectActivity customers = openNext(kouka);
        row(customers.findViewById(R.id.recy), name).performClick();
        answer(kouka, customers);
    }

    /**
     * row is the card row's current label: "请选择卡券" before any card is chosen and the card's name
     * afterwards, which lets a later call find the same row again.
     */
    private static void chooseCard(KoukaActivity kouka, View page, String row, String card) throws Exception {
        row(page.findViewById(R.id.recy), row).performClick();
        SelectCouponActivity cards = openNext(kouka);
        // The result is not used, so this call only requires the face-value card to be listed
        // before the chosen card is tapped.
        rowIn(cards, "悦颜面值卡");
        rowIn(cards, card).performClick();
        tap(cards, R.id.ok);
        // Waits for the picker to finish before answer is called with it.
        Screens.waitUntil(cards::isFinishing);
        answer(kouka, cards);
    }

    /** A technician (陈美玲, techId 1) is the technician of every project by default. */
    private static View customerAndProjectChosen(KoukaActivity kouka) throws Exception {
        View page = page(kouka, KouKaNorderFragment.class);
        // ok with no customer asks for a customer. After customer and project are set it asks for
        // a card, so the customer check runs before the card check.
        tap(page.findViewById(R.id.ok));
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        chooseCustomer(kouka, page.findViewById(R.id.rl_select), "张晓丽");
        tap(page.findViewById(R.id.ll_select_project));
        SelectProjectActivity projects = openNext(kouka);
        rowIn(projects, "深层补水护理").performClick();
        tap(projects, R.id.ok);
        answer(kouka, projects);
        tap(page.findViewById(R.id.ok));
        assertEquals("请选择卡券", ShadowToast.getTextOfLatestToast());
        return page;
    }

    private static KoukaActivity openAsTechnician() {
        return openAsTechnician(new Intent());
    }

    /**
     * Writes the technician session: user, account status, technician id, the shop under
     * tech_shop_id, and manager_id 1002, which later appears as the record's wxUid.
     */
    private static KoukaActivity openAsTechnician(Intent intent) {
        SpUtil.putString(RuntimeEnvironment.getApplication(), "user_id", "2");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "account_status", "1");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "tech_id", "1");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "tech_shop_id", "1");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "manager_id", "1002");
        return Robolectric.buildActivity(KoukaActivity.class, intent).setup().get();
    }

    @Test
    public void noOrderDeductionChargesTheChosenCustomersRechargeCard() throws Exception {
        KoukaActivity kouka = openAsTechnician();
        View page = customerAndProjectChosen(kouka);
        chooseCard(kouka, page, "请选择卡券", "充值卡");
        tap(page.findViewById(R.id.ok));
        Screens.waitUntil(kouka::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(kouka).getResultCode());
        // The stored balance of recharge card 101 after the one deduction.
        assertEquals("1802.00", Json.str(server.store().find("rechargeableCards", "rcId", "101"), "rechargeableAmount"));
        List<JsonObject> records = server.store().table("buckleRecords");
        JsonObject record = records.get(records.size() - 1);
        assertEquals("101", Json.str(record, "customerId"));
        assertEquals("1002", Json.str(record, "wxUid"));
        // No technician was chosen, yet the line carries techId 1.
        assertEquals("1", Json.str(record.getAsJsonArray("lines").get(0).getAsJsonObject(), "techId"));
    }

    // Opened for a booking, a card that returns no amount (a face-value card) deducts the item's price.
    @Test
    public void aBookedItemIsDeductedAtItsPrice() throws Exception {
        // The booking supplies the customer, item and technician, so no customer or project
        // chooser is needed. itemPrices 198 is the amount a face-value card deducts.
        AllSubscribBean.DataBean booking = new AllSubscribBean.DataBean();
        booking.customerId = "101";
        booking.customerName = "张晓丽";
        booking.itemNames = "深层补水护理";
        booking.itemIds = "1";
        booking.itemPrices = "198";
        booking.tech = new AllSubscribBean.DataBean.TechBean();
        booking.tech.name = "陈美玲";
        booking.tech.techId = "1";
        KoukaActivity kouka = openAsTechnician(new Intent().putExtra("data", booking));
        View page = page(kouka, KouKaNorderFragment.class);
        chooseCard(kouka, page, "请选择卡券", "悦颜面值卡");
        tap(page.findViewById(R.id.ok));
        Screens.waitUntil(kouka::isFinishing);

        // 602.00 is the card total left once the item's 198 is taken off, i.e. 800.00 before the
        // sale.
        assertEquals("602.00", Json.str(server.store().find("userPriceCards", "upcId", "101"), "totalAmount"));
    }

    // A card chosen again for the same project replaces the first choice: one line, one charge.
    @Test
    public void aCardChosenAgainForAProjectReplacesTheFirst() throws Exception {
        KoukaActivity kouka = openAsTechnician();
        View page = customerAndProjectChosen(kouka);
        chooseCard(kouka, page, "请选择卡券", "充值卡");
        // The second choice uses the row now labelled with the first card's name. The balance
        // equals a single deduction and the record holds one line.
        chooseCard(kouka, page, "充值卡", "充值卡");
        tap(page.findViewById(R.id.ok));
        Screens.waitUntil(kouka::isFinishing);

        assertEquals("1802.00", Json.str(server.store().find("rechargeableCards", "rcId", "101"), "rechargeableAmount"));
        List<JsonObject> records = server.store().table("buckleRecords");
        assertEquals(1, records.get(records.size() - 1).getAsJsonArray("lines").size());
    }

    /** 张晓丽 holds a product card at 8.0折. */
    private static void chooseCardHolder(KoukaActivity kouka, View page) throws Exception {
        chooseCustomer(kouka, page.findViewById(R.id.rl_btn), "张晓丽");
        // Waits until the customer's product-card discount is shown, which means the card has
        // loaded.
        Screens.waitUntil(() -> Screens.texts(kouka).contains("8.0折"));
    }

    /** Answers the technician picker (SelectTechSingleActivity) with 刘芳 and confirms the sale. */
    private static void sellWithTechnician(KoukaActivity kouka, View page) throws Exception {
        tap(page.findViewById(R.id.rl_select_tech));
        // The technician picker is never built; its result is fed straight back with
        // receiveResult, using the name and techid extras.
        shadowOf(kouka).receiveResult(shadowOf(kouka).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "刘芳").putExtra("techid", "2"));
        tap(page.findViewById(R.id.ok));
        Screens.waitUntil(kouka::isFinishing);
    }

    // Only a customer with a product card gets its discount; the sale is recorded at that price.
    @Test
    public void productCardSaleNeedsACardAndUsesItsDiscount() throws Exception {
        StaffCardScreens.loginManager();
        KoukaActivity kouka = Robolectric.buildActivity(KoukaActivity.class).setup().get();
        // right switches KoukaActivity to the product-card page.
        tap(kouka, R.id.right);
        View page = page(kouka, KouKaProductFragment.class);
        chooseCustomer(kouka, page.findViewById(R.id.rl_btn), "林小雨");
        // A customer with no product card is refused with this toast, so a card holder is chosen
        // next.
        Screens.waitUntil(() -> "该顾客没有产品卡".equals(ShadowToast.getTextOfLatestToast()));
        chooseCardHolder(kouka, page);

        tap(page.findViewById(R.id.rl_select));
        SelectProductActivity products = openNext(kouka);
        View mask = rowIn(products, "玻尿酸补水面膜(10片)");
        tap(mask.findViewById(R.id.increase_goods_Num));
        tap(mask.findViewById(R.id.increase_goods_Num));
        tap(products, R.id.ok);
        answer(kouka, products);
        // Two masks at 8.0折 give 268.8, which means each mask is priced at 168: 2 × 168 × 0.8 =
        // 268.8.
        assertEquals("268.8", ((android.widget.TextView) page.findViewById(R.id.count_price)).getText().toString());
        sellWithTechnician(kouka, page);

        List<JsonObject> records = server.store().table("buckleRecords");
        JsonObject record = records.get(records.size() - 1);
        assertEquals("101", Json.str(record, "customerId"));
        // The record stores the amount with two decimals and describes the sale as name*count.
        assertEquals("268.80", Json.str(record, "amount"));
        assertEquals("玻尿酸补水面膜(10片)*2", Json.str(record, "cbrDesc"));
    }

    // A product picked before a search replaced the list is still sold, at its own price.
    @Test
    public void aProductPickedBeforeASearchIsStillSold() throws Exception {
        StaffCardScreens.loginManager();
        KoukaActivity kouka = Robolectric.buildActivity(KoukaActivity.class).setup().get();
        tap(kouka, R.id.right);
        View page = page(kouka, KouKaProductFragment.class);
        chooseCardHolder(kouka, page);

        tap(page.findViewById(R.id.rl_select));
        SelectProductActivity products = openNext(kouka);
        tap(rowIn(products, "玻尿酸补水面膜(10片)").findViewById(R.id.increase_goods_Num));
        ((android.widget.EditText) products.findViewById(R.id.edit)).setText("薰衣草");
        tap(rowIn(products, "薰衣草舒缓精油50ml").findViewById(R.id.increase_goods_Num));
        tap(products, R.id.ok);
        answer(kouka, products);
        // Worked number: (168 + 198) × 0.8 = 292.8, using the mask's 168 and 198 for the oil.
        assertEquals("292.8", ((android.widget.TextView) page.findViewById(R.id.count_price)).getText().toString());
        sellWithTechnician(kouka, page);

        List<JsonObject> records = server.store().table("buckleRecords");
        // Both picked items appear in cbrDesc, joined by a comma in the order they were picked.
        assertEquals("玻尿酸补水面膜(10片)*1,薰衣草舒缓精油50ml*1", Json.str(records.get(records.size() - 1), "cbrDesc"));
    }
}
