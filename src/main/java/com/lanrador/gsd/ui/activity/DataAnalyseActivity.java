/*
 * Shows a data-analysis screen as swipeable StatisticsFragment pages, one for each month label
 * that DateUtils.getMonthList returns. A ScaleViewPagerIndicator above the pages shows those
 * labels. Each fragment receives its label through getInstance, and the fragment list feeds a
 * BaseViewNoTitleViewpager2 adapter.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager2;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.ui.fragment.StatisticsFragment;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.wdiget.ScaleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据分析界面
 */
public class DataAnalyseActivity extends BaseWhiteBarActivity {

    @BindView(R.id.indicator)
    ScaleViewPagerIndicator mIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private List<String> mTitles;
    private List<Fragment> mFragmentList;

    @Override
    public int initLayoutId() {
        return R.layout.activity_data_analysis;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.data_analysis), "");
        // The labels serve both as tab titles and as fragment arguments, so the list order is the
        // page order.
        mTitles = DateUtils.getMonthList();
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < mTitles.size(); i++) {
            mFragmentList.add(StatisticsFragment.
                    getInstance(mTitles.get(i)));
        }
        BaseViewNoTitleViewpager2 adapter = new BaseViewNoTitleViewpager2(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        // Setting the off-screen limit to the page count keeps every page in memory instead of
        // releasing those far from the current one.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        // The indicator gets the same title list the fragments were built from, so tab i labels
        // page i.
        mIndicator.setViewPager(mViewPager, mTitles);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The listener is registered through the indicator, and all three callbacks are empty, so
        // page changes trigger nothing extra here.
        mIndicator.setPageChageListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * finishActivity and rightTitleClick only delegate to the base class; the right title text is
     * set empty in initView.
     */
    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
    }

}
