/*
 * Opens the detail of a finished order directly from an intent with its orderCode. It checks that
 * the right button starts the review screen with the order's id and code and that the left button
 * starts a new booking. It then completes that booking on the quick-booking screen and reads the
 * new order back from the StubServer's store.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.BookingScreens.day;
import static com.lanrador.gsd.ui.activity.BookingScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;
import stubserver.StubServer;

/** Order detail of a finished order: review it, or book it again. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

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

    @Test
    public void finishedOrderOpensItsReviewAndIsBookedAgainAtItsStore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderCode", "YY202406120002");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The right button's text is set only after the order has loaded, so the wait also waits
        // for the loaded detail.
        Screens.waitUntil(() -> "马上评价".equals(detail.right.getText().toString()));
        assertTrue(Screens.texts(detail).contains(detail.getString(R.string.over)));

        tap(detail.right);
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // Id "2" and the code are joined so one assertion checks both extras.
        assertEquals("2|YY202406120002", comment.getStringExtra("orderId") + "|" + comment.getStringExtra("orderCode"));

        tap(detail.left);
        Intent again = shadowOf(detail).getNextStartedActivity();
        // pro_info carries the item's name and its id "5", which the new order stores as itemIds.
        assertArrayEquals(new String[]{"肩颈舒缓理疗", "5"}, again.getStringArrayExtra("pro_info"));
        QuickSubscribActivity quick = Robolectric.buildActivity(QuickSubscribActivity.class, again).setup().get();
        assertEquals("悦颜美容五一广场店", quick.store_info.getText().toString());
        // The wait lets the time slots load (12 for day 0) before switching to day 1 and picking
        // its first slot.
        Screens.waitUntil(() -> BookingScreens.slots(quick, 0).getAdapter().getCount() == 12);
        BookingScreens.tapDay(quick.tablayout, 1);
        BookingScreens.pickFirstSlot(quick, 1);
        tap(quick.findViewById(R.id.ok));
        Screens.waitUntil(quick::isFinishing);
        // The new order's code is read from the intent the booking screen started on finishing,
        // then looked up in the store.
        JsonObject order = server.store().find("orders", "orderCode",
                shadowOf(quick).getNextStartedActivity().getStringExtra("orderCode"));
        // The new order is at shop 1, the store shown on the booking screen, for item 5 on the
        // picked day.
        assertEquals("1|5|" + day(1), Json.str(order, "shopId") + "|" + Json.str(order, "itemIds") + "|"
                + Json.str(order, "reserationDate"));
    }
}
