/*
 * Shows two pages in a pager, a project page and a product card page, and switches between them
 * with a tab indicator; the title bar also lets the user pick a day. init creates both fragments
 * into pageList, initView hands that list to the pager adapter, and the indicator callback records
 * which page is current. Picking a date stores it in selectTime, shows it as the title and asks
 * only the current page to fetch again.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager2;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.ui.fragment.KoukaProductPageFragment;
import com.lanrador.gsd.ui.fragment.KoukaProjectPageFragment;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.ChangeIndicator;
import com.lanrador.gsd.wdiget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class KoukaHistoryActivity extends BaseWhiteBarActivity {


    @BindView(R.id.indicator)
    ChangeIndicator indicator;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    private List<Fragment> pageList = new ArrayList<>();
    /**
     * Index of the page being shown. Only the indicator callback changes it, and titleClick reads
     * it to decide which fragment refreshes.
     */
    private int currentPage = 0;

    /**
     * Starts as the current time from init and is replaced by each picked date. It is public, so
     * code outside this class can read it.
     */
    public String selectTime;
    private KoukaProductPageFragment productPage;
    private KoukaProjectPageFragment projectPage;

    @Override
    public int initLayoutId() {
        return R.layout.activity_kouka_history;
    }

    @Override
    public void init() {
        super.init();
        selectTime = DateUtils.getCurrentTime();
        // The order in pageList sets the pager positions: project at 0 and product at 1, matching
        // the order of the indicator titles in initView.
        pageList.add(projectPage = new KoukaProjectPageFragment());
        pageList.add(productPage = new KoukaProductPageFragment());
    }

    @Override
    public void initView() {
        super.initView();
        indicator.setTitle(getString(R.string.project_kouka), getString(R.string.kouka_product_card));
        setTitleBarTitle(R.drawable.back, DateUtils.getCurrentTime(), "");
        setRightTextColor(getResources().getColor(R.color.orange));
        BaseViewNoTitleViewpager2 adapter = new BaseViewNoTitleViewpager2(getSupportFragmentManager(), pageList);
        viewpager.setAdapter(adapter);
    }


    @Override
    public void initListener() {
        super.initListener();

        indicator.setOnTimeSelect(new ChangeIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                currentPage = which;

                // Any value other than 0 or 1 still changes currentPage but leaves the pager where
                // it was.
                if (which == 0) {
                    viewpager.setCurrentItem(0);
                } else if (which == 1) {
                    viewpager.setCurrentItem(1);
                }
            }
        });
    }


    @Override
    public void titleClick() {
        super.titleClick();

        Utils.alertTimerPicker(this, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Utils.TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                // Assigned before fetchData runs, so a page that reads selectTime during its fetch
                // sees the new date.
                selectTime = date;
                setTitleBarTitle(selectTime);

                if (currentPage == 0) {
                    projectPage.fetchData();
                } else {
                    productPage.fetchData();
                }


            }
        });


    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
