/*
 * Drives AddSubscribeActivity logged in as user "1" through the three picker screens (customer,
 * project, technician), each opened with a tap and answered back into the booking screen, then
 * books a time slot and reads the new order from the server store. Other tests cover the project
 * picker's category popup and search, which must keep earlier picks, and the toasts shown when a
 * step is skipped. Dates come from DateUtils.getTwoWeekDate, the same list the booking screen's
 * day pages are built from.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffBookingScreens.answer;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.rowOf;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.tap;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.fragment.SelectTimeFragment;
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

/** A technician books a walk-in customer: customer, project, technician, slot and source. */
@RunWith(RobolectricTestRunner.class)
public class AddSubscribeActivityTest {

    private StubServer server;
    private AddSubscribeActivity activity;
    private View root;

    @Before
    public void setUp() {
        server = Screens.startServer();
        StaffBookingScreens.login("1");
        // Each test starts from a fresh booking screen after the server and login are in place.
        activity = Robolectric.buildActivity(AddSubscribeActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void booksTheChosenSlotOfTheTechnician() throws Exception {
        chooseCustomerProjectAndTechnician();
        // Index 1 of the two-week list is the day after index 0.
        String tomorrow = DateUtils.getTwoWeekDate().get(1).dateNum;
        TabLayout tabs = root.findViewById(R.id.tablayout);
        // Taps the tab view holding the custom view, which selects the day the way a user would.
        tap((View) tabs.getTabAt(1).getCustomView().getParent());
        JsonObject order = bookFirstSlotOf(tomorrow);
        assertEquals("周晓", Json.str(order, "customerName"));
        assertEquals("1", Json.str(order, "techId"));
        assertEquals("1", Json.str(order, "shopId"));
        assertEquals("1", Json.str(order, "itemIds"));
        // The field names are those the server stores, spelling included.
        assertEquals(tomorrow, Json.str(order, "reserationDate"));
        assertEquals("1", Json.str(order, "timeId"));
        // The first slot of the grid books time id 1.
        assertEquals("4", Json.str(order, "customerSource"));
        assertEquals("1", Json.str(order, "reserationType"));
    }

    // A day reached by swiping gets the technician's times and is the day booked.
    @Test
    public void booksTheDaySwipedTo() throws Exception {
        chooseCustomerProjectAndTechnician();
        String day = DateUtils.getTwoWeekDate().get(2).dateNum;
        ((ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals(day, Json.str(bookFirstSlotOf(day), "reserationDate"));
    }

    private void chooseCustomerProjectAndTechnician() throws Exception {
        tap(root.findViewById(R.id.ll_name));
        SelectActivity customers = openNext(activity);
        tap(rowOf(text(customers.getWindow().getDecorView(), "周晓(13900000021)"), customers.findViewById(R.id.recy)));
        answer(activity, customers);

        tap(root.findViewById(R.id.rl_select));
        SelectProjectActivity projects = openNext(activity);
        View list = projects.findViewById(R.id.recy);
        tap(rowOf(text(list, "深层补水护理"), list));
        tap(projects.findViewById(R.id.ok));
        answer(activity, projects);

        tap(root.findViewById(R.id.rl_info));
        SelectTechSingleActivity techs = openNext(activity);
        tap(rowOf(text(techs.getWindow().getDecorView(), "陈美玲（工号T001）"), techs.findViewById(R.id.recy)));
        answer(activity, techs);
    }

    private JsonObject bookFirstSlotOf(String date) throws Exception {
        GridView slots = day(date).getView().findViewById(R.id.grid);
        // Waits for the day's 12 slots before clicking, since they arrive from the server
        // asynchronously.
        Screens.waitUntil(() -> slots.getAdapter().getCount() == 12);
        slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);

        tap(root.findViewById(R.id.rl_item));
        // Picks the customer source; the order is expected to store it as "4".
        StaffBookingScreens.pick(3);
        tap(root.findViewById(R.id.ok));
        Screens.waitUntil(activity::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The server answers on other threads, so the table is read under the store's lock.
        synchronized (server.store()) {
            List<JsonObject> orders = server.store().table("orders");
            // The last row is the order just booked.
            return orders.get(orders.size() - 1);
        }
    }

    /**
     * Finds the day page by the "date" argument each SelectTimeFragment carries.
     */
    private SelectTimeFragment day(String date) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (date.equals(f.getArguments().getString("date"))) {
                return (SelectTimeFragment) f;
            }
        }
        throw new AssertionError("no page of " + date);
    }

    // A second level tapped after a tap in the list is taken from the first level open on the left.
    @Test
    public void aCategoryTappedAfterARowKeepsItsFirstLevel() throws Exception {
        SelectProjectActivity projects = openProjects();
        RecyclerView list = projects.findViewById(R.id.recy);
        View pop = categories(projects);
        tap(rowOf(text(pop, "美甲美睫"), pop.findViewById(R.id.left_recy)));
        tap(rowOf(text(pop, "美睫"), pop.findViewById(R.id.recy_right)));
        // Picking the second level loads its three list rows from the server.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        tap(rowOf(text(list, "睫毛卸除护理"), list));
        pop = categories(projects);
        tap(rowOf(text(pop, "美甲"), pop.findViewById(R.id.recy_right)));
        // The list shows the first and second level together, proving the first level kept from
        // before the row tap.
        text(list, "美甲美睫-美甲");
        tap(rowOf(text(list, "纯色美甲"), list));
        tap(projects.findViewById(R.id.ok));
        answer(activity, projects);
        assertEquals("睫毛卸除护理,纯色美甲", activity.project.getText().toString());
    }

    // Picks stay ticked when a search lists them again, and keep their prices (read by the
    // no-order deduction) when a search no longer lists them.
    @Test
    public void picksOutlastTheSearchesTheyWereMadeIn() throws Exception {
        SelectProjectActivity projects = openProjects();
        RecyclerView list = projects.findViewById(R.id.recy);
        tap(rowOf(text(list, "深层补水护理"), list));
        search(projects, "护理", 3);
        tap(rowOf(text(list, "深层补水护理"), list));
        tap(rowOf(text(list, "睫毛卸除护理"), list));
        search(projects, "美甲", 1);
        tap(rowOf(text(list, "纯色美甲"), list));
        tap(projects.findViewById(R.id.ok));
        // The first row was tapped twice and so is unpicked; the expected ids and prices are those
        // of the two later picks, in pick order.
        assertEquals("12,9|48,88,", shadowOf(projects).getResultIntent().getStringExtra("ids") + "|"
                + shadowOf(projects).getResultIntent().getStringExtra("prices"));
        answer(activity, projects);
        assertEquals("睫毛卸除护理,纯色美甲", activity.project.getText().toString());
    }

    private SelectProjectActivity openProjects() throws Exception {
        tap(root.findViewById(R.id.rl_select));
        return openNext(activity);
    }

    /** Opens the picker's category popup and returns its content. */
    private static View categories(SelectProjectActivity projects) throws Exception {
        tap(projects.findViewById(R.id.select));
        // The popup is a private field, read by reflection to reach its content view.
        java.lang.reflect.Field f = SelectProjectActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        return ((PopupWindow) f.get(projects)).getContentView();
    }

    /** Types a search word and waits for its rows. */
    private static void search(SelectProjectActivity projects, String word, int rows) throws Exception {
        ((EditText) projects.findViewById(R.id.edit)).setText(word);
        RecyclerView list = projects.findViewById(R.id.recy);
        // The adapter counts one item more than the matching rows.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == rows + 1);
    }

    // Nothing chosen: booking names the customer first; the technician waits for a project.
    @Test
    public void asksForTheCustomerFirstAndForAProjectBeforeTheTechnician() {
        // With no customer chosen the booking stops at the first missing step and the screen stays
        // open.
        tap(root.findViewById(R.id.ok));
        assertEquals(activity.getString(R.string.select_customer), ShadowToast.getTextOfLatestToast());
        tap(root.findViewById(R.id.rl_info));
        assertEquals(activity.getString(R.string.select_project_tip), ShadowToast.getTextOfLatestToast());
        // The technician picker must not open while no project is chosen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }
}
