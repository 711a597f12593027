/*
 * Drives the points screen against a StubServer. It waits for the list to bind three rows and
 * checks the goods row. It then taps the first row's name to reach the point records and taps the
 * third row to reach that goods item's detail. The launching, tapping and intent-capturing helpers
 * come from CardCouponActivityTest, so this test shares their behavior and login.
 */
package com.lanrador.gsd.ui.activity;

import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.data;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.layOut;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.next;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.row;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.start;
import static com.lanrador.gsd.ui.activity.CardCouponActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** Points, point records (assets/test.txt) and point goods detail. */
@RunWith(RobolectricTestRunner.class)
public class MyPointActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test method gets its own server and data.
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

    @Test
    public void pointsGoodsRecordsAndGoodsDetail() throws Exception {
        MyPointActivity points = start(MyPointActivity.class, new Intent());
        RecyclerView recy = points.findViewById(R.id.recy);
        // The wait checks both the row count and the first row's bound text, so the assertions
        // below don't read rows that are counted but not yet filled.
        Screens.waitUntil(() -> data(points).size() == 3
                && ((TextView) row(points, recy, 0).findViewById(R.id.name)).getText().toString().equals("120"));
        TextView goods = row(points, recy, 2).findViewById(R.id.name);
        assertEquals("肩颈舒缓理疗体验", goods.getText().toString());
        assertEquals("300积分", ((TextView) row(points, recy, 2).findViewById(R.id.tv_point)).getText().toString());

        // Tapping the name view inside row 0 starts the records screen; next(points) takes the
        // intent that points started, and start launches that screen from it.
        tap(row(points, recy, 0).findViewById(R.id.name));
        PointRecordActivity record = start(PointRecordActivity.class, next(points));
        layOut(record);
        List<String> shown = Screens.texts(record);
        // containsAll checks only that each text is present, not their order; passing
        // shown.toString() as the message prints everything that was found if the check fails.
        assertTrue(shown.toString(), shown.containsAll(List.of("2026-12", "获得 30", "使用 100", "1180积分",
                "每日签到", "+10", "2026-11", "深层补水护理消费")));

        // Tapping the whole third row, not its name view, starts the goods detail; its intent
        // carries gid "2".
        tap(row(points, recy, 2));
        Intent intent = next(points);
        assertEquals("2", intent.getStringExtra("gid"));
        PointGoodsDetailActivity detail = start(PointGoodsDetailActivity.class, intent);
        RecyclerView info = detail.findViewById(R.id.recy);
        // The detail list holds two items, and its first row repeats the goods name and the
        // "300积分" points from the list row.
        Screens.waitUntil(() -> info.getAdapter().getItemCount() == 2);
        assertEquals("肩颈舒缓理疗体验", ((TextView) row(detail, info, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("300积分", ((TextView) row(detail, info, 0).findViewById(R.id.tv_point)).getText().toString());
    }
}
