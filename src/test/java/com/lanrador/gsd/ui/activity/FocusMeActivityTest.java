/*
 * Checks that FocusMeActivity lists the followers of the logged-in staff member's shop with the
 * newest follow first, each row showing its follow day. It logs in through StaffBookingScreens and
 * reads every shown text in screen order to compare positions.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.StaffBookingScreens.text;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Who follows my shop, newest first. */
@RunWith(RobolectricTestRunner.class)
public class FocusMeActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // A technician's shop is kept under tech_shop_id only; the list is still that shop's.
    @Test
    public void listsTheFollowersOfTheShopWithTheirDay() throws Exception {
        // StaffBookingScreens.login sets the account whose shop the list belongs to.
        StaffBookingScreens.login("1");
        FocusMeActivity activity = Robolectric.buildActivity(FocusMeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        text(root, "小雨");
        List<String> shown = Screens.texts(activity);
        int newest = shown.indexOf("吴静");
        // Order is proved by text positions: newest follower first, the middle one next, the
        // oldest last. The newest >= 0 check also catches a missing name, whose index would be -1
        // and would otherwise pass the comparisons.
        assertTrue(newest >= 0 && newest < shown.indexOf("周晓") && shown.indexOf("周晓") < shown.indexOf("小雨"));
        assertTrue(shown.contains("关注时间：2024-10-12"));
        assertTrue(shown.contains("关注时间：2024-05-02"));
    }
}
