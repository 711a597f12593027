package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.wdiget.ScaleViewPagerIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.Json;
import stubserver.StubServer;

// S16: the statistics dashboard, one page a month, each page counting that month's records.
@RunWith(RobolectricTestRunner.class)
public class DataAnalyseActivityTest {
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
    public void monthPageShowsThatMonthsFiguresAndTilesOpenWithTheMonth() throws Exception {
        // The tabs are the last 12 months from today: this month and the one three months back.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat yearMonth = new SimpleDateFormat("yyyy-MM", Locale.US);
        String now = yearMonth.format(calendar.getTime());
        calendar.add(Calendar.MONTH, -3);
        String back = yearMonth.format(calendar.getTime());
        seed(now, back);

        DataAnalyseActivity activity = Robolectric.buildActivity(DataAnalyseActivity.class).setup().get();
        ScaleViewPagerIndicator indicator = activity.findViewById(R.id.indicator);
        StatisticsScreens.tap(StatisticsScreens.text(indicator, now));
        View current = page(activity, now);
        Screens.waitUntil(() -> "3".equals(text(current, R.id.regist_num)) && "466".equals(text(current, R.id.sale_amount))
                && "4".equals(text(current, R.id.not_active_num)));

        assertEquals("5", text(current, R.id.subscrib_num));
        assertEquals("180", text(current, R.id.consum_amount));
        assertEquals("2", text(current, R.id.point_member_num));

        StatisticsScreens.tap(StatisticsScreens.text(indicator, back));
        View earlier = page(activity, back);
        Screens.waitUntil(() -> "2".equals(text(earlier, R.id.regist_num)) && "100".equals(text(earlier, R.id.sale_amount))
                && "1".equals(text(earlier, R.id.not_active_num)));
        assertEquals("1", text(earlier, R.id.subscrib_num));
        assertEquals("50", text(earlier, R.id.consum_amount));
        assertEquals("1", text(earlier, R.id.point_member_num));

        StatisticsScreens.tap(current.findViewById(R.id.regist));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistStatisticsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(now, next.getStringExtra("time"));
    }

    /**
     * Replaces the dashboard's records of the two months (shop 1, plus a shop-2 record that must
     * not count). The points and inactive tiles count every member registered by the month's end,
     * so all registrations are replaced, not only the two months'.
     */
    private void seed(String now, String back) {
        synchronized (server.store()) {
            server.store().table("statRegistrations").clear();
            for (String table : new String[]{"statReservations", "statSales", "statConsumptions"}) {
                server.store().table(table).removeIf(r -> Json.str(r, "date").startsWith(now)
                        || Json.str(r, "date").startsWith(back));
            }
            List<JsonObject> regs = server.store().table("statRegistrations");
            regs.add(member("951", "1", back + "-10", 300));
            regs.add(member("954", "1", back + "-20", 0));
            regs.add(member("952", "1", now + "-03", 0));
            regs.add(member("953", "1", now + "-12", 80));
            regs.add(member("955", "1", now + "-15", 0));
            regs.add(member("961", "2", now + "-08", 50));
            List<JsonObject> reservations = server.store().table("statReservations");
            reservations.add(Json.obj("shopId", "1", "date", back + "-11", "reservationType", "0", "member", "1", "customerName", "甲"));
            for (String day : new String[]{"-02", "-04", "-09", "-16", "-25"}) {
                reservations.add(Json.obj("shopId", "1", "date", now + day, "reservationType", "1", "member", "0", "customerName", "乙"));
            }
            reservations.add(Json.obj("shopId", "2", "date", now + "-05", "reservationType", "0", "member", "1", "customerName", "丙"));
            List<JsonObject> sales = server.store().table("statSales");
            sales.add(Json.obj("shopId", "1", "date", back + "-12", "kind", "item", "goodsId", "1", "saleType", "0", "amount", 100));
            sales.add(Json.obj("shopId", "1", "date", now + "-06", "kind", "item", "goodsId", "2", "saleType", "0", "amount", 298));
            sales.add(Json.obj("shopId", "1", "date", now + "-20", "kind", "product", "goodsId", "1", "saleType", "1", "amount", 168));
            sales.add(Json.obj("shopId", "2", "date", now + "-07", "kind", "item", "goodsId", "1", "saleType", "1", "amount", 500));
            List<JsonObject> consumptions = server.store().table("statConsumptions");
            consumptions.add(Json.obj("shopId", "1", "date", back + "-14", "kind", "item", "goodsId", "1", "techId", "1", "customerId", "951", "amount", 50));
            consumptions.add(Json.obj("shopId", "1", "date", now + "-13", "kind", "item", "goodsId", "1", "techId", "1", "customerId", "953", "amount", 180));
            consumptions.add(Json.obj("shopId", "2", "date", now + "-13", "kind", "item", "goodsId", "1", "techId", "1", "customerId", "961", "amount", 90));
        }
    }

    private static JsonObject member(String customerId, String shopId, String registerDate, int points) {
        return Json.obj("customerId", customerId, "customerName", "会员" + customerId, "shopId", shopId, "registerDate", registerDate,
                "oldCustomer", "0", "member", "1", "birthdayStr", "", "points", points);
    }

    private static View page(DataAnalyseActivity activity, String month) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (month.equals(f.getArguments().getString("time"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + month);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
