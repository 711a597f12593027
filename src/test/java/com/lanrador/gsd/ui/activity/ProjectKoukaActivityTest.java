package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffCardScreens.answer;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.pick;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.row;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.rowIn;
import static com.lanrador.gsd.ui.activity.StaffCardScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

// Deducting a booking's two items from the customer's item card and comprehensive card.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ProjectKoukaActivityTest {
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

    /** The deduction as booking 102's detail (周晓: 肩颈舒缓理疗 and 全身精油SPA) opens it with 扣卡. */
    private static ProjectKoukaActivity fromBookingDetail() throws Exception {
        SubscribeDetailActivity detail = SubscribeDetailActivityTest.booking102();
        tap(detail, R.id.kouka);
        return openNext(detail);
    }

    /** Opens the card picker of a row, takes one use of the card's entry, confirms it. */
    private static void chooseCard(ProjectKoukaActivity kouka, String item, int kind, String card, String entry)
            throws Exception {
        tap(row(kouka.findViewById(R.id.recy), item).findViewById(R.id.select_card));
        SelectCardActivity select = openNext(kouka);
        if (kind >= 0) {
            tap(select, R.id.tvTitle);
            pick(kind);
        }
        rowIn(select, card).performClick();
        CphCardSelProActivity items = openNext(select);
        tap(rowIn(items, entry).findViewById(R.id.increase_goods_Num));
        tap(items, R.id.ok);
        Screens.waitUntil(items::isFinishing);
        answer(select, items);
        tap(select, R.id.sure);
        answer(kouka, select);
    }

    private static void chooseTech(ProjectKoukaActivity kouka, String item, String tech) throws Exception {
        tap(row(kouka.findViewById(R.id.recy), item).findViewById(R.id.rl_item1));
        SelectTechMultiActivity techs = openNext(kouka);
        row(techs.findViewById(R.id.recy), tech).performClick();
        tap(techs, R.id.ok);
        answer(kouka, techs);
    }

    @Test
    public void bookingItemsAreDeductedFromTwoCards() throws Exception {
        for (String card : new String[]{"102", "3"}) { // 周晓 holds an item card and a comprehensive card
            server.store().find("userCards", "ucId", card).addProperty("customerId", "11");
        }
        ProjectKoukaActivity kouka = fromBookingDetail();
        // Check: the technician comes after the card.
        tap(row(kouka.findViewById(R.id.recy), "肩颈舒缓理疗").findViewById(R.id.rl_item1));
        assertEquals("请先选择项目扣卡方式", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(kouka).containsAll(List.of("肩颈舒缓理疗", "全身精油SPA"))); // one row each

        chooseCard(kouka, "肩颈舒缓理疗", -1, "肩颈理疗10次卡", "肩颈舒缓理疗");
        chooseTech(kouka, "肩颈舒缓理疗", "刘芳");
        // The first row's view reused for the second row, which has no card or technician yet.
        RecyclerView recy = kouka.findViewById(R.id.recy);
        RecyclerView.ViewHolder reused = recy.getChildViewHolder(row(recy, "肩颈舒缓理疗*1"));
        int other = recy.getChildViewHolder(row(recy, "全身精油SPA")).getLayoutPosition();
        ((RecyclerView.Adapter) recy.getAdapter()).onBindViewHolder(reused, other);
        assertEquals(0, ((ViewGroup) reused.itemView.findViewById(R.id.card_container)).getChildCount());
        assertEquals(0, ((ViewGroup) reused.itemView.findViewById(R.id.container)).getChildCount());
        recy.getAdapter().notifyDataSetChanged();
        chooseCard(kouka, "全身精油SPA", 2, "悦颜综合卡", "全身精油SPA");
        chooseTech(kouka, "全身精油SPA", "刘芳");
        assertTrue(Screens.texts(kouka).contains("全身精油SPA*1"));
        tap(kouka, R.id.ok);
        Screens.waitUntil(kouka::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(kouka).getResultCode());

        assertEquals("5", Json.str(server.store().find("userCards", "ucId", "102").getAsJsonArray("items")
                .get(0).getAsJsonObject(), "remainCount"));
        assertEquals("0", Json.str(server.store().find("userCards", "ucId", "3").getAsJsonArray("items")
                .get(1).getAsJsonObject(), "remainCount"));
        List<JsonObject> records = server.store().table("buckleRecords");
        JsonObject record = records.get(records.size() - 1);
        assertEquals("102", Json.str(record, "orderId"));
        assertEquals("1003", Json.str(record, "wxUid"));
        assertEquals("肩颈舒缓理疗,全身精油SPA", Json.str(record, "cbrDesc"));
    }

    // A row that takes its face-value card again counts it once in the amounts the next picker gets.
    @Test
    public void faceValueCardChosenAgainCountsOnce() throws Exception {
        server.store().find("userPriceCards", "upcId", "101").addProperty("customerId", "11");
        ProjectKoukaActivity kouka = fromBookingDetail();
        for (int i = 0; i < 2; i++) {
            tap(row(kouka.findViewById(R.id.recy), "肩颈舒缓理疗").findViewById(R.id.select_card));
            SelectCardActivity select = openNext(kouka);
            tap(select, R.id.tvTitle);
            pick(4);
            rowIn(select, "悦颜面值卡");
            tap(select, R.id.sure);
            answer(kouka, select);
        }
        tap(row(kouka.findViewById(R.id.recy), "全身精油SPA").findViewById(R.id.select_card));
        String json1 = shadowOf(kouka).getNextStartedActivity().getStringExtra("json1");
        assertTrue(json1, json1.contains("188") && !json1.contains("376"));
    }

    // A card kind the customer has none of leaves an empty list; confirming it asks for a card
    // instead of failing, and the row stays without card and technician.
    @Test
    public void confirmingAnEmptyCardListAsksForACard() throws Exception {
        ProjectKoukaActivity kouka = fromBookingDetail();
        tap(row(kouka.findViewById(R.id.recy), "全身精油SPA").findViewById(R.id.select_card));
        SelectCardActivity select = openNext(kouka);
        Screens.waitUntil(() -> Screens.texts(select).contains("暂无数据"));
        tap(select, R.id.sure);
        assertEquals("请选择扣卡信息", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        tap(kouka, R.id.ok);
        assertEquals("请选择技师", ShadowToast.getTextOfLatestToast());
    }

    // A card opened and backed out of, then another card kind: the new list starts at its first
    // row, so confirming it asks for the card's items instead of failing.
    @Test
    public void anotherCardKindStartsAtItsFirstRow() throws Exception {
        for (String card : new String[]{"102", "207", "3"}) { // two item cards and a comprehensive card
            server.store().find("userCards", "ucId", card).addProperty("customerId", "11");
        }
        ProjectKoukaActivity kouka = fromBookingDetail();
        tap(row(kouka.findViewById(R.id.recy), "肩颈舒缓理疗").findViewById(R.id.select_card));
        SelectCardActivity select = openNext(kouka);
        rowIn(select, "肩颈理疗10次卡");
        rowIn(select, "肩颈理疗5次卡").performClick();
        CphCardSelProActivity items = openNext(select);
        items.finish();
        answer(select, items);
        tap(select, R.id.tvTitle);
        pick(2);
        rowIn(select, "悦颜综合卡");
        tap(select, R.id.sure);
        assertEquals("请选择扣卡信息", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }
}
