package com.lanrador.gsd.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A page that loads its data lazily. fetchData runs once the view exists and the page is visible
 * to the user: in a ViewPager that is when the page becomes the current one, and a fragment
 * shown outside a pager keeps the default visible hint, so it loads as soon as its view is
 * created. A new view (after the pager destroyed the old one) loads again when shown. Hosts may
 * also call fetchData directly to reload.
 */
public abstract class BasePageFragment extends BaseFragment {

    private boolean mViewCreated;
    private boolean mDataFetched;

    public abstract void fetchData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewCreated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mDataFetched = false;
    }

    private void prepareFetchData() {
        if (mViewCreated && getUserVisibleHint() && !mDataFetched) {
            // Marked first, so a fetchData that changes the visible hint does not run twice.
            mDataFetched = true;
            fetchData();
        }
    }
}
