/*
 * Covers MyCollectActivity's collected items and MyFocusActivity's followed stores, reusing
 * CardCouponActivityTest's login, data, row, tap, next and start helpers. The collection test
 * rewrites customer 1's collections in the stub store to twelve items. It then checks pages of ten
 * with the newest itemId first, loading the rest by dragging past the list's end, opening the
 * project detail, and reloading from the first page on resume. The focus test checks the two
 * followed stores and the shopId a tap sends to StoreDetailActivity.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.data;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.next;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.row;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.NearbyBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Json;
import stubserver.StubServer;

/** Collected items and followed stores. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        CardCouponActivityTest.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Scrolls the list to its end, which lets the refresh layout load the next page. */
    private static void scrollToEnd(Activity activity) {
        // The window is measured and laid out at 1080 by 600 so the RecyclerView has a size;
        // without a layout, scrollBy would move nothing.
        RecyclerView recy = activity.findViewById(R.id.recy);
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 600);
        // An oversized offset simply lands on the last row.
        recy.scrollBy(0, 100000);
        android.view.View refresh = activity.findViewById(R.id.refresh);
        long t = android.os.SystemClock.uptimeMillis();
        // The finger starts at 400 and drags up to -200, a 600-pixel pull past the bottom, which
        // the refresh layout reads as a load-more gesture.
        float[] ys = {400, 300, 100, -200};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            // All events share the same down time and step by one millisecond, so they form one
            // gesture.
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i, action, 500, ys[i], 0));
        }
        // Lifting the finger ends the drag, and the refresh layout then asks for the next page.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 9, android.view.MotionEvent.ACTION_UP, 500, -200, 0));
    }

    private static String itemId(Activity activity, int i) {
        // Reads the adapter's data rather than the views, so rows that are not on screen can be
        // checked too.
        return ((ComplexBean.DataBean) data(activity).get(i)).itemId;
    }

    @Test
    public void collectedItemsPageByTenAndOpenTheDetail() throws Exception {
        // Customer 1's collections are replaced by twelve item collections with itemId 1 to 12,
        // under the store's lock so the server never reads a half-written table.
        synchronized (server.store()) {
            server.store().table("collections").removeAll(server.store().findAll("collections", "customerId", "1"));
            for (int i = 1; i <= 12; i++) {
                server.store().table("collections").add(Json.obj("customerId", "1", "collectionType", "1", "itemId", "" + i));
            }
        }
        ActivityController<MyCollectActivity> controller =
                Robolectric.buildActivity(MyCollectActivity.class, new Intent()).setup();
        MyCollectActivity collect = controller.get();
        // The first page holds ten, and index 0 is itemId 12, so the newest collection comes
        // first.
        Screens.waitUntil(() -> data(collect).size() == 10);
        assertEquals("12", itemId(collect, 0));
        TextView name = row(collect, collect.findViewById(R.id.recy), 0).findViewById(R.id.name);
        assertEquals("睫毛卸除护理", name.getText().toString());

        scrollToEnd(collect);
        // The second page adds the remaining two, items 2 and 1.
        Screens.waitUntil(() -> data(collect).size() == 12);

        tap(row(collect, collect.findViewById(R.id.recy), 0));
        Intent intent = next(collect);
        assertEquals(ProjectDeatilActivity.class.getName(), intent.getComponent().getClassName());
        // The detail receives the tapped row's itemId, 12.
        assertEquals("12", intent.getStringExtra("itemId"));

        // Back from the detail, where the item was taken out of the collection.
        synchronized (server.store()) {
            // Item 12 is removed directly from the store, the way the detail screen would remove
            // it.
            server.store().table("collections").remove(server.store().find("collections", "itemId", "12"));
        }
        // Pausing and resuming makes the screen reload from its first page.
        controller.pause().resume();
        // After the reload the list starts at 11 and the first page again holds ten items.
        Screens.waitUntil(() -> "11".equals(itemId(collect, 0)));
        assertEquals(10, data(collect).size());
        scrollToEnd(collect);
        Screens.waitUntil(() -> data(collect).size() == 11);
        // The second page now holds only item 1, at index 10.
        assertEquals("1", itemId(collect, 10));
    }

    @Test
    public void followedStoresOpenTheStoreDetail() throws Exception {
        MyFocusActivity focus = CardCouponActivityTest.start(MyFocusActivity.class, new Intent());
        // Two followed stores arrive on one page.
        Screens.waitUntil(() -> data(focus).size() == 2);
        TextView name = row(focus, focus.findViewById(R.id.recy), 0).findViewById(R.id.name);
        assertEquals("悦颜美容江汉路店", name.getText().toString());
        // The second store's name is read from the data, since its row may not be laid out.
        assertEquals("悦颜美容五一广场店", ((NearbyBean.DataBean) data(focus).get(1)).name);

        tap(row(focus, focus.findViewById(R.id.recy), 0));
        Intent intent = next(focus);
        assertEquals(StoreDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first store's shopId, 3, is the extra StoreDetailActivity gets.
        assertEquals("3", intent.getStringExtra("shopId"));
    }
}
