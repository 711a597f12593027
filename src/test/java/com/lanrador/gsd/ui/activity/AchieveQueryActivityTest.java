/*
 * Drives AchieveQueryActivity logged in as user "3": it switches to a month, picks June 2026 and
 * checks the project tab lists only that month's sales. It then opens FilterActivity from the
 * right title, picks 1 to 30 June with no store, and checks FilterResultActivity shows the range,
 * every store and the project's takings.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.QueryScreens.pick;
import static com.lanrador.gsd.ui.activity.QueryScreens.shows;
import static com.lanrador.gsd.ui.activity.QueryScreens.tap;
import static com.lanrador.gsd.ui.activity.QueryScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// Performance of a picked month by project, then a date range of every store through the filter.
@RunWith(RobolectricTestRunner.class)
public class AchieveQueryActivityTest {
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
    public void monthByProjectThenRangeOfAllStores() throws Exception {
        AchieveQueryActivity activity = Robolectric.buildActivity(AchieveQueryActivity.class).setup().get();
        waitFor(activity, "悦颜美容岳麓店");
        TextView filter = activity.findViewById(R.id.right_title);
        // The filter title must use the tab text color, not a default TextView color.
        assertEquals(activity.getResources().getColor(R.color.tab_text_color), filter.getCurrentTextColor());

        // Switches the query to a month before the date picker opens, so pick takes a year and
        // month only.
        tap(activity.findViewById(R.id.month));
        tap(activity.findViewById(R.id.date));
        pick(2026, 6);
        tap(activity.findViewById(R.id.indicator), "项目"); // keeps the picked month
        waitFor(activity, "全身精油SPA"); // sold in June 2026 only (seed)
        // The project tab replaces the store rows, so the store name must no longer be listed.
        assertFalse(shows(activity.findViewById(R.id.recy), "悦颜美容岳麓店"));

        tap(filter);
        FilterActivity range = QueryScreens.openNext(activity);
        // The first picker sets the range's start, the second its end.
        tap(range.findViewById(R.id.rl_select));
        pick(2026, 6, 1);
        tap(range.findViewById(R.id.rl_btn));
        pick(2026, 6, 30);
        tap(range.findViewById(R.id.btn_ok)); // no store picked: every store
        FilterResultActivity result = QueryScreens.openNext(range);
        waitFor(result, "悦颜美容岳麓店");
        // The result screen joins both ends as start, "至", end.
        assertTrue(Screens.texts(result).contains("2026-06-01至2026-06-30"));
        tap(result.findViewById(R.id.indicator), "项目");
        waitFor(result, "全身精油SPA");
        assertTrue(shows(result.findViewById(R.id.recy), "398.00"));
    }
}
