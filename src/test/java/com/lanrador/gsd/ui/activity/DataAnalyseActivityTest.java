package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.wdiget.ScaleViewPagerIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// S16: the statistics dashboard, one page a month, each page counting that month's records.
@RunWith(RobolectricTestRunner.class)
public class DataAnalyseActivityTest {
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
    public void monthPageShowsThatMonthsFiguresAndTilesOpenWithTheMonth() throws Exception {
        DataAnalyseActivity activity = Robolectric.buildActivity(DataAnalyseActivity.class).setup().get();
        ScaleViewPagerIndicator indicator = activity.findViewById(R.id.indicator);
        StatisticsScreens.tap(StatisticsScreens.text(indicator, "2026-06"));
        View june = page(activity, "2026-06");
        Screens.waitUntil(() -> "1360".equals(text(june, R.id.sale_amount)));

        assertEquals("3", text(june, R.id.regist_num));
        assertEquals("5", text(june, R.id.subscrib_num));
        assertEquals("1160", text(june, R.id.consum_amount));
        assertEquals("7", text(june, R.id.point_member_num));
        assertEquals("4", text(june, R.id.not_active_num));

        StatisticsScreens.tap(StatisticsScreens.text(indicator, "2026-03"));
        View march = page(activity, "2026-03");
        Screens.waitUntil(() -> "2".equals(text(march, R.id.regist_num)));
        assertEquals("4", text(march, R.id.subscrib_num));

        StatisticsScreens.tap(june.findViewById(R.id.regist));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistStatisticsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2026-06", next.getStringExtra("time"));
    }

    private static View page(DataAnalyseActivity activity, String month) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (month.equals(f.getArguments().getString("time"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + month);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
