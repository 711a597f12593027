/*
 * Drives the technician-hours screen under Robolectric against a stub server started fresh for
 * each test. A manager must pick a technician before saving, turns one of tomorrow's hours off,
 * and the saved arrangement is read back from the server's store. A technician logged in as
 * themselves gets no picker, and today's slots load at once. The tap, openNext, rowOf, answer and
 * text helpers come from StaffBookingScreens.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffBookingScreens.answer;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.rowOf;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.tap;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** A manager arranges a technician's bookable hours. */
@RunWith(RobolectricTestRunner.class)
public class ArrangeManageActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test works on a freshly seeded store.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        // Logs in as staff "2", the manager; the second test calls login("1") again before it
        // builds its activity.
        StaffBookingScreens.login("2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesTheHoursLeftOnAndKeepsTheBookedOne() throws Exception {
        ArrangeManageActivity activity = Robolectric.buildActivity(ArrangeManageActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // With no technician chosen, OK must only raise the select-tech toast and not save.
        tap(root.findViewById(R.id.ok));
        assertEquals(activity.getString(R.string.select_tech), ShadowToast.getTextOfLatestToast());

        tap(root.findViewById(R.id.rl_btn));
        SelectTechSingleActivity techs = openNext(activity);
        tap(rowOf(text(techs.getWindow().getDecorView(), "陈美玲（工号T001）"), techs.findViewById(R.id.recy)));
        answer(activity, techs);

        // Index 0 of the two-week list is today, so index 1 is tomorrow, matching tab 1 tapped
        // below; each day fragment carries this dateNum as its "date" argument.
        String tomorrow = DateUtils.getTwoWeekDate().get(1).dateNum;
        TabLayout tabs = root.findViewById(R.id.tablayout);
        // The click goes to the parent of the tab's custom view, which is the clickable tab view.
        tap((View) tabs.getTabAt(1).getCustomView().getParent());
        GridView slots = null;
        // Each day tab has its own fragment, and the one whose "date" equals tomorrow owns the
        // grid; if none matches, slots stays null and the wait below fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tomorrow.equals(f.getArguments().getString("date"))) {
                slots = f.getView().findViewById(R.id.grid);
            }
        }
        // Copied into a local that is assigned once, so the lambda below can capture it.
        GridView grid = slots;
        Screens.waitUntil(() -> grid.getAdapter().getCount() == 12);
        // Position 11 is the last of the 12 slots; clicking it turns that hour off, so 12 - 1 = 11
        // hours should be saved.
        grid.performItemClick(grid.getAdapter().getView(11, null, grid), 11, 11);
        tap(root.findViewById(R.id.ok));
        // Reading the store only after the screen finishes makes sure the save request has been
        // handled.
        Screens.waitUntil(activity::isFinishing);

        List<String> hours = null;
        synchronized (server.store()) {
            // Technician "1" is the one picked above, and only tomorrow's arrangement is checked;
            // if none was saved, hours stays null and size() fails.
            for (JsonObject a : server.store().findAll("techArranges", "techId", "1")) {
                if (tomorrow.equals(Json.str(a, "arrangeDate"))) {
                    hours = Json.strings(a, "timeIds");
                }
            }
        }
        // The turned-off slot is the one with time id "12".
        assertEquals(11, hours.size());
        assertFalse(hours.contains("12"));
        // 11:00 is booked (not selectable on the screen) and stays worked.
        assertTrue(hours.contains("3"));
    }

    // A technician arranges their own hours: no picker, today's hours load at once.
    @Test
    public void technicianArrangesTheirOwnHours() throws Exception {
        StaffBookingScreens.login("1");
        ArrangeManageActivity activity = Robolectric.buildActivity(ArrangeManageActivity.class).setup().get();
        // Logged in as a technician, the picker row is hidden, and the first fragment (today)
        // fills its grid with no tab tap.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_btn).getVisibility());
        GridView grid = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.grid);
        Screens.waitUntil(() -> grid.getAdapter().getCount() == 12);
    }
}
