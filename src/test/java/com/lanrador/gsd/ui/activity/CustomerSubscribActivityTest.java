/*
 * Opens the reservations screen for a given month with a shop-1 manager logged in and checks the
 * split counts and the daily average. It then opens the online detail per shop. Finally it picks
 * the first entry of the title's picker, which switches the counts to all time.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// The month's reservations split online / offline and member / non-member, then the online
// detail per shop; 全部 on the title's picker counts all time.
@RunWith(RobolectricTestRunner.class)
public class CustomerSubscribActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
        StatisticsScreens.loginManager("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void monthReservationsAndTheirOnlineDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSubscribActivity.class).putExtra("time", "2026-06");
        CustomerSubscribActivity activity = Robolectric.buildActivity(CustomerSubscribActivity.class, intent).setup().get();
        StatisticsScreens.waitFor(activity, "预约总数：5");
        assertEquals("线上预约：3", text(activity, R.id.online_subscribe));
        assertEquals("线下预约：2", text(activity, R.id.subline_subscribe));
        assertEquals("会员预约：3", text(activity, R.id.member_subscrib));
        assertEquals("非会员预约：1", text(activity, R.id.other_subscrib1));
        // 5 over the 30 days of the month is 0.1666..., shown as 0.17.
        assertEquals("日均预约：0.17", text(activity, R.id.day_average));

        StatisticsScreens.tap(activity.findViewById(R.id.rl_item2));
        CustomerSubscribeDetailActivity detail = StatisticsScreens.openNext(activity);
        StatisticsScreens.waitFor(detail, "悦颜美容五一广场店");
        // The shop name's parent is the row holding the member and non-member counts: 2 + 1 = 3,
        // the month's online total.
        View line = (View) StatisticsScreens.text(detail.findViewById(R.id.recy), "悦颜美容五一广场店").getParent();
        assertEquals("2", ((TextView) line.findViewById(R.id.member)).getText().toString());
        assertEquals("1", ((TextView) line.findViewById(R.id.not_member)).getText().toString());

        StatisticsScreens.tap(activity.findViewById(R.id.tvTitle));
        // pick(0, 0) chooses the first entries of the picker, which the title then shows as 全部.
        StatisticsScreens.pick(0, 0);
        StatisticsScreens.waitFor(activity, "预约总数：23"); // every booking of shop 1 not cancelled
        assertEquals("全部", text(activity, R.id.tvTitle));
    }

    private static String text(CustomerSubscribActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
