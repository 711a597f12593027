/*
 * Robolectric tests of the found tab, run against a stub server. A test stores login keys through
 * logIn and then calls openFoundTab, which builds MainActivity, selects bottom-bar item 3 and
 * waits until the first seeded diary row shows. Clicks on favour and follow are then checked in
 * the stub server's diaryFavorites and shopConcerns tables. The helpers are public and static; row
 * finds the list row that shows a given text.
 */
package com.lanrador.gsd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.wdiget.bottombar.BottomBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** The diary feed on the found tab, favour and follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FoundFragmentTest {
    /**
     * Seed texts that openFoundTab and row look for; DIARY2's row carries the follow button that
     * is checked.
     */
    public static final String DIARY1 = "第一次做深层补水，皮肤喝饱了水，美容师手法很温柔！";
    public static final String DIARY2 = "五一广场店肩颈理疗新品上线，欢迎到店体验。";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Done before the server starts in each test, so a debounce left by an earlier test cannot
        // swallow this test's first click.
        enableClicks();
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Undoes ButterKnife's click debounce left over from an earlier test: it re-enables clicks in
     * a posted runnable, which Robolectric drops between tests.
     */
    public static void enableClicks() throws Exception {
        // The field is static, so setBoolean takes null as its target.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Logs the customer 13800000001 in as the login and Mine screens leave it. */
    public static void logIn(String customerId, String wxUid, String status) {
        Context app = RuntimeEnvironment.getApplication();
        // manager_id gets the wxUid, which is the wuId the favourite is later stored under;
        // AUTH_RELEASE_DIARY is always set to "1".
        SpUtil.putString(app, "user_id", customerId);
        SpUtil.putString(app, "manager_id", wxUid);
        SpUtil.putString(app, "account_status", status);
        SpUtil.putString(app, "AUTH_RELEASE_DIARY", "1");
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    public static View row(View root, String text) {
        // Depth-first and in child order: on a TextView whose whole text matches, it climbs the
        // parents until it reaches the one whose parent is a RecyclerView and returns that row; it
        // returns null when no view matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!(v.getParent() instanceof RecyclerView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static MainActivity openFoundTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomBarLayout) activity.findViewById(R.id.bbl)).setCurrentItem(3);
        // Returns only once the diary list has bound its first row, so callers can look rows up
        // straight away.
        Screens.waitUntil(() -> row(activity.getWindow().getDecorView(), DIARY1) != null);
        return activity;
    }

    @Test
    public void feedShowsTabsAndDiariesAndFavourAndFollowReachTheServer() throws Exception {
        logIn("1", "1001", "0");
        MainActivity activity = openFoundTab();
        View decor = activity.getWindow().getDecorView();
        assertTrue(Screens.texts(activity).contains("卫生创优"));
        // The feed categories are also cached in SpUtil under found_cate_json.
        assertTrue(SpUtil.getString(activity, "found_cate_json").contains("创业故事"));

        TextView favor = row(decor, DIARY1).findViewById(R.id.favor);
        assertFalse(favor.isSelected());
        favor.performClick();
        Screens.waitUntil(() -> ((TextView) row(decor, DIARY1).findViewById(R.id.favor)).isSelected());
        // Reads under the store's lock, so the count is taken while no other holder of the lock is
        // changing it.
        synchronized (server.store()) {
            // Exactly one favourite of user 1001 for diary 1.
            assertEquals(1, server.store().findAll("diaryFavorites", "wuId", "1001").stream()
                    .filter(f -> f.get("diaryId").getAsString().equals("1")).count());
        }

        // Runs the main-looper tasks due within 600 ms, so the click re-enable left pending by the
        // favour click has run before the follow click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView follow = row(decor, DIARY2).findViewById(R.id.foucus_on);
        // DIARY2's shop starts out followed (had_focus); one click turns the label to focus and
        // removes user 1001's row for shop 1.
        assertEquals(activity.getString(R.string.had_focus), follow.getText().toString());
        follow.performClick();
        Screens.waitUntil(() -> activity.getString(R.string.focus).equals(
                ((TextView) row(decor, DIARY2).findViewById(R.id.foucus_on)).getText().toString()));
        synchronized (server.store()) {
            assertTrue(server.store().findAll("shopConcerns", "wxUid", "1001").stream()
                    .noneMatch(c -> c.get("shopId").getAsString().equals("1")));
        }
    }

    @Test
    public void favourWhileLoggedOutOnlyAsksToLogIn() throws Exception {
        // No logIn here, so the favour click only toasts login_tip, and no favourite by 1001 is
        // written for diary 1.
        MainActivity activity = openFoundTab();
        row(activity.getWindow().getDecorView(), DIARY1).findViewById(R.id.favor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().findAll("diaryFavorites", "diaryId", "1").stream()
                .noneMatch(f -> f.get("wuId").getAsString().equals("1001")));
    }
}
