/*
 * Opens the consumption amount screen for a given month with a shop-1 manager logged in. The test
 * waits for the top item, product and technician, checks the totals, then climbs from a list text
 * to its row to open the technician ranking.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import stubserver.StubServer;

// The month's consumption with the top item, product and technician, then the technician
// ranking.
@RunWith(RobolectricTestRunner.class)
public class ConsumeAmountActivityTest {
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
    public void monthConsumptionAndTechnicianRanking() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeAmountActivity.class).putExtra("time", "2026-06");
        ConsumeAmountActivity activity = Robolectric.buildActivity(ConsumeAmountActivity.class, intent).setup().get();
        // Each waitFor blocks until its text shows, so the figures below are read from a loaded
        // screen.
        StatisticsScreens.waitFor(activity, "技师：刘芳");
        StatisticsScreens.waitFor(activity, "产品：薰衣草舒缓精油50ml");
        StatisticsScreens.waitFor(activity, "项目：全身精油SPA");
        assertEquals("消费1160元，共5次", text(activity, R.id.consum_amount));
        assertEquals("￥962", text(activity, R.id.project_consum_info));
        assertEquals("4人次", text(activity, R.id.num));
        // 1160 over the 30 days of the month is 38.666..., shown to two places as 38.67.
        assertEquals("日均消费：38.67元", text(activity, R.id.amount));

        View row = StatisticsScreens.text(activity.findViewById(R.id.recy), "技师：刘芳");
        // The found text sits inside the row's layouts. The loop walks up until the parent is the
        // list itself, so the tap lands on the row rather than on the inner text.
        while (row.getParent() != activity.findViewById(R.id.recy)) {
            row = (View) row.getParent();
        }
        StatisticsScreens.tap(row);
        ConsumeAmountDetailActivity ranking = StatisticsScreens.openNext(activity);
        StatisticsScreens.waitFor(ranking, "技师：陈美玲");
        // 596 + 564 = 1160, the month's total from the first screen, split over the two
        // technicians.
        assertTrue(StatisticsScreens.shows(ranking.findViewById(R.id.recy), "消费596元"));
        assertTrue(StatisticsScreens.shows(ranking.findViewById(R.id.recy), "消费564元"));
        assertTrue(Screens.texts(ranking).contains("技师消耗排名"));
    }

    private static String text(ConsumeAmountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
