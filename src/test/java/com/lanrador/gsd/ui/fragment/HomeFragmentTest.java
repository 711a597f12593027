package com.lanrador.gsd.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.lanrador.gsd.Screens;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        Screens.waitUntil(() -> Screens.texts(activity).contains("深层补水护理"));

        Banner banner = Screens.find(activity.getWindow().getDecorView(), Banner.class);
        ViewPager pages = Screens.find(banner, ViewPager.class);
        assertEquals(3, pages.getAdapter().getCount());
        GridView categories = Screens.find(activity.getWindow().getDecorView(), GridView.class);
        assertEquals(3, categories.getAdapter().getCount());
        assertTrue(Screens.texts(activity).contains("面部护理"));
    }
}
