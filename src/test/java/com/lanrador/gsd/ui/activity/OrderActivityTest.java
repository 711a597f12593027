/*
 * Exercises the customer's order list against a StubServer, reading each order as one group of the
 * list's ExpandableListAdapter. The first test switches tabs to filter the list and uses row
 * buttons to start payment, cancel after confirming a dialog, delete, book again and open the
 * detail. It checks each change in the server's store. The second test adds ten orders so the list
 * needs a second page, then checks that a pause and resume shows only the first page again.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.OrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

/** My orders: tabs, pay, cancel, delete, detail, book again; paging. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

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

    /**
     * Returns -1 while no adapter is set, so a wait for any real count, even 0, keeps polling
     * until the first load has bound one.
     */
    private static int groups(OrderActivity orders) {
        ExpandableListAdapter adapter = orders.listview.getExpandableListAdapter();
        return adapter == null ? -1 : adapter.getGroupCount();
    }

    /** A fresh view of the order's row, with the buttons its status allows. */
    private static View row(OrderActivity orders, String orderCode) {
        ExpandableListAdapter adapter = orders.listview.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (orderCode.equals(((OrderBean.DataBean) adapter.getGroup(i)).orderCode)) {
                return adapter.getGroupView(i, true, null, orders.listview);
            }
        }
        // Fails the test with the missing order code instead of returning null and failing later
        // on a button lookup.
        throw new AssertionError("no row " + orderCode);
    }

    /**
     * Tab i is the i-th child of the indicator's container; in this test tab 1 shows the unpaid
     * order and tab 4 shows the cancelled ones.
     */
    private static void tab(OrderActivity orders, int i) {
        ((ViewGroup) orders.indicator.findViewById(R.id.container)).getChildAt(i).performClick();
    }

    /**
     * Clicks ok on the most recently shown dialog, so it must follow right after the tap that
     * opened that dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void tabsFilterAndRowButtonsPayCancelDeleteAndBookAgain() throws Exception {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The first tab is expected to list every order of customer 1 in the store.
        int mine = server.store().findAll("orders", "customerId", "1").size();
        Screens.waitUntil(() -> groups(orders) == mine);

        tab(orders, 1);
        Screens.waitUntil(() -> groups(orders) == 1);
        View unpaid = row(orders, "YY202412050005");
        unpaid.findViewById(R.id.btnSubmit).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        // Class name and price are joined into one string, so one assertion reports both on
        // failure.
        assertEquals(PayorderActivity.class.getName() + "|99", pay.getComponent().getClassName() + "|" + pay.getStringExtra("price"));
        unpaid.findViewById(R.id.btnCancel).performClick();
        confirm();
        // Once the only unpaid order is cancelled, the tab is empty and shows the empty image; the
        // store records orderStatus "3" for order 5.
        Screens.waitUntil(() -> groups(orders) == 0 && orders.empty_imag.getVisibility() == View.VISIBLE);
        assertEquals("3", Json.str(server.store().find("orders", "orderId", "5"), "orderStatus"));

        // Tab 4 holds two orders: the seeded order 3 and order 5, which was just cancelled.
        tab(orders, 4);
        Screens.waitUntil(() -> groups(orders) == 2);
        row(orders, "YY202407080003").findViewById(R.id.delete).performClick();
        confirm();
        Screens.waitUntil(() -> groups(orders) == 1);
        // Deleting keeps the order in the store and sets its deleted field to "1", which is why
        // find still returns it.
        assertEquals("1", Json.str(server.store().find("orders", "orderId", "3"), "deleted"));

        // The row is looked up again after the cancel, so it carries the buttons of its new
        // status; on a cancelled order btnCancel starts a new booking instead of cancelling.
        View cancelled = row(orders, "YY202412050005");
        cancelled.findViewById(R.id.btnCancel).performClick();
        Intent again = shadowOf(orders).getNextStartedActivity();
        assertEquals(QuickSubscribActivity.class.getName() + "|1|林小雨", again.getComponent().getClassName() + "|"
                + again.getStringExtra("sid") + "|" + again.getStringExtra("user_name"));
        assertArrayEquals(new String[]{"水光焕颜套餐", "2"}, again.getStringArrayExtra("pro_info"));
        // A click on the row itself opens the order's detail with its orderCode.
        cancelled.performClick();
        assertEquals("YY202412050005", shadowOf(orders).getNextStartedActivity().getStringExtra("orderCode"));
    }

    @Test
    public void comingBackAfterLoadMoreShowsTheFirstPageOnce() throws Exception {
        // Copies of order 4 get orderIds 80 to 89 and codes YY202501010080 to YY202501010089;
        // deepCopy keeps order 4's other fields, such as its customer.
        JsonObject template = server.store().find("orders", "orderId", "4");
        for (int i = 0; i < 10; i++) {
            JsonObject o = template.deepCopy();
            o.addProperty("orderId", String.valueOf(80 + i));
            o.addProperty("orderCode", "YY2025010100" + (80 + i));
            server.store().table("orders").add(o);
        }
        int mine = server.store().findAll("orders", "customerId", "1").size();
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity orders = controller.get();
        // The first page shows 10 orders even though more exist.
        Screens.waitUntil(() -> groups(orders) == 10);
        orders.listview.setSelection(orders.listview.getCount() - 1);
        // Scrolling to the last row and waiting until it can scroll no further puts the list at
        // its bottom, where pulling up loads the next page.
        Screens.waitUntil(() -> !orders.listview.canScrollVertically(1));
        BookingScreens.pullUp(orders.refresh);
        // The second page adds up to 10 more, so the count is 20, or the total number of customer
        // 1's orders if that is smaller.
        Screens.waitUntil(() -> groups(orders) == Math.min(20, mine));

        controller.pause().resume();
        // Back at 10 after resume means the first page replaced the list; appending it to the 20
        // rows would have shown 30.
        Screens.waitUntil(() -> groups(orders) == 10);
    }
}
