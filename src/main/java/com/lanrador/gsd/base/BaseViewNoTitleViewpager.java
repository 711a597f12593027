/*
 * Serves a fixed array of fragments to a pager. The position indexes the array directly and the
 * count is its length; a null array gives zero pages.
 */
package com.lanrador.gsd.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BaseViewNoTitleViewpager extends FragmentPagerAdapter {

    private Fragment[] mPages;

    public BaseViewNoTitleViewpager(FragmentManager fm, Fragment[] mPages) {
        super(fm);
        this.mPages = mPages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages != null ? mPages[position] : null;
    }


    @Override
    public int getCount() {
        return mPages != null ? mPages.length : 0;
    }
}
