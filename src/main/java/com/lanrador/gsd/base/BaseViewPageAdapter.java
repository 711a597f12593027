package com.lanrador.gsd.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, titled by the string at the same index, so TabLayout.setupWithViewPager
 * can build its tabs from it. Both lists must have the same order and size.
 */
public class BaseViewPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mPages;
    private List<String> mTitles;

    public BaseViewPageAdapter(FragmentManager fm, List<Fragment> mPages, List<String> mTitles) {
        super(fm);
        this.mPages = mPages;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
