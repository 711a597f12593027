/*
 * Shows MemberConsumActivity for a shop manager, first for the month passed in the time extra and
 * then for the date range that a filter sends through onNewIntent. The test waits for each
 * period's summary line, checks one shop's count and checks the filter title's color.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

// The customer structure of the month, then of the range the filter sends.
@RunWith(RobolectricTestRunner.class)
public class MemberConsumActivityTest {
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
    public void monthStructureThenTheFilteredRange() throws Exception {
        // The time extra is a year-month, which gives the month view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberConsumActivity.class).putExtra("time", "2026-06");
        ActivityController<MemberConsumActivity> controller = Robolectric.buildActivity(MemberConsumActivity.class, intent).setup();
        MemberConsumActivity activity = controller.get();
        // waitFor polls until the activity shows this exact text, which means the month's data has
        // arrived.
        StatisticsScreens.waitFor(activity, "非生日月客户3人，消费564元");
        // The shop name and its count sit in one row, so the name's parent holds both.
        View line = (View) StatisticsScreens.text(activity.findViewById(R.id.recy), "悦颜美容五一广场店").getParent();
        assertEquals("5", ((TextView) line.findViewById(R.id.num)).getText().toString());
        TextView filter = activity.findViewById(R.id.right_title);
        // In the month view the filter entry is drawn in the gray color.
        assertEquals(activity.getResources().getColor(R.color.gray), filter.getCurrentTextColor());

        // startTime, endTime and dateType arrive through newIntent on the running activity, which
        // must reload the structure for that range.
        controller.newIntent(new Intent().putExtra("startTime", "2026-01-01").putExtra("endTime", "2026-09-30")
                .putExtra("dateType", "4"));
        // The wider range counts more customers: 5 and 1118 yuan against the month's 3 and 564.
        StatisticsScreens.waitFor(activity, "非生日月客户5人，消费1118元");
    }
}
