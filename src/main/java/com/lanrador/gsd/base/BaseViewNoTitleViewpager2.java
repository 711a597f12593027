package com.lanrador.gsd.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * List-based twin of BaseViewNoTitleViewpager: one page per fragment in the list, no titles. A
 * null list reports zero pages.
 */
public class BaseViewNoTitleViewpager2 extends FragmentPagerAdapter {

    private List<Fragment> mPages;

    public BaseViewNoTitleViewpager2(FragmentManager fm, List<Fragment> mPages) {
        super(fm);
        this.mPages = mPages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages != null ? mPages.get(position) : null;
    }

    @Override
    public int getCount() {
        return mPages != null ? mPages.size() : 0;
    }
}
