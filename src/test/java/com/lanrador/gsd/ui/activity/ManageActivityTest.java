/*
 * Opens ManageActivity for account 3 against the stub server and checks the platform dashboard.
 * The dashboard has a five-item menu grid, the admin's name, today's booking count and takings
 * across all shops, and a shop name from the shop list. Tapping the first menu item must start
 * SubscribeStatisticsActivity with type STATUS_MANAGER.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffBookingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.data.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Platform dashboard: menu grid, today's bookings and takings of every shop. */
@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Logs in account 3, which this dashboard shows with the platform admin's name.
        StaffBookingScreens.login("3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheMenuAndTodaysFiguresAndOpensAMenuScreen() throws Exception {
        // The title extra is passed the way the opening screen passes it.
        ManageActivity activity = Robolectric.buildActivity(ManageActivity.class,
                new Intent().putExtra("title", "店长")).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        // the menu, the shop page and the figures answer on separate requests
        Screens.waitUntil(() -> grid.getAdapter().getCount() == 5
                && !((TextView) activity.findViewById(R.id.profit)).getText().toString().isEmpty()
                && "4".equals(((TextView) activity.findViewById(R.id.num)).getText().toString()));

        // Asserted only after the wait, once every request has answered.
        assertEquals("平台管理员", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // Shop 1 has three bookings today, shop 2 one; only shop 1's finished one (168) is taken.
        assertEquals("4", ((TextView) activity.findViewById(R.id.num)).getText().toString());
        // startsWith accepts whatever decimals or unit follow 168 in the takings.
        assertTrue(((TextView) activity.findViewById(R.id.profit)).getText().toString().startsWith("168"));
        // Called only for the lookup: the shop's name must appear somewhere in the window.
        text(activity.getWindow().getDecorView(), "悦颜美容五一广场店");

        // performItemClick at position 0 runs the grid's item listener as a tap would, with a row
        // view made fresh from the adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Read without waiting, so opening a menu screen needs no server answer.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeStatisticsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constant.STATUS_MANAGER, next.getIntExtra("type", 0));
    }
}
