/*
 * Tests the customer analysis screen, opened with the manager-technician type, for a user logged
 * in as "2". The right-hand title action takes the tab text color. The month tabs list spending
 * per customer and customers per age scope, and tapping a scope opens its detail screen. The
 * filter's date range opens a result screen that offers the same age tab.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.QueryScreens.pick;
import static com.lanrador.gsd.ui.activity.QueryScreens.shows;
import static com.lanrador.gsd.ui.activity.QueryScreens.tap;
import static com.lanrador.gsd.ui.activity.QueryScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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

import stubserver.StubServer;

// A month's spending per customer and customers per age scope, then the oldest scope's figures.
@RunWith(RobolectricTestRunner.class)
public class ConsumerAnanysisActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        QueryScreens.login("2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void monthSpendingAndAgeScopes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumerAnanysisActivity.class).putExtra("type", Constant.STATUS_MANAGER_TECH);
        ConsumerAnanysisActivity activity = Robolectric.buildActivity(ConsumerAnanysisActivity.class, intent).setup().get();
        // The title color comes from the tab_text_color resource, compared as the resolved color
        // value.
        assertEquals(activity.getResources().getColor(R.color.tab_text_color),
                ((android.widget.TextView) activity.findViewById(R.id.right_title)).getCurrentTextColor());
        // Switches to month mode, then the date row opens the month picker answered below.
        tap(activity.findViewById(R.id.month));
        tap(activity.findViewById(R.id.date));
        pick(2026, 9); // seed-query expenseRecords
        tap(activity.findViewById(R.id.indicator), "消费金额");
        waitFor(activity, "吴静");
        View recy = activity.findViewById(R.id.recy);
        // This customer's spending in the picked month is 500.
        assertTrue(shows(recy, "500"));

        tap(activity.findViewById(R.id.indicator), "年龄段");
        waitFor(activity, "30岁-40岁");
        assertTrue(shows(recy, "30岁以下"));
        tap(recy, "40岁以上"); // customers of 40 and over: 100 of the 1100 spent
        CustomerAnanysisAgeDetailActivity detail = QueryScreens.openNext(activity);
        // The detail screen shows the scope's 100, with the month it was opened for as its date
        // text.
        waitFor(detail, "消费金额：100元");
        assertEquals("2026-09", QueryScreens.text(detail, R.id.date));
        assertTrue(Screens.texts(detail).contains("40岁以上"));
    }

    @Test
    public void filteredRangeHasAgeScopes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumerAnanysisActivity.class).putExtra("type", Constant.STATUS_MANAGER_TECH);
        ConsumerAnanysisActivity activity = Robolectric.buildActivity(ConsumerAnanysisActivity.class, intent).setup().get();
        tap(activity.findViewById(R.id.right_title));
        FilterActivity filter = QueryScreens.openNext(activity);
        tap(filter.findViewById(R.id.rl_select));
        pick(2026, 9, 1);
        tap(filter.findViewById(R.id.rl_btn));
        pick(2026, 9, 30);
        tap(filter.findViewById(R.id.btn_ok));
        // Confirming the range opens the result screen, and settle runs before its tab is changed.
        FilterResultActivity result = QueryScreens.openNext(filter);
        QueryScreens.settle(result);
        tap(result.findViewById(R.id.indicator), "年龄段");
        waitFor(result, "30岁-40岁");
        assertTrue(shows(result.findViewById(R.id.recy), "40岁以上"));
    }
}
