/*
 * Sells a product against a customer's product card on ProductKoukaActivity, with a StubServer
 * behind it. The product is picked first, then the customer, then a card with its products, then
 * the technicians. Each picker is opened with openNext and its result is passed back with answer.
 * Nested pickers answer inward first: the card's product list answers the card picker, which then
 * answers the form. The test ends by reading the card's remaining count and the newest deduction
 * record from the store.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffCardScreens.answer;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.row;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.rowIn;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

// Selling a product against the customer's product card (ManagerActivity's 客户扣卡 entry).
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ProductKoukaActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        StaffCardScreens.loginManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void productIsDeductedFromTheCustomersProductCard() throws Exception {
        ProductKoukaActivity kouka = Robolectric.buildActivity(ProductKoukaActivity.class).setup().get();
        tap(kouka.findViewById(R.id.ll_select_project));
        SelectProductActivity products = openNext(kouka);
        // One tap on the increase button sets the quantity to 1, which is why the row later reads
        // "玻尿酸补水面膜(10片)*1".
        tap(rowIn(products, "玻尿酸补水面膜(10片)").findViewById(R.id.increase_goods_Num));
        tap(products, R.id.ok);
        answer(kouka, products);
        // Check: the customer comes before the card.
        tap(row(kouka.findViewById(R.id.recy), "玻尿酸补水面膜(10片)*1", R.id.select_card).findViewById(R.id.select_card));
        // Without a customer the card picker doesn't open; only this toast appears.
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        // The customer picker is reached from the row that shows "手机号".
        tap(rowIn(kouka, "手机号").findViewById(R.id.rl_select));
        SelectActivity customers = openNext(kouka);
        row(customers.findViewById(R.id.recy), "张晓丽").performClick();
        answer(kouka, customers);
        // The row is found by its product text and its card button, then that button is tapped.
        tap(row(kouka.findViewById(R.id.recy), "玻尿酸补水面膜(10片)*1", R.id.select_card).findViewById(R.id.select_card));
        SelectCardActivity select = openNext(kouka);
        rowIn(select, "护肤产品卡").performClick();
        // Picking a card opens that card's product list from the card picker, not from the form.
        CphCardSelProActivity items = openNext(select);
        tap(rowIn(items, "玻尿酸补水面膜").findViewById(R.id.increase_goods_Num));
        tap(items, R.id.ok);
        // The product list finishes itself after ok; answer runs only after that, so it passes a
        // finished result to the card picker.
        Screens.waitUntil(items::isFinishing);
        answer(select, items);
        tap(select, R.id.sure);
        // The card picker is confirmed with sure and then answers the form, after it has received
        // the product list's answer.
        answer(kouka, select);
        // rl_item1 in the same product row opens the picker where several technicians can be
        // chosen.
        tap(row(kouka.findViewById(R.id.recy), "玻尿酸补水面膜(10片)*1", R.id.rl_item1).findViewById(R.id.rl_item1));
        SelectTechMultiActivity techs = openNext(kouka);
        row(techs.findViewById(R.id.recy), "陈美玲").performClick();
        tap(techs, R.id.ok);
        answer(kouka, techs);
        assertTrue(Screens.texts(kouka).contains("产品卡"));
        tap(kouka, R.id.ok);
        // The form finishes once the deduction is stored, so the store reads below see it.
        Screens.waitUntil(kouka::isFinishing);

        // The card's first product is expected to have 4 left after the one unit deducted.
        assertEquals("4", Json.str(server.store().find("userCards", "ucId", "101").getAsJsonArray("products")
                .get(0).getAsJsonObject(), "remainCount"));
        List<JsonObject> records = server.store().table("buckleRecords");
        // The last record in buckleRecords is taken as this deduction: type "1", customer 101, and
        // one line naming the product with its quantity.
        JsonObject record = records.get(records.size() - 1);
        assertEquals("1", Json.str(record, "type"));
        assertEquals("101", Json.str(record, "customerId"));
        assertEquals("玻尿酸补水面膜(10片)*1", Json.str(record.getAsJsonArray("lines").get(0).getAsJsonObject(), "itemName"));
    }
}
