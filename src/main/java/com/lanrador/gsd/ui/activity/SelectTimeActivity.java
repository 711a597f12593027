/*
 * Lets the user pick a reservation slot across a two-week span, with one ViewPager page and tab
 * per day. initData builds the day list and a SelectTimeFragment for each day. initView binds them
 * to the pager and gives each tab a custom view showing the weekday and the date. select records
 * the chosen slot and the date of the page on screen, and the OK button returns those three values
 * to the caller.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager2;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.DateBean;
import com.lanrador.gsd.ui.fragment.SelectTimeFragment;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeActivity extends BaseWhiteBarActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    TabLayout mTableLayout;

    private String mTimeId;
    private String mTimeDesc;
    private SelectTimeFragment mFragment;
    private List<Fragment> fragmentList;
    /**
     * Day list from DateUtils.getTwoWeekDate; tab i, fragment i and page i all use entry i.
     */
    private List<DateBean> title;
    private String itemId = "";
    private String sid = "";

    /**
     * Defaults to the first day, and select replaces it with the day of the page on screen at that
     * moment.
     */
    private String reservationDate;
    private int currentPos = 0;


    @Override
    public int initLayoutId() {
        return R.layout.activity_select_time;
    }

    @Override
    public void initData() {
        super.initData();
        // The first day in the two-week list is the default reservationDate; select() sets the day
        // of the chosen slot.
        title = DateUtils.getTwoWeekDate();
        reservationDate = title.get(0).dateNum;
        itemId = getIntent().getStringExtra("itemId");
        sid = getIntent().getStringExtra("sid");
        initTabs(title.size());
    }

    private void initTabs(int size) {
        fragmentList = new ArrayList<>();
        // 创建Fragement并且添加到list里面
        for (int i = 0; i < size; i++) {
            // Every fragment gets the same itemId and sid; only the date differs.
            mFragment = SelectTimeFragment.newInstance(title.get(i).dateNum, itemId, sid, "","order");
            fragmentList.add(mFragment);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.select_time), "");
        // Reads fragmentList and title, so initData must already have run.
        BaseViewNoTitleViewpager2 adapter = new BaseViewNoTitleViewpager2(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(adapter);
        // A limit equal to the day count keeps every day's fragment alive while the user switches
        // tabs.
        viewpager.setOffscreenPageLimit(title.size());
        mTableLayout.setupWithViewPager(viewpager);

        // custom tab views showing week name and date
        for (int i = 0; i < mTableLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTableLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getCustomView(i));
                if (tab.getCustomView() != null) {
                    View tabView = (View) tab.getCustomView().getParent();
                    // The tag stores the tab index so the shared click listener knows which day
                    // was pressed.
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }

            }
        }
    }

    private View getCustomView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_time_indicator_red_name, null);
        TextView tv = (TextView) view.findViewById(R.id.name);
        TextView tv1 = (TextView) view.findViewById(R.id.name1);
        tv.setText(title.get(i).weekName);
        String date = title.get(i).dateNum;
        // The tab shows the part after the first hyphen. If the date has no hyphen, indexOf gives
        // -1, index becomes 0 and the whole string is shown.
        int index = date.indexOf("-") + 1;
        String subDate = date.substring(index);

        tv1.setText(subDate);
        return view;
    }

    @OnClick({R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // mTimeId stays null until select is called, so pressing OK without a slot only
                // shows a prompt.
                if (mTimeId == null) {
                    ToastUtils.showShort(mContext, "请选择预约时间");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("timeid", mTimeId);
                intent.putExtra("tiemDesc", mTimeDesc);
                intent.putExtra("reserationDate", reservationDate);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    public void select(String timeId, String timeDesc) {
        this.mTimeId = timeId;
        this.mTimeDesc = timeDesc;
        // The date comes from the page on screen when select runs, not from the tab that was
        // clicked last.
        reservationDate = title.get(viewpager.getCurrentItem()).dateNum;
    }

    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks that day's fragment to load again for the stored sid and itemId.
            int position = (Integer) v.getTag();
            currentPos = position;
            ((SelectTimeFragment) fragmentList.get(position)).selectPorject(sid, itemId);

        }
    };
}
