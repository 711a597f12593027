/*
 * Robolectric tests drive the booking statistics screens against a stub server that setUp starts
 * and tearDown stops, after a QueryScreens login. The first test picks a year on the store tab and
 * switches to the project tab. It then follows a project row into
 * SubscribeStatisticsDetailActivity and a technician row into ListViewActivity, each screen taken
 * from the one before it through QueryScreens.openNext. The second test builds
 * FilterResultActivity straight from filter extras and checks which rows start another screen, and
 * the third checks that FilterActivity will not confirm without a source.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.QueryScreens.pick;
import static com.lanrador.gsd.ui.activity.QueryScreens.shows;
import static com.lanrador.gsd.ui.activity.QueryScreens.tap;
import static com.lanrador.gsd.ui.activity.QueryScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// The platform's reservations of a picked year per store, then per project, down to the
// technicians of one project and their bookings.
@RunWith(RobolectricTestRunner.class)
public class SubscribeStatisticsActivityTest {
    /**
     * A new server for each test; tearDown stops it so the next setUp can start its own.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Runs after the server is up and before any activity is built, so every test starts from
        // the state this login leaves.
        QueryScreens.login("3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void yearPerStoreThenProjectDownToBookings() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeStatisticsActivity.class).putExtra("type", Constant.STATUS_MANAGER);
        SubscribeStatisticsActivity activity = Robolectric.buildActivity(SubscribeStatisticsActivity.class, intent).setup().get();
        // Waiting for a store name means the first load has answered before the year and date
        // controls are tapped.
        waitFor(activity, "悦颜美容岳麓店");
        tap(activity.findViewById(R.id.year));
        tap(activity.findViewById(R.id.date));
        pick(2024); // the bookings of customer 1 in 2024 (seed-booking; one cancelled)
        View recy = activity.findViewById(R.id.recy);
        // The list showing "2" is the sign the picked year has loaded; with the project name
        // absent, the rows are still grouped by store.
        Screens.waitUntil(() -> shows(recy, "2"));
        assertTrue(shows(recy, "悦颜美容五一广场店"));
        assertFalse(shows(recy, "肩颈舒缓理疗"));

        // Switching the indicator tab makes the same recy list show projects, and a later year
        // pick keeps it on projects.
        tap(activity.findViewById(R.id.indicator), "项目");
        waitFor(activity, "肩颈舒缓理疗");
        tap(activity.findViewById(R.id.date));
        pick(2024); // the project tab stays on projects
        // Nothing new appears to wait on after the second pick, so settle lets that reload finish
        // before the asserts.
        QueryScreens.settle(activity);
        assertTrue(shows(recy, "小气泡深层清洁"));
        assertFalse(shows(recy, "刘芳"));
        assertEquals("2", QueryScreens.text(activity, R.id.count));

        tap(recy, "肩颈舒缓理疗");
        // openNext returns the activity the row tap started, which then leads one level further,
        // from technician to bookings.
        SubscribeStatisticsDetailActivity detail = QueryScreens.openNext(activity);
        waitFor(detail, "刘芳");
        tap(detail.findViewById(R.id.recy), "刘芳");
        ListViewActivity bookings = QueryScreens.openNext(detail);
        waitFor(bookings, "订单号：YY202406120002");
        assertTrue(shows(bookings.findViewById(R.id.recy), "林小雨"));
    }

    // As FilterActivity opens it when the query screen showed its project tab and store 1 was picked.
    @Test
    public void filteredStoreThenProjectOpensTheProjectDetail() throws Exception {
        // The extras match what FilterActivity hands over: dataType 1 with shopId "1" keeps only
        // that store, within the two dates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterResultActivity.class)
                .putExtra("type", Constant.QUERY_SUBSCRIBE).putExtra("dataType", 1).putExtra("shopId", "1")
                .putExtra("name", "悦颜美容五一广场店").putExtra("startTime", "2024-01-01").putExtra("endTime", "2024-12-31");
        FilterResultActivity result = Robolectric.buildActivity(FilterResultActivity.class, intent).setup().get();
        View recy = result.findViewById(R.id.recy);
        waitFor(result, "悦颜美容五一广场店");
        assertFalse(shows(recy, "悦颜美容岳麓店"));
        tap(recy, "悦颜美容五一广场店"); // stores have no detail
        // A null next activity shows that tapping a store row starts nothing.
        assertNull(shadowOf(result).getNextStartedActivity());

        tap(result.findViewById(R.id.indicator), "项目");
        waitFor(result, "肩颈舒缓理疗");
        tap(recy, "肩颈舒缓理疗");
        Intent next = shadowOf(result).getNextStartedActivity();
        // The project row's intent carries dataType 0 and the project's name, not the dataType 1
        // this screen was opened with.
        assertEquals(0, next.getIntExtra("dataType", -1));
        assertEquals("肩颈舒缓理疗", next.getStringExtra("name"));
    }

    @Test
    public void filterWantsASource() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeStatisticsActivity.class).putExtra("type", Constant.STATUS_MANAGER_TECH);
        SubscribeStatisticsActivity activity = Robolectric.buildActivity(SubscribeStatisticsActivity.class, intent).setup().get();
        // right_title opens FilterActivity; confirming with no source chosen only shows the toast
        // and starts no result screen.
        tap(activity.findViewById(R.id.right_title));
        FilterActivity filter = QueryScreens.openNext(activity);
        tap(filter.findViewById(R.id.btn_ok));
        assertEquals("请选择预约来源", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());
    }
}
