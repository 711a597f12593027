/*
 * Checks the manager's monthly sales screen for June 2026 against the stub server's data, then
 * opens its three detail screens from that same activity and reads one figure from each. A second
 * test drives the item detail screen's card tab directly. It changes the activity's dateType and
 * time fields and asks the card fragment to fetch again, expecting the all-time total. The
 * StatisticsScreens helpers wait for texts, tap rows and build the next started activity.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.fragment.SaledItemCardProfitFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// The month's sales online / offline, then its three detail screens (per shop, items and item
// cards, products).
@RunWith(RobolectricTestRunner.class)
public class SaledCountActivityTest {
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
    public void monthSalesAndTheirDetailScreens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaledCountActivity.class).putExtra("time", "2026-06");
        SaledCountActivity activity = Robolectric.buildActivity(SaledCountActivity.class, intent).setup().get();
        // Waiting for the total shows that the data has arrived: 298 online plus 1062 offline
        // gives 1360.
        StatisticsScreens.waitFor(activity, "合计：1360元");
        assertEquals("298", text(activity, R.id.sale_online)); // an order paid in the app
        assertEquals("1062", text(activity, R.id.sale_subline)); // consumption records of sales
        assertEquals("298", text(activity, R.id.project_online));
        assertEquals("466", text(activity, R.id.product_subline));
        // Daily average over June's 30 days: 1360 / 30 = 45.333, shown to two places as 45.33.
        assertTrue(Screens.texts(activity).contains("日均销售：45.33元"));

        StatisticsScreens.tap(activity.findViewById(R.id.rl_item));
        // openNext builds the activity the last tap on the count screen started, so each detail
        // screen opens from the count screen, not from another detail.
        SaledProfitDetailActivity byShop = StatisticsScreens.openNext(activity);
        StatisticsScreens.waitFor(byShop, "悦颜美容五一广场店");
        // The member figure is read from the row that holds the shop's name, found through the
        // name view's parent.
        View line = (View) StatisticsScreens.text(byShop.findViewById(R.id.recy), "悦颜美容五一广场店").getParent();
        assertEquals("894", ((TextView) line.findViewById(R.id.member)).getText().toString());

        StatisticsScreens.tap(activity.findViewById(R.id.rl_item1));
        SaledItemDetailActivity items = StatisticsScreens.openNext(activity);
        StatisticsScreens.waitFor(items, "￥894");
        assertTrue(StatisticsScreens.shows(items.findViewById(R.id.viewpager), "全身精油SPA"));
        StatisticsScreens.tap(items.findViewById(R.id.rl_item2));
        // Switching to the card tab lists the cards; 4460 is their total for the June period.
        StatisticsScreens.waitFor(items, "悦颜综合卡"); // the cards opened in June
        assertTrue(Screens.texts(items).contains("￥4460"));

        StatisticsScreens.tap(activity.findViewById(R.id.rl_item2));
        SaledProDetailActivity products = StatisticsScreens.openNext(activity);
        StatisticsScreens.waitFor(products, "烟酰胺亮肤精华30ml");
        assertTrue(Screens.texts(products).contains("￥466"));
    }

    // 全部 (dateType "5") on the card tab asks for all time, not the period asked before.
    @Test
    public void cardTabWithAllTimeSendsNoPeriod() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaledItemDetailActivity.class)
                .putExtra("dateType", "2").putExtra("time", "2026-06");
        SaledItemDetailActivity activity = Robolectric.buildActivity(SaledItemDetailActivity.class, intent).setup().get();
        StatisticsScreens.tap(activity.findViewById(R.id.rl_item2));
        StatisticsScreens.waitFor(activity, "￥4460");

        // Setting the two fields and calling fetchData on the card fragment reproduces choosing
        // 全部; the total rises from 4460 to 6920 once no period limits the cards.
        activity.dateType = "5";
        activity.time = "全部";
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SaledItemCardProfitFragment) {
                ((SaledItemCardProfitFragment) f).fetchData();
            }
        }
        StatisticsScreens.waitFor(activity, "￥6920");
    }

    private static String text(SaledCountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
