/*
 * Checks the consumption statistics screen for a user logged in as "3". The first test covers the
 * month view per store and switching to one store's technicians; the second checks that the filter
 * refuses a date range with no store. The QueryScreens helpers tap views, answer the picker
 * dialogs and wait for text to appear, and each test gets its own stub server.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.QueryScreens.pick;
import static com.lanrador.gsd.ui.activity.QueryScreens.shows;
import static com.lanrador.gsd.ui.activity.QueryScreens.tap;
import static com.lanrador.gsd.ui.activity.QueryScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// A month's sales and consumption per store, then one store's technicians; the filter wants a store.
@RunWith(RobolectricTestRunner.class)
public class ConsumeActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        QueryScreens.login("3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void monthPerStoreThenTechniciansOfOneStore() throws Exception {
        ConsumeActivity activity = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
        // The per-store list must have loaded before the month controls are used.
        waitFor(activity, "悦颜美容岳麓店");
        tap(activity.findViewById(R.id.month));
        tap(activity.findViewById(R.id.date));
        pick(2026, 6);
        waitFor(activity, "1360"); // June 2026 in shop 1: sold 1360, used 1160
        View recy = activity.findViewById(R.id.recy);
        assertTrue(shows(recy, "1160"));
        // The rate is used over sold: 1160 / 1360 = 0.853, shown rounded as 85%.
        assertTrue(shows(recy, "85%"));

        tap(activity.findViewById(R.id.all));
        pick(1); // 悦颜美容五一广场店
        tap(activity.findViewById(R.id.indicator), "技师");
        waitFor(activity, "刘芳");
        assertTrue(shows(recy, "陈美玲"));
        // Once the technician tab shows, the per-store total is gone, so the list was replaced
        // rather than extended.
        assertFalse(shows(recy, "1360"));
    }

    @Test
    public void filterWantsAStore() throws Exception {
        ConsumeActivity activity = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
        tap(activity.findViewById(R.id.right_title));
        FilterActivity filter = QueryScreens.openNext(activity);
        tap(filter.findViewById(R.id.rl_select));
        // Start and end dates are set through rl_select and rl_btn, but no store is chosen before
        // confirming.
        pick(2026, 6, 1);
        tap(filter.findViewById(R.id.rl_btn));
        pick(2026, 6, 30);
        tap(filter.findViewById(R.id.btn_ok));
        assertEquals("请选择店铺", ShadowToast.getTextOfLatestToast());
        // The refusal starts no result screen.
        assertNull(shadowOf(filter).getNextStartedActivity());
    }
}
