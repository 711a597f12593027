package com.lanrador.gsd.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrador.gsd.R;
import com.lanrador.gsd.wdiget.CustomViewPager;
import com.lanrador.gsd.wdiget.bottombar.BottomBarItem;
import com.lanrador.gsd.wdiget.bottombar.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsFiveTabsAndATabTapChangesThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomBarLayout bar = activity.findViewById(R.id.bbl);
        CustomViewPager pager = activity.findViewById(R.id.main_viewpager);

        assertEquals(5, bar.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(bar.getChildAt(i) instanceof BottomBarItem);
        }
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        bar.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
    }
}
