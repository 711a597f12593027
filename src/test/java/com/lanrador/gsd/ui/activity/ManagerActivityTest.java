/*
 * Opens ManagerActivity with a role in the status extra, through the open helper, after logging in
 * a staff account on the stub server. The manager test checks the shop's three bookings today and
 * a nine-item menu. It also checks the shop and manager ids the screen stores in preferences, and
 * that tapping a booking opens its detail. The technician test checks that only their two bookings
 * show, with a five-item menu and the shop id stored under its own key.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffBookingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Staff dashboard: the role's menu and today's bookings of the shop or technician. */
@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** ManagerActivity as MineFragment opens it for the role. */
    private static ManagerActivity open(int status) {
        // The status extra selects the role's menu and the bookings that are loaded.
        return Robolectric.buildActivity(ManagerActivity.class,
                new Intent().putExtra("title", "店长").putExtra("status", status)).setup().get();
    }

    @Test
    public void managerSeesTheShopsBookingsOfTodayAndOpensOne() throws Exception {
        StaffBookingScreens.login("2");
        // manager_shop_id is blanked first, so reading 1 later proves the screen stored the shop
        // id itself.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "manager_shop_id", "");
        ManagerActivity activity = open(Constant.STATUS_STORE_MANAGER);
        View root = activity.getWindow().getDecorView();
        // The returned view is kept so the booking's row can be found from it later.
        TextView row = text(root, "周晓");
        text(root, "林小雨");
        text(root, "吴静");
        // Three bookings today for this shop, counting all its technicians.
        assertEquals("预约次数：3", text(root, "预约次数：3").getText().toString());
        // The manager's grid has nine entries, against the technician's five.
        assertEquals(9, ((GridView) root.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals("1", SpUtil.getString(activity, "manager_shop_id"));
        assertEquals("1003", SpUtil.getString(activity, "manager_id"));

        // rowOf climbs from the name to its row in the list; clicking the row starts the detail
        // with orderId 102.
        StaffBookingScreens.rowOf(row, root.findViewById(R.id.recy)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("orderId"));
    }

    // A technician sees only the bookings given to them, and keeps their shop under tech_shop_id.
    @Test
    public void technicianSeesOnlyTheirOwnBookings() throws Exception {
        StaffBookingScreens.login("1");
        ManagerActivity activity = open(Constant.STATUS_TECH);
        View root = activity.getWindow().getDecorView();
        text(root, "林小雨");
        text(root, "吴静");
        // Two bookings and no 周晓 show that the list is limited to this technician's bookings.
        assertTrue(Screens.texts(activity).contains("预约次数：2"));
        assertFalse(Screens.texts(activity).contains("周晓"));
        assertEquals(5, ((GridView) root.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals("1", SpUtil.getString(activity, "tech_shop_id"));
    }
}
