/*
 * Exercises the daily sign-in screen against a stub server that is started and logged into before
 * each test and stopped after it. Each test seeds the activeSigns table, starts QianActivity,
 * waits for the streak text or the calendar, and then asserts on the days the calendar circles.
 * The circled days are read by reflection from DPCManager's month grid. The first test begins with
 * a sign-in from a year ago and taps to sign in. The second begins already signed in today and
 * follows btn_ok to the points screen.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.start;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.tap;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.wdiget.calendar.DPCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

/** Daily sign-in on the calendar. */
@RunWith(RobolectricTestRunner.class)
public class QianActivityTest {

    /**
     * A fresh stub server for each test, so rows added to its store in one test are gone in the
     * next.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        CardCouponActivityTest.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The days of the shown month that the calendar circles. */
    private static List<String> circled() throws Exception {
        Calendar now = Calendar.getInstance();
        // obtainGregorianInfo is not public, so it is reached by reflection; the month is passed
        // one-based, Calendar's zero-based MONTH plus one, so June (5) is asked for as 6.
        Method grid = DPCManager.class.getDeclaredMethod("obtainGregorianInfo", int.class, int.class);
        grid.setAccessible(true);
        Object[][] info = (Object[][]) grid.invoke(DPCManager.getInstance(), now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        List<String> days = new ArrayList<>();
        // The grid holds rows of day cells; a cell whose isDecorBG flag is true is circled, and
        // its strG value is collected for comparison with String.valueOf of a day of month.
        for (Object[] week : info) {
            for (Object day : week) {
                Field decor = day.getClass().getDeclaredField("isDecorBG");
                decor.setAccessible(true);
                if (decor.getBoolean(day)) {
                    Field strG = day.getClass().getDeclaredField("strG");
                    strG.setAccessible(true);
                    days.add((String) strG.get(day));
                }
            }
        }
        // Empty when no day of the current month is circled.
        return days;
    }

    @Test
    public void signInCountsTodayAndCirclesItButNotLastYearsSameMonth() throws Exception {
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // The seeded rows are written while holding the store's lock, so they do not interleave
        // with any other code that locks the same store.
        synchronized (server.store()) {
            // Clearing the table leaves one sign-in, dated exactly a year back: same month and
            // day, other year. A calendar matching month and day alone would wrongly circle it.
            server.store().table("activeSigns").clear();
            server.store().table("activeSigns").add(Json.obj("customerId", "1", "activeType", "2",
                    "signDate", String.valueOf(lastYear.getTimeInMillis())));
        }
        QianActivity qian = start(QianActivity.class, new Intent());
        Screens.waitUntil(() -> text(qian, R.id.qian_num).equals("已连续签到1天"));
        // Last year's same date must not show in this month's calendar, and the sign-in area still
        // accepts taps.
        assertTrue(circled().isEmpty());
        assertTrue(qian.findViewById(R.id.rl_info).isClickable());
        assertTrue(Screens.texts(qian).contains("1. 每日签到可获得5积分"));

        // Signing in must raise the streak to 2, toast the 5 points, circle only today and stop
        // the area taking taps.
        tap(qian.findViewById(R.id.rl_info));
        Screens.waitUntil(() -> text(qian, R.id.qian_num).equals("已连续签到2天"));
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(List.of(today), circled());
        assertFalse(qian.findViewById(R.id.rl_info).isClickable());
        synchronized (server.store()) {
            // Two rows: the seeded one from last year plus today's new one.
            assertEquals(2, server.store().table("activeSigns").size());
            assertEquals("125", Json.str(server.store().customer("1"), "totalIntefral"));
        }
    }

    /** Coming back after signing: today is circled and the sign-in area takes no taps. */
    @Test
    public void alreadySignedTodayIsNotClickable() throws Exception {
        // A sign-in stamped now, so today counts as already signed.
        synchronized (server.store()) {
            server.store().table("activeSigns").add(Json.obj("customerId", "1", "activeType", "2",
                    "signDate", String.valueOf(System.currentTimeMillis())));
        }
        QianActivity qian = start(QianActivity.class, new Intent());
        // Both the circle and the disabled area appear only after the asynchronous load, so the
        // wait covers both.
        Screens.waitUntil(() -> !circled().isEmpty() && !qian.findViewById(R.id.rl_info).isClickable());
        assertTrue(circled().contains(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))));

        // btn_ok leads to the points screen; the intent it starts names MyPointActivity.
        tap(qian.findViewById(R.id.btn_ok));
        assertEquals(MyPointActivity.class.getName(),
                CardCouponActivityTest.next(qian).getComponent().getClassName());
    }
}
