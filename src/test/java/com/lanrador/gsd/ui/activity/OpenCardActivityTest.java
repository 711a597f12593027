/*
 * Runs the manager's card-opening flow in Robolectric against a StubServer. The first test goes
 * from the customer list into the open-card form, opens each picker screen with openNext, clicks a
 * row and calls answer, then reads the stored card back from the server. The second test skips the
 * picker screens by handing results straight to the form with receiveResult. It checks each
 * validation toast in the order the form reports them.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffCardScreens.answer;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.pick;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.row;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

// The customer list, and opening a card for a customer from it.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class OpenCardActivityTest {
    /**
     * A fresh server is started before and stopped after each test, so cards stored by one test
     * are gone in the next.
     */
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
    public void managerOpensAnItemCardForACustomerWithReferrer() throws Exception {
        // setup() takes the activity through create, start and resume, so its list can load before
        // rows are looked up.
        ComsumerManageActivity customers = Robolectric.buildActivity(ComsumerManageActivity.class).setup().get();
        row(customers.findViewById(R.id.recy), "张晓丽(13900000101)");
        tap(customers, R.id.btn_ok);
        // openNext returns the activity that the given screen started last, built from the intent
        // it captured.
        OpenCardActivity open = openNext(customers);

        // Check: the card must be chosen after its kind.
        tap(open, R.id.ll_select_coupon);
        // Choosing a card before its kind only shows this toast; the test then continues on the
        // same form without a new screen.
        assertEquals("请先选择卡券种类", ShadowToast.getTextOfLatestToast());

        tap(open, R.id.ll_name);
        SelectActivity select = openNext(open);
        row(select.findViewById(R.id.recy), "张晓丽").performClick();
        answer(open, select);
        tap(open, R.id.select_time);
        // pick(0) chooses the first option of the dialog the previous tap opened.
        pick(0);
        tap(open, R.id.select_recommand);
        select = openNext(open);
        row(select.findViewById(R.id.recy), "刘芳").performClick();
        answer(open, select);
        tap(open, R.id.card_type);
        pick(1); // 项目卡
        tap(open, R.id.ll_select_coupon);
        select = openNext(open);
        row(select.findViewById(R.id.recy), "肩颈理疗5次卡").performClick();
        // The card picker finishes itself after the click; answer runs only after that, so the
        // form receives the picker's finished result.
        Screens.waitUntil(select::isFinishing);
        answer(open, select);
        // Choosing the card fills in its contents and the amount field, here "880", taken from the
        // card.
        assertTrue(Screens.texts(open).contains("肩颈舒缓理疗*5,"));
        assertEquals("880", ((EditText) open.findViewById(R.id.edit)).getText().toString());
        tap(open, R.id.pay_type);
        pick(1); // 现金
        tap(open, R.id.ok);
        // The form finishes once the submission succeeds, so waiting for it ensures the card is
        // stored before the store is read.
        Screens.waitUntil(open::isFinishing);

        // Customer 101 already has seeded cards (two, as the second test shows), so the last one
        // found is taken as the card just opened.
        List<JsonObject> cards = server.store().findAll("userCards", "customerId", "101");
        JsonObject card = cards.get(cards.size() - 1);
        assertEquals("肩颈理疗5次卡", Json.str(card, "cardName"));
        // The referrer picked by name is stored by id "2", and the second payment option (index 1)
        // is stored as paymentType "2".
        assertEquals("2", Json.str(card, "recommendTechId"));
        assertEquals("2", Json.str(card, "paymentType"));
        assertEquals("880", Json.str(card, "actualPaymentAmount"));
        // The item card's first item starts with a remaining count of 5.
        assertEquals("5", Json.str(card.getAsJsonArray("items").get(0).getAsJsonObject(), "remainCount"));
    }

    // The form checks its fields in order before anything is sent; a kind without a card is
    // refused there too and keeps the form open.
    @Test
    public void missingFieldsAreReportedAndACardlessKindIsRefused() throws Exception {
        // The form is opened directly, without the customer list, so every field starts empty.
        OpenCardActivity open = Robolectric.buildActivity(OpenCardActivity.class).setup().get();
        tap(open, R.id.ok);
        assertEquals("请选择开卡客户", ShadowToast.getTextOfLatestToast());
        tap(open, R.id.ll_name);
        // receiveResult hands the form the result for the intent it just started, without running
        // the picker; the form reads the value, phone and uid extras.
        shadowOf(open).receiveResult(shadowOf(open).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("value", "张晓丽").putExtra("phone", "13900000101").putExtra("uid", "101"));
        tap(open, R.id.ok);
        assertEquals("请选择开卡时间", ShadowToast.getTextOfLatestToast());
        tap(open, R.id.select_time);
        pick(0);
        tap(open, R.id.select_recommand);
        // The referrer result carries the extras name and id instead of value and uid.
        shadowOf(open).receiveResult(shadowOf(open).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "刘芳").putExtra("id", "2"));
        tap(open, R.id.card_type);
        pick(0); // 综合卡, no card picked
        ((EditText) open.findViewById(R.id.edit)).setText("100");
        tap(open, R.id.pay_type);
        pick(0);
        tap(open, R.id.ok);
        // With every other field filled, the missing card is the last check reached; its toast
        // shows and the form stays open.
        assertEquals("请选择优惠卡券", ShadowToast.getTextOfLatestToast());
        assertFalse(open.isFinishing());
        // The two seeded cards of customer 101 are still the only ones, so nothing was sent.
        assertTrue(server.store().findAll("userCards", "customerId", "101").size() == 2);
    }
}
