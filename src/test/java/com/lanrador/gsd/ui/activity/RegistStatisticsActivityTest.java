/*
 * Exercises the registration statistics screen for the manager of shop "1", against a stub server.
 * The screen opens for the month given in its time extra and shows totals, old and new member
 * counts and per-shop rows. Its filter button opens FilterActivity, where a start and an end date
 * are picked. The intent FilterActivity then starts is handed to the same activity through
 * controller.newIntent, and the figures for that range must replace the month's. A second test
 * checks that the filter refuses a missing or reversed range.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// Registrations of the month from the dashboard, then of a range chosen on FilterActivity.
@RunWith(RobolectricTestRunner.class)
public class RegistStatisticsActivityTest {
    /**
     * A fresh stub server for each test, stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        StatisticsScreens.loginManager("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void monthFiguresThenTheFilteredRangeReplaceThem() throws Exception {
        // The time extra 2026-06 makes the screen load June 2026.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistStatisticsActivity.class).putExtra("time", "2026-06");
        ActivityController<RegistStatisticsActivity> controller = Robolectric.buildActivity(RegistStatisticsActivity.class, intent).setup();
        RegistStatisticsActivity activity = controller.get();
        // The total arrives asynchronously; once it shows, the split (1 old plus 2 new makes 3)
        // and the shop row are checked in their own views.
        StatisticsScreens.waitFor(activity, "注册总数：3人");
        assertTrue(StatisticsScreens.shows(activity.findViewById(R.id.regist_num), "老会员注册：1人"));
        assertTrue(StatisticsScreens.shows(activity.findViewById(R.id.regist), "新会员注册：2人"));
        assertTrue(StatisticsScreens.shows(activity.findViewById(R.id.recy), "悦颜美容五一广场店"));
        // The filter link, right_title, is drawn in tab_text_color.
        TextView filter = activity.findViewById(R.id.right_title);
        assertEquals(activity.getResources().getColor(R.color.tab_text_color), filter.getCurrentTextColor());

        StatisticsScreens.tap(filter);
        FilterActivity filterScreen = StatisticsScreens.openNext(activity);
        StatisticsScreens.tap(filterScreen.findViewById(R.id.rl_select));
        // Each pick sets the date wheels to the given year, month and day and confirms: start
        // 2026-01-01, end 2026-12-31.
        StatisticsScreens.pick(2026, 1, 1);
        StatisticsScreens.tap(filterScreen.findViewById(R.id.rl_btn));
        StatisticsScreens.pick(2026, 12, 31);
        StatisticsScreens.tap(filterScreen.findViewById(R.id.btn_ok));
        // newIntent delivers FilterActivity's next intent to the running statistics activity
        // instead of building a new one, so the same screen must reload.
        controller.newIntent(shadowOf(filterScreen).getNextStartedActivity());

        // The year's figures, 9 in all with 3 old, and the range label replace the June ones.
        StatisticsScreens.waitFor(activity, "注册总数：9人");
        assertTrue(StatisticsScreens.shows(activity.findViewById(R.id.regist_num), "老会员注册：3人"));
        assertTrue(Screens.texts(activity).contains("2026-01-01至2026-12-31"));
    }

    // The filter checks its dates before leaving: none picked, then a start after the end.
    @Test
    public void filterRefusesMissingOrReversedDates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("type", Constant.REGIST_STATISTICS);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        // With no date picked, confirming asks for the start date.
        StatisticsScreens.tap(filter.findViewById(R.id.btn_ok));
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        StatisticsScreens.tap(filter.findViewById(R.id.rl_select));
        // A start of 2026-06-30 after an end of 2026-06-01 is refused with a toast, and nothing is
        // started.
        StatisticsScreens.pick(2026, 6, 30);
        StatisticsScreens.tap(filter.findViewById(R.id.rl_btn));
        StatisticsScreens.pick(2026, 6, 1);
        StatisticsScreens.tap(filter.findViewById(R.id.btn_ok));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());
    }
}
