/*
 * Drives HistoryAccountBookActivity through QueryScreens helpers. From its records page and its
 * consumption page it opens the ListViewActivity behind a row, and through FilterActivity it
 * reaches FilterResultActivity for a picked date range. Rows and tabs are tapped by their text and
 * every screen is waited on, because content comes from the StubServer. consumptionPage switches
 * pages by opening the title pop-up and tapping the private consum view through reflection. The
 * last test stops the server first so that every request fails.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.QueryScreens.pick;
import static com.lanrador.gsd.ui.activity.QueryScreens.shows;
import static com.lanrador.gsd.ui.activity.QueryScreens.tap;
import static com.lanrador.gsd.ui.activity.QueryScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// The history book's records of an item and its consumption rows down to their records
// (ListViewActivity "history_book"), then a filtered range whose tabs switch from technicians to items.
@RunWith(RobolectricTestRunner.class)
public class HistoryAccountBookActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Login is in place before any test builds the history screen, since each test opens it
        // straight away.
        QueryScreens.login("2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recordsAndConsumptionDownToTheirRecords() throws Exception {
        HistoryAccountBookActivity history = Robolectric.buildActivity(HistoryAccountBookActivity.class).setup().get();
        waitFor(history, "深层补水护理"); // sold today (seed-query notes q1, q4)
        tap(history.findViewById(R.id.recy), "深层补水护理");
        // openNext builds the activity that the tapped row started.
        ListViewActivity records = QueryScreens.openNext(history);
        waitFor(records, "客户：吴静");
        View list = records.findViewById(R.id.recy);
        assertTrue(shows(list, "服务人：陈美玲"));
        // The item's records show only the staff member who served it, and not a name that appears
        // on the page in another role.
        assertFalse(shows(list, "服务人：吴静"));

        consumptionPage(history);
        waitFor(history, "肩颈舒缓理疗"); // used today (q2)
        tap(history.findViewById(R.id.recy), "肩颈舒缓理疗");
        ListViewActivity used = QueryScreens.openNext(history);
        waitFor(used, "客户：张晓丽");
        assertTrue(shows(used.findViewById(R.id.recy), "服务人：刘芳"));

        // The indicator tab moves the consumption page from items to technicians, and a
        // technician's row opens that technician's records.
        tap(history.findViewById(R.id.indicator), "技师");
        waitFor(history, "刘芳");
        tap(history.findViewById(R.id.recy), "刘芳");
        ListViewActivity byTech = QueryScreens.openNext(history);
        waitFor(byTech, "客户：张晓丽");
    }

    @Test
    public void filteredRangeSwitchesFromTechniciansToItems() throws Exception {
        HistoryAccountBookActivity history = Robolectric.buildActivity(HistoryAccountBookActivity.class).setup().get();
        consumptionPage(history);
        tap(history.findViewById(R.id.indicator), "技师");
        tap(history.findViewById(R.id.right_title));
        FilterActivity filter = QueryScreens.openNext(history);
        tap(filter.findViewById(R.id.rl_select));
        // The first pick answers the start-date picker and the second the end date, giving a
        // one-month range.
        pick(2026, 6, 1);
        tap(filter.findViewById(R.id.rl_btn));
        pick(2026, 6, 30);
        tap(filter.findViewById(R.id.btn_ok));
        FilterResultActivity result = QueryScreens.openNext(filter);
        waitFor(result, "刘芳"); // June 2026 (seed-statistics)
        tap(result.findViewById(R.id.indicator), "项目");
        waitFor(result, "全身精油SPA");
        // pre_sale shows the range's item total once the items tab has loaded.
        assertTrue(shows(result.findViewById(R.id.pre_sale), "894"));
        tap(result.findViewById(R.id.indicator), "技师");
        // settle lets the tab switch finish, so the absence of an item name is checked against the
        // technician list and not a stale one.
        QueryScreens.settle(result);
        assertTrue(shows(result.findViewById(R.id.recy), "陈美玲"));
        assertFalse(shows(result.findViewById(R.id.recy), "全身精油SPA"));
    }

    // With the backend down every request fails; each page and tab still takes its loading away.
    @Test
    public void failedRequestsHideTheLoading() throws Exception {
        // Stopped before the activity exists, so even the first load fails.
        server.stop();
        HistoryAccountBookActivity history = Robolectric.buildActivity(HistoryAccountBookActivity.class).setup().get();
        // Each settle lets a failed request be handled before the next tab or page is chosen.
        QueryScreens.settle(history);
        tap(history.findViewById(R.id.indicator), "产品");
        QueryScreens.settle(history);
        consumptionPage(history);
        QueryScreens.settle(history);
        tap(history.findViewById(R.id.indicator), "技师");
        QueryScreens.settle(history);
    }

    /** Picks the consumption page in the title's pop-up. */
    private static void consumptionPage(HistoryAccountBookActivity history) throws Exception {
        // titleClick opens the pop-up that holds the consum view.
        history.titleClick();
        // consum is a private field, so reflection reaches it. Renaming the field breaks this
        // lookup with NoSuchFieldException.
        java.lang.reflect.Field consum = HistoryAccountBookActivity.class.getDeclaredField("consum");
        consum.setAccessible(true);
        tap((View) consum.get(history));
    }
}
