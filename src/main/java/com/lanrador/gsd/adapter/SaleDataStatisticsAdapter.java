/*
 * Serves a fixed list of pre-built views as pager pages; each view is its own page key, attached
 * to the container on instantiate and detached on destroy.
 */
package com.lanrador.gsd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the sales statistics pager: each page is one of the given, already inflated views.
 */
public class SaleDataStatisticsAdapter extends PagerAdapter {

    private List<View> mViews;

    public SaleDataStatisticsAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mViews, so the same instance is re-added when the
        // page comes back.
        container.removeView((View) object);
    }
}
