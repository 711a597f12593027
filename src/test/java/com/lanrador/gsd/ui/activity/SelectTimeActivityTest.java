/*
 * Checks that the time picker's result keeps the day on which a slot was chosen, even when another
 * day is viewed afterwards, and that confirming with no slot only toasts and sets no result. Day
 * taps and slot choice go through BookingScreens helpers.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.BookingScreens.day;
import static com.lanrador.gsd.ui.activity.BookingScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Time picker: the booking day is the day of the chosen slot. */
@RunWith(RobolectricTestRunner.class)
public class SelectTimeActivityTest {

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
    public void slotKeepsItsDayWhenAnotherDayIsLookedAtAfterwards() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTimeActivity.class)
                .putExtra("itemId", "11").putExtra("sid", "2");
        SelectTimeActivity times = Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get();
        tap(times.findViewById(R.id.ok));
        // With no slot chosen, ok shows a toast and leaves no result intent.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(times).getResultIntent());

        // Day 2 is viewed and left, the first slot is picked on day 1, then day 2 is viewed again
        // before ok.
        BookingScreens.tapDay(times.mTableLayout, 2);
        BookingScreens.tapDay(times.mTableLayout, 1);
        BookingScreens.pickFirstSlot(times, 1);
        BookingScreens.tapDay(times.mTableLayout, 2);
        tap(times.findViewById(R.id.ok));
        Intent result = shadowOf(times).getResultIntent();
        // The three extras are joined with | so that one assertion compares them all: slot id 1,
        // 09:00-10:00 and the date of day 1, not day 2.
        assertEquals("1|09:00-10:00|" + day(1), result.getStringExtra("timeid") + "|"
                + result.getStringExtra("tiemDesc") + "|" + result.getStringExtra("reserationDate"));
    }
}
