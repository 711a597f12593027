/*
 * Tests the booking detail screen while logged in as the shop 1 store manager, against a fresh
 * StubServer per test. Each test opens the screen directly with the extras the booking list
 * passes, and waits on a shown text before every action. Changing projects runs detail, then
 * SelectProjectActivity, then back through answer; a new technician comes from
 * SelectTechSingleActivity the same way. The saved order is read back from the stub server with
 * order. The last test inspects only the intent started by the card deduction button, without
 * opening that screen.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffBookingScreens.answer;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.order;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.rowOf;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.tap;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** Booking detail, and editing its projects and technician. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // The manager login is written before any activity is built, so every detail opens as that
        // manager.
        server = Screens.startServer();
        StaffBookingScreens.login("2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The detail as SubscribeManageActivity opens it for a row. */
    private static SubscribeDetailActivity open(String orderId, String orderCode) {
        // type is empty and orderCode is passed alongside the id; nothing waits for loading here,
        // so callers wait on a text themselves.
        return Robolectric.buildActivity(SubscribeDetailActivity.class, new Intent().putExtra("type", "")
                .putExtra("orderId", orderId).putExtra("orderCode", orderCode)).setup().get();
    }

    /** Booking 102 (周晓, in progress: 肩颈舒缓理疗 and 全身精油SPA) once its detail has loaded. */
    static SubscribeDetailActivity booking102() throws Exception {
        SubscribeDetailActivity detail = open("102", "YY20261201102");
        // Waiting for the in-progress state text proves the detail request has filled the screen
        // before the caller taps anything.
        text(detail.getWindow().getDecorView(), "进行中");
        return detail;
    }

    @Test
    public void newProjectsNeedANewTechnicianAndAreSaved() throws Exception {
        SubscribeDetailActivity detail = open("105", "YY20261201105");
        View root = detail.getWindow().getDecorView();
        // Order 105 is awaiting the visit; its customer, its state and its current technician must
        // all be shown before editing starts.
        text(root, "吴静");
        text(root, "待赴约");
        text(root, "陈美玲");

        // right_title enters edit mode; tapping the current project row then asks in a dialog, and
        // confirming it starts the project picker.
        tap(root.findViewById(R.id.right_title));
        tap(rowOf(text(root, "水光焕颜套餐"), root.findViewById(R.id.recy)));
        StaffBookingScreens.confirm();
        SelectProjectActivity projects = openNext(detail);
        View list = projects.findViewById(R.id.recy);
        // These two taps leave only the second project chosen, as the itemIds value 5 checked
        // below shows.
        tap(rowOf(text(list, "水光焕颜套餐"), list));
        tap(rowOf(text(list, "肩颈舒缓理疗"), list));
        tap(projects.findViewById(R.id.ok));
        // answer fails unless the picker has finished, then delivers the picker's result to the
        // detail as the system would.
        answer(detail, projects);

        // Saving right after a project change is refused with a toast until a technician is chosen
        // again.
        tap(root.findViewById(R.id.right_title));
        assertEquals("更换项目后请重新选择技师", ShadowToast.getTextOfLatestToast());

        tap(root.findViewById(R.id.change));
        SelectTechSingleActivity techs = openNext(detail);
        // The technician row is found by its name-and-number label and tapped; answer then returns
        // that choice to the detail.
        tap(rowOf(text(techs.getWindow().getDecorView(), "刘芳（工号T002）"), techs.findViewById(R.id.recy)));
        answer(detail, techs);
        tap(root.findViewById(R.id.right_title));
        // The save is awaited on techId becoming 2. The single chosen project then gives itemIds 5
        // and paymentAmount 188, the same price that item 5 carries in the card deduction test.
        Screens.waitUntil(() -> "2".equals(Json.str(order(server, "105"), "techId")));
        assertEquals("5", Json.str(order(server, "105"), "itemIds"));
        assertEquals("188", Json.str(order(server, "105"), "paymentAmount"));
        text(root, "肩颈舒缓理疗");
    }

    // A pull to refresh keeps the technicians who can take this booking's projects.
    @Test
    public void refreshKeepsTheTechniciansOfTheChange() throws Exception {
        SubscribeDetailActivity detail = open("105", "YY20261201105");
        text(detail.getWindow().getDecorView(), "待赴约");
        tap(detail.findViewById(R.id.right_title));
        tap(detail.findViewById(R.id.change));
        SelectTechSingleActivity techs = openNext(detail);
        View root = techs.getWindow().getDecorView();
        text(root, "陈美玲（工号T001）");
        // The refresh layout's listener is read by reflection and called directly, with a null
        // layout, to run the same reload a pull would.
        java.lang.reflect.Field field = techs.findViewById(R.id.refresh).getClass().getDeclaredField("mRefreshListener");
        field.setAccessible(true);
        ((OnRefreshListener) field.get(techs.findViewById(R.id.refresh))).onRefresh(null);
        // settle lets the reload finish before the list is checked again.
        QueryScreens.settle(techs);
        text(root, "陈美玲（工号T001）");
        // After the reload the list still shows the first technician and still leaves out the
        // other one, so it stays filtered to the booking's projects.
        assertFalse(QueryScreens.shows(techs.findViewById(R.id.recy), "刘芳"));
    }

    // Card deduction gets the item ids joined with "+", as its names and prices are.
    @Test
    public void cardDeductionGetsTheItemsOfTheBooking() throws Exception {
        SubscribeDetailActivity detail = booking102();
        tap(detail.findViewById(R.id.kouka));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProjectKoukaActivity.class.getName(), next.getComponent().getClassName());
        AllSubscribBean.DataBean data = next.getParcelableExtra("data");
        // Booking 102 has two projects, so ids 5 and 7 are joined as "5+7", and prices 188.0 and
        // 398.0 are joined in the same order.
        assertEquals("5+7", data.itemIds);
        assertEquals("188.0+398.0", next.getStringExtra("priceStrs"));
    }
}
