/*
 * Logs in a manager of a given shop and loads the points and inactive-member statistics, reading
 * the counts off the list's texts. The first test then delivers a date range through a new intent
 * to the running activity and waits for the counts to change. The second test, for shop 2, checks
 * the progress of the list's two NumberSeekBar rows.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.wdiget.NumberSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;

// Members holding points and members without consumption, as of today, then for the range the
// filter sends.
@RunWith(RobolectricTestRunner.class)
public class PointZombieMemberActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pointAndInactiveMembersUpToTodayThenForARange() throws Exception {
        // Each test logs in for its own shop before building the activity, so the first load
        // already uses that shop.
        StatisticsScreens.loginManager("1");
        ActivityController<PointZombieMemberActivity> controller = Robolectric.buildActivity(PointZombieMemberActivity.class).setup();
        PointZombieMemberActivity activity = controller.get();
        StatisticsScreens.waitFor(activity, "积分会员：9人");
        assertTrue(StatisticsScreens.shows(activity.findViewById(R.id.recy), "未消费会员：4人"));
        assertTrue(StatisticsScreens.shows(activity.findViewById(R.id.recy), "会员：6人"));
        assertTrue(StatisticsScreens.shows(activity.findViewById(R.id.recy), "1000分以上"));
        TextView filter = activity.findViewById(R.id.right_title);
        // Before any range is sent, the filter title is drawn in the gray color.
        assertEquals(activity.getResources().getColor(R.color.gray), filter.getCurrentTextColor());

        // newIntent hands the range to the running activity without rebuilding it; for June the
        // points count drops from 9 to 7.
        controller.newIntent(new Intent().putExtra("startTime", "2026-06-01").putExtra("endTime", "2026-06-30"));
        StatisticsScreens.waitFor(activity, "积分会员：7人");
        // The range is shown as start and end joined by a hyphen, so "2026-06-01" and "2026-06-30"
        // appear as "2026-06-01-2026-06-30".
        assertTrue(Screens.texts(activity).contains("2026-06-01-2026-06-30"));
    }

    // The member share bar stays empty when no member is counted (shop 2: its one inactive
    // customer holds no card), and is full when all are members.
    @Test
    public void memberBarIsEmptyWithoutMembers() throws Exception {
        StatisticsScreens.loginManager("2");
        PointZombieMemberActivity activity = Robolectric.buildActivity(PointZombieMemberActivity.class).setup().get();
        StatisticsScreens.waitFor(activity, "未消费会员：1人");
        // all gathers every NumberSeekBar under the list, so index 0 and 1 follow the rows' order.
        List<NumberSeekBar> bars = StatisticsScreens.all(activity.findViewById(R.id.recy), NumberSeekBar.class);
        assertEquals(100, bars.get(0).getProgress());
        assertEquals(0, bars.get(1).getProgress());
    }
}
