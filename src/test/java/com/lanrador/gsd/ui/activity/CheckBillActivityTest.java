/*
 * Walks from the account book to the daily takings list as a logged-in shop user. It pages past
 * the end, then narrows the list to a date range picked on FilterActivity and opens one day's
 * bill. Helpers from QueryScreens tap rows by text, wait for text to show and pick dates.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.QueryScreens.pick;
import static com.lanrador.gsd.ui.activity.QueryScreens.shows;
import static com.lanrador.gsd.ui.activity.QueryScreens.tap;
import static com.lanrador.gsd.ui.activity.QueryScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

// The shop's daily takings from the account book, a range picked on the filter after paging
// on, and one day's bill.
@RunWith(RobolectricTestRunner.class)
public class CheckBillActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Staff "2" is logged in, as in the arrange tests.
        QueryScreens.login("2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dailyTakingsThenARangeThenOneDay() throws Exception {
        AccountBookActivity book = Robolectric.buildActivity(AccountBookActivity.class).setup().get();
        tap(book.findViewById(R.id.btn_ok));
        ActivityController<CheckBillActivity> controller = Robolectric.buildActivity(CheckBillActivity.class,
                shadowOf(book).getNextStartedActivity()).setup();
        CheckBillActivity bills = controller.get();
        // The list is ready once a known sales day shows.
        waitFor(bills, "2026-06-26"); // every day with sales (seed-statistics)
        // CheckBillActivity keeps its tab fragments in the private array field page, and index 0
        // is the profit tab.
        java.lang.reflect.Field pages = CheckBillActivity.class.getDeclaredField("page");
        pages.setAccessible(true);
        Fragment profitPage = ((Fragment[]) pages.get(bills))[0];
        View profit = profitPage.getView();
        // Load more is fired by calling the refresh layout's private listener directly, with null
        // for the layout, to request page 2, which adds nothing.
        java.lang.reflect.Field more = profit.findViewById(R.id.refresh).getClass().getDeclaredField("mLoadMoreListener");
        more.setAccessible(true);
        ((OnLoadMoreListener) more.get(profit.findViewById(R.id.refresh))).onLoadMore(null); // page 2: nothing more
        QueryScreens.settle(profitPage);

        tap(bills.findViewById(R.id.filter));
        FilterActivity filter = QueryScreens.openNext(bills);
        tap(filter.findViewById(R.id.rl_select));
        // The first pick sets the range start, and the pick after tapping rl_btn sets its end.
        pick(2026, 3, 1);
        tap(filter.findViewById(R.id.rl_btn));
        pick(2026, 3, 31);
        tap(filter.findViewById(R.id.btn_ok));
        // newIntent hands the filter's intent to the existing bills activity, as a relaunch of the
        // running screen would.
        controller.newIntent(shadowOf(filter).getNextStartedActivity());
        waitFor(bills, "2026-03-01至2026-03-31");
        // After filtering, a day outside the range no longer shows.
        assertFalse(shows(profit, "2026-06-26"));

        tap(profit.findViewById(R.id.recy), "2026-03-06");
        CheckBillDetailActivity day = QueryScreens.openNext(bills);
        waitFor(day, "深层补水护理");
        assertEquals("198", QueryScreens.text(day, R.id.item_profit));
    }
}
