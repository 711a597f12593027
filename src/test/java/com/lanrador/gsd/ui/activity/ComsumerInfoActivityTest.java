/*
 * Drives the customer detail screen under Robolectric against a stub server that is started before
 * each test and stopped after it, with a manager logged in. Each test builds the screen from an
 * intent that carries a fixed customer id plus a note type, a date type and a time. It then looks
 * for a list row it expects and waits for the summary texts, which load asynchronously, before
 * reading the screen once.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

// A customer's detail, opened from the customer analysis as ConsumerAnanysisActivity does.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ComsumerInfoActivityTest {
    /**
     * Per-test stub server, so data written in one test does not carry into the next.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        StaffCardScreens.loginManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * noteType picks the tab and dateType the span. The prestore test passes "2" with 1 and
     * expects a month heading; the project test passes "4" with 0 and counts a single day.
     */
    private static Intent detail(String noteType, int dateType, String time) {
        return new Intent(RuntimeEnvironment.getApplication(), ComsumerInfoActivity.class)
                .putExtra("customerid", "101").putExtra("noteType", noteType)
                .putExtra("datetype", dateType).putExtra("time", time);
    }

    @Test
    public void prestoreTabShowsSummaryAndTheMonthsTopUps() throws Exception {
        ComsumerInfoActivity info = Robolectric.buildActivity(ComsumerInfoActivity.class,
                detail("2", 1, "2026-11-02")).setup().get();
        StaffCardScreens.row(info.findViewById(R.id.recy), "+2300.00");
        // The summary may arrive after the rows, so the test waits for the prestore figure before
        // taking one snapshot of the texts.
        Screens.waitUntil(() -> Screens.texts(info).contains("预存金额：2300.00元"));
        List<String> texts = Screens.texts(info);
        assertTrue(texts.contains("张晓丽"));
        assertTrue(texts.contains("2026-11"));
        assertTrue(texts.contains("所属门店：悦颜美容五一广场店"));
        assertTrue(texts.contains("预存金额：2300.00元"));
        assertTrue(texts.contains("消费金额：188.00元"));
        assertTrue(texts.contains("预存余额：2300.00元"));
        // The month's consumption appears only as a summary figure; the prestore tab must not list
        // the matching deduction row.
        assertFalse(texts.contains("-188.00"));
    }

    // Project tab: the item deductions of the chosen day, counted per item.
    @Test
    public void projectTabCountsTheDaysItemDeductions() throws Exception {
        ComsumerInfoActivity info = Robolectric.buildActivity(ComsumerInfoActivity.class,
                detail("4", 0, "2026-12-03")).setup().get();
        StaffCardScreens.row(info.findViewById(R.id.recy), "肩颈舒缓理疗");
        assertTrue(Screens.texts(info).contains("1次"));
        Screens.waitUntil(() -> Screens.texts(info).contains("剩余项目："));
    }
}
