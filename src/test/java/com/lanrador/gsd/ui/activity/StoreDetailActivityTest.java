/*
 * Drives StoreDetailActivity under Robolectric against a StubServer that each test starts fresh
 * and stops afterwards. Every test opens the store through open, which waits until the follow
 * button exists and the item list has loaded. Follow taps go through tapAfterAPause so the app's
 * fast-click guard does not drop them. Each follow or unfollow is checked twice: on screen, and in
 * the stub server's shopConcerns collection via concern. The map test installs a package in the
 * shadow package manager between two route choices, so the second choice sees an installed map
 * app.
 */
package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.wdiget.BottomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class StoreDetailActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so follows written by one test are not seen by the
     * next.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The store shows its items; follow is stored and shown, a second tap unfollows; the map
    // choice toasts for a missing map app and hands the route to an installed one.
    @Test
    public void followTheStoreAndRouteToItWithAnInstalledMapApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Setting user_id and manager_id makes the screen act for a logged-in user; manager_id
        // 1001 is also the wxUid that concern later looks the follow up by.
        SpUtil.putString(app, "user_id", "1");
        SpUtil.putString(app, "manager_id", "1001");
        final StoreDetailActivity store = open("2");
        assertTrue(Screens.texts(store).contains("纯色美甲"));

        // The label only changes once the follow request completes, hence the wait on the
        // had_focus text rather than an immediate check.
        tapAfterAPause(store, R.id.foucus_on);
        Screens.waitUntil(() -> Screens.texts(store).contains(store.getString(R.string.had_focus)));
        assertNotNull(concern(server.store(), "1001", "2"));
        // The second tap unfollows; the pause inside tapAfterAPause keeps it outside the 500 ms
        // window of the first tap.
        tapAfterAPause(store, R.id.foucus_on);
        Screens.waitUntil(() -> Screens.texts(store).contains(store.getString(R.string.focus)));
        assertNull(concern(server.store(), "1001", "2"));

        // No map app is installed yet, so choosing the first map option only shows a toast and
        // starts nothing.
        store.findViewById(R.id.location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gaode).performClick();
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());

        // Registering the package with the shadow package manager is what lets the next route
        // choice treat that map app as installed.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        store.findViewById(R.id.location).performClick();
        BottomDialog maps = (BottomDialog) ShadowDialog.getLatestDialog();
        maps.findViewById(R.id.baidu).performClick();
        // The route is handed over as an intent aimed at the installed package, with region and
        // destination as query parameters of its data URI.
        Intent route = shadowOf(store).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertEquals("长沙市", route.getData().getQueryParameter("region"));
        assertEquals("长沙市岳麓区麓山南路168号2楼", route.getData().getQueryParameter("destination"));
    }

    // Following while logged out only asks to log in.
    @Test
    public void followWhileLoggedOutShowsLoginTip() throws Exception {
        // No user_id is set here, so the tap only toasts the login tip; the follower count of shop
        // 1 is read before and after to show nothing was written.
        StoreDetailActivity store = open("1");
        int followers = server.store().findAll("shopConcerns", "shopId", "1").size();
        tapAfterAPause(store, R.id.foucus_on);
        assertEquals(store.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(followers, server.store().findAll("shopConcerns", "shopId", "1").size());
    }

    private static StoreDetailActivity open(String shopId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("shopId", shopId);
        final StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        // Waiting for both the follow button and an item name means callers start only after the
        // detail request has filled the screen.
        Screens.waitUntil(() -> store.findViewById(R.id.foucus_on) != null && Screens.texts(store).contains("睫毛卸除护理"));
        return store;
    }

    /** Utils.isFastClick drops a click within 500 ms of the last one. */
    private static void tapAfterAPause(StoreDetailActivity store, int id) {
        // Advances the main looper's clock by 600 ms, just past the 500 ms window; for example,
        // two taps with no pause would be 0 ms apart and the second would be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        store.findViewById(id).performClick();
    }

    private static Object concern(Store store, String wxUid, String shopId) {
        // Synchronizes on the store while reading it, as the order helper does; returns the first
        // concern of the shop whose wxUid matches, or null when none does.
        synchronized (store) {
            return store.findAll("shopConcerns", "shopId", shopId).stream()
                    .filter(c -> wxUid.equals(c.get("wxUid").getAsString())).findFirst().orElse(null);
        }
    }
}
