/*
 * Exercises quick booking against a stub server, logged in through BookingScreens before each
 * test. Picker screens are mostly not run: their answers are handed back with receiveResult,
 * carrying the store's name and sid or the projects' str and ids extras. The first test goes
 * store, projects, day, slot and confirm, then checks the order the server stored and the
 * PayorderActivity intent. The second test opens SelectProjectActivity for real and checks that
 * its paging still appends a page after a search is cleared.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.BookingScreens.day;
import static com.lanrador.gsd.ui.activity.BookingScreens.tap;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.answer;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.openNext;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.rowOf;
import static com.lanrador.gsd.ui.activity.StaffBookingScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

/** Quick booking (home banner): store, projects, day, slot, name and phone. */
@RunWith(RobolectricTestRunner.class)
public class QuickSubscribActivityTest {

    /**
     * A fresh stub server for each test, stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        BookingScreens.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void twoProjectsAreBookedOnTheDayOfTheChosenSlot() throws Exception {
        // setup() takes the activity to resumed; the phone field is filled by an asynchronous
        // load, so the test waits for the logged-in number first.
        QuickSubscribActivity quick = Robolectric.buildActivity(QuickSubscribActivity.class).setup().get();
        Screens.waitUntil(() -> "13800000001".equals(quick.phone.getText().toString()));
        // Choosing projects, or confirming, before a store gives the store tip and starts nothing.
        tap(quick.findViewById(R.id.rl_select));
        assertEquals(quick.getString(R.string.select_store_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quick).getNextStartedActivity());
        tap(quick.findViewById(R.id.ok));
        assertEquals(quick.getString(R.string.select_store_tip), ShadowToast.getTextOfLatestToast());

        // rl_btn starts the store picker; its result is delivered at once with RESULT_OK, as a
        // chosen 悦颜美容岳麓店 with sid "2".
        tap(quick.findViewById(R.id.rl_btn));
        shadowOf(quick).receiveResult(shadowOf(quick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "悦颜美容岳麓店").putExtra("sid", "2"));
        tap(quick.findViewById(R.id.ok));
        assertEquals(quick.getString(R.string.select_project_tip), ShadowToast.getTextOfLatestToast());
        tap(quick.findViewById(R.id.rl_select));
        Intent pickProjects = shadowOf(quick).getNextStartedActivity();
        // The project picker is passed the chosen store's sid, so it lists that store's items.
        assertEquals("2", pickProjects.getStringExtra("sid"));
        shadowOf(quick).receiveResult(pickProjects, Activity.RESULT_OK,
                new Intent().putExtra("str", "自然款嫁接睫毛,睫毛卸除护理").putExtra("ids", "11,12"));

        // A slot is picked on day 1, then the tab moves to day 2 before confirming; the stored
        // reserationDate must still be day(1), the slot's own day.
        BookingScreens.tapDay(quick.tablayout, 1);
        BookingScreens.pickFirstSlot(quick, 1);
        BookingScreens.tapDay(quick.tablayout, 2);
        tap(quick.findViewById(R.id.ok));
        Screens.waitUntil(quick::isFinishing);
        Intent pay = shadowOf(quick).getNextStartedActivity();
        assertEquals(PayorderActivity.class.getName(), pay.getComponent().getClassName());
        // The order is found in the store by the orderCode the pay screen was given.
        JsonObject order = server.store().find("orders", "orderCode", pay.getStringExtra("orderCode"));
        // 69 (new-customer price of item 11) + 48 (item 12)
        assertEquals("11,12|2|3|" + day(1) + "|1|117", Json.str(order, "itemIds") + "|" + Json.str(order, "shopId")
                + "|" + Json.str(order, "techId") + "|" + Json.str(order, "reserationDate") + "|"
                + Json.str(order, "timeId") + "|" + Json.str(order, "paymentAmount"));
        // The pay screen's price extra equals the stored paymentAmount, 117.
        assertEquals("117", pay.getStringExtra("price"));
    }

    // A search that ends the paging stops it no more once cleared: the next page is appended.
    @Test
    public void pagingGoesOnOnceASearchIsCleared() throws Exception {
        // Seven copies of item 12 are added with ids 91 to 97, names 睫毛护理1 to 睫毛护理7 and sort 91 to
        // 97, so the store's list runs past the first page.
        synchronized (server.store()) {
            for (int i = 1; i <= 7; i++) {
                JsonObject item = server.store().find("items", "itemId", "12").deepCopy();
                item.addProperty("itemId", "9" + i);
                item.addProperty("name", "睫毛护理" + i);
                item.addProperty("sort", 90 + i);
                server.store().table("items").add(item);
            }
        }
        QuickSubscribActivity quick = Robolectric.buildActivity(QuickSubscribActivity.class).setup().get();
        tap(quick.findViewById(R.id.rl_btn));
        shadowOf(quick).receiveResult(shadowOf(quick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "悦颜美容岳麓店").putExtra("sid", "2"));
        tap(quick.findViewById(R.id.rl_select));
        SelectProjectActivity projects = openNext(quick);
        RecyclerView list = projects.findViewById(R.id.recy);
        EditText search = projects.findViewById(R.id.edit);
        // 16 rows load at first; the search 美甲 narrows them to 3, and clearing it brings the 16
        // back.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 16);
        search.setText("美甲");
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        search.setText("");
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 16);
        // Scrolling to the last row (index 15) and waiting until the list cannot scroll further
        // down puts it at the bottom, where the pull-up load applies.
        list.scrollToPosition(15);
        Screens.waitUntil(() -> !list.canScrollVertically(1));
        BookingScreens.pullUp(projects.findViewById(R.id.refresh));
        // 17 rows show that the next page was appended to the 16 rather than the search blocking
        // it.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 17);
        // The appended 睫毛护理7 is chosen and confirmed; its name must come back into pro_info.
        tap(rowOf(text(list, "睫毛护理7"), list));
        tap(projects.findViewById(R.id.ok));
        answer(quick, projects);
        assertEquals("睫毛护理7", quick.pro_info.getText().toString());
    }
}
