/*
 * Robolectric tests of the home tab of MainActivity against the stub server: the seeded banner,
 * the category grid and the recommended rows, the taps that start other screens, load-more and
 * pull-to-refresh, and the login gates. Each test waits for a seeded item name before it touches
 * any view. assertStarted keeps the checked intent in lastStarted so the lines after it can read
 * its extras. drag fakes vertical gestures over the refresh layout to page the list.
 */
package com.lanrador.gsd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.Screens;
import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.ui.activity.CateListActivity;
import com.lanrador.gsd.ui.activity.LoginActivity;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.ui.activity.ProjectDeatilActivity;
import com.lanrador.gsd.ui.activity.SearchActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeTabShowsSeededBannerCategoriesAndRecommendedItems() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The recommended item's name shows that the home data has loaded.
        Screens.waitUntil(() -> Screens.texts(activity).contains("深层补水护理"));

        Banner banner = Screens.find(activity.getWindow().getDecorView(), Banner.class);
        ViewPager pages = Screens.find(banner, ViewPager.class);
        assertEquals(3, pages.getAdapter().getCount());
        // fetch reads the image from the stub server over HTTP; bytes 1 to 3 of a PNG file are the
        // letters PNG of its signature.
        byte[] picture = Screens.fetch(server.baseUrl() + "img/banner_1.png"); // the first banner (seed)
        assertEquals("PNG", new String(picture, 1, 3, java.nio.charset.StandardCharsets.US_ASCII));
        GridView categories = Screens.find(activity.getWindow().getDecorView(), GridView.class);
        assertEquals(3, categories.getAdapter().getCount());
        assertTrue(Screens.texts(activity).contains("面部护理"));
    }

    // Row, grid cell, banner and search open their screens; load-more adds the next page and a
    // pull-to-refresh goes back to the first page, after which load-more works again.
    @Test
    public void homeTapsOpenTheirScreensAndLoadMoreAppendsRows() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitUntil(() -> Screens.texts(activity).contains("深层补水护理"));
        View home = homeView(activity);
        ShadowActivity shadow = shadowOf(activity);
        final RecyclerView recy = home.findViewById(R.id.recy);

        recy.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_item).performClick();
        assertStarted(shadow.getNextStartedActivity(), ProjectDeatilActivity.class);
        // lastStarted was set by the assertStarted call just above.
        assertEquals("1", lastStarted.getStringExtra("itemId"));

        GridView grid = Screens.find(home, GridView.class);
        // performItemClick calls the grid's item listener directly for position 1 and id 1, with
        // no touch.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertStarted(shadow.getNextStartedActivity(), CateListActivity.class);
        assertEquals("身体护理", ((CateData.DataBean) lastStarted.getParcelableExtra("data")).typeName);

        ViewPager pages = Screens.find(home, ViewPager.class);
        // A limit of 2 makes the pager keep all three banner pages as children so each one can be
        // clicked; the child order is not fixed, so the results are collected and checked with
        // contains.
        pages.setOffscreenPageLimit(2);
        Screens.waitUntil(() -> pages.getChildCount() == 3);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent intent = shadow.getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName() + ":" + intent.getStringExtra("itemId"));
        }
        assertTrue(opened.toString(), opened.contains(".ui.activity.ProjectDeatilActivity:2"));
        assertTrue(opened.toString(), opened.contains(".ui.activity.ProjectDeatilActivity:5"));
        // A banner without an itemId opens LoginActivity while logged out, so its extra reads as
        // null.
        assertTrue(opened.toString(), opened.contains(".ui.activity.LoginActivity:null"));

        home.findViewById(R.id.search).performClick();
        // Runs the posted main-looper work so the search click has taken effect before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(shadow.getNextStartedActivity(), SearchActivity.class);

        View refresh = home.findViewById(R.id.refresh);
        // The first page holds 12 rows and one pull-up adds 2, giving 14; scrolling to 13 binds
        // the last row so its text can appear.
        assertEquals(12, recy.getAdapter().getItemCount());
        drag(refresh, -1);
        Screens.waitUntil(() -> recy.getAdapter().getItemCount() == 14);
        recy.scrollToPosition(13);
        Screens.waitUntil(() -> Screens.texts(activity).contains("睫毛卸除护理"));

        // Back at the top, with the scroll settled, so the downward drag refreshes instead of
        // scrolling.
        recy.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 1);
        // The refresh drops back to 12 rows, and the next load-more reaches 14 again, so paging
        // started over from the first page.
        Screens.waitUntil(() -> recy.getAdapter().getItemCount() == 12);
        drag(refresh, -1);
        Screens.waitUntil(() -> recy.getAdapter().getItemCount() == 14);
    }

    // Sign-in and quick booking need a login.
    @Test
    public void signInAndQuickBookingWhileLoggedOutOpenLogin() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitUntil(() -> Screens.texts(activity).contains("深层补水护理"));
        View home = homeView(activity);

        home.findViewById(R.id.regist).performClick();
        // ButterKnife takes further clicks only after its posted re-enable has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(shadowOf(activity).getNextStartedActivity(), LoginActivity.class);
        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.rl_btn).performClick();
        assertStarted(shadowOf(activity).getNextStartedActivity(), LoginActivity.class);
    }

    /**
     * Written only by assertStarted and read straight after it, so each extras check refers to the
     * intent just asserted.
     */
    private Intent lastStarted;

    /**
     * Stores the intent before asserting, and compares the full class name of its component.
     */
    private void assertStarted(Intent intent, Class<?> screen) {
        lastStarted = intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * The root view of the first HomeFragment in MainActivity's support fragment manager; fails
     * the test when there is none.
     */
    private static View homeView(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home fragment");
    }

    /** Drags over the view: direction -1 pulls up (load more), 1 pulls down (refresh). */
    public static void drag(View view, int direction) {
        // Every event shares the down time t; ten moves of 60 px follow, then the up event at 600
        // px. For a height of 800 with direction -1, it goes down at 780, moves 720 to 180 and
        // ends at 180; with direction 1 it goes from 20 up to 620.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = direction < 0 ? view.getHeight() - 20 : 20;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + direction * 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, from + direction * 600, 0));
    }
}
