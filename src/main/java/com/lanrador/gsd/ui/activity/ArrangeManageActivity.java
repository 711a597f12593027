/*
 * Lets a manager set one technician's working time slots over the days returned by
 * DateUtils.getTwoWeekDate(). Each day gets a tab and a SelectTimeFragment page in a ViewPager.
 * The technician id, picked in SelectTechSingleActivity or read from preferences, is handed to a
 * page through setTechId when that page is brought up. The picked slots live in the static map
 * SelectTimeFragment.arrangeTime, which all pages share and which is cleared when the technician
 * changes. On confirm that map becomes a list of ArrangeDateBean and is sent as JSON to
 * saveArrangeTime; a reply code of "100" closes the screen.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseViewNoTitleViewpager2;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ArrangeDateBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.DateBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.fragment.SelectTimeFragment;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ArrangeManageActivity extends BaseWhiteBarActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private BaseViewNoTitleViewpager2 adapter;
    /**
     * One SelectTimeFragment per entry of title, in the same order as the tabs; onActivityResult
     * and the tab listener cast its items back to SelectTimeFragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the day last brought up through a tab click or getTime; the tab listener compares
     * against it so that clicking the current tab again does nothing.
     */
    private int currentPos = 0;

    @Override
    public int initLayoutId() {
        return R.layout.activity_arrange_manage;
    }

    @Override
    public void init() {
        super.init();
    }

    @BindView(R.id.rl_btn)
    RelativeLayout rl_btn;
    @BindView(R.id.warm_tip)
    TextView warm_tip;
    @BindView(R.id.store_info)
    TextView store_info;
    @BindView(R.id.select_status)
    ImageView select_status;

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.arrange_manage), "");
        warm_tip.setTextColor(getResources().getColor(R.color.orange));
        select_status.setImageResource(R.drawable.select_time_mark_selectable_orange);
        // title must be filled before initTabs and getCustomView, which both index it by tab
        // position; reservationDate starts at the first day.
        title = DateUtils.getTwoWeekDate();
        reservationDate = title.get(0).dateNum;
        // For account status "1", the technician picker is hidden and the own "tech_id" from
        // preferences goes to every day page, which shows that day as soon as it is first shown.
        if (SpUtil.getString(mContext, "account_status").equals("1")) {
            rl_btn.setVisibility(View.GONE);
            techid = SpUtil.getString(mContext, "tech_id");
        }
        // Fragments are built with the techid as it stands now, which is null unless account
        // status is "1".
        initTabs(title.size());


        BaseViewNoTitleViewpager2 adapter = new BaseViewNoTitleViewpager2(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // A limit equal to the day count keeps every day's page alive while paging, so slot
        // choices made on one page are not lost when it scrolls out of view.
        mViewPager.setOffscreenPageLimit(title.size());
        // setupWithViewPager creates one tab per adapter page, so the loop below walks the same
        // indices as fragmentList and title.
        tablayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getCustomView(i));
                if (tab.getCustomView() != null) {
                    // The custom view's parent is the tab's own view; it is tagged with the tab
                    // index so the one shared listener can tell which day was clicked.
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
        }
    }

    @OnClick({R.id.ok, R.id.rl_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // techid is set only by the account-status "1" branch in initView or by a
                // technician returned to onActivityResult, so nothing is sent before one of those
                // has run.
                if (techid == null) {
                    ToastUtils.showShort(mContext, getString(R.string.select_tech));
                    return;
                }
                String json = JSONArray.toJSONString(getJsonArray());
                submit(json);
                break;
            case R.id.rl_btn:
                // Request code 1000 is the one onActivityResult checks for.
                Intent intent = new Intent(mContext, SelectTechSingleActivity.class);
                intent.putExtra("type", "arrange");
                startActivityForResult(intent, 1000);
                break;
        }
    }

    private Dialog dialog;
    private String techid;

    /**
     * Reused buffer that getJsonArray clears and refills on each call.
     */
    List<ArrangeDateBean> dataList = new ArrayList<>();
    private Map<String, Set<Integer>> arrangeTime = new HashMap<>();

    private Set<Integer> mTimeIds = new TreeSet<>(new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o1 - o2;
        }
    });

    /**
     * Builds one ArrangeDateBean per entry of the shared static map, pairing the entry key with
     * its comma-joined slot ids, an empty third value, the current techid and the "manager_id"
     * preference. An entry holding an empty set still yields a bean, with "" as its id string.
     */
    public List<ArrangeDateBean> getJsonArray() {
        dataList.clear();

        Set<Map.Entry<String, Set<Integer>>> entries = SelectTimeFragment.arrangeTime.entrySet();
        for (Map.Entry<String, Set<Integer>> entry : entries) {
            String key = entry.getKey();
            Set<Integer> value = entry.getValue();
            ArrangeDateBean ad = new ArrangeDateBean(getStrs(value), key, "", techid, SpUtil.getString(mContext, "manager_id"));
            dataList.add(ad);
        }
        return dataList;
    }

    private void submit(String json) {
        // The loading view is hidden in onComplete or onError, not in onNext; the request runs on
        // the io scheduler and its result is handled on the main thread.
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.saveArrangeTime(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean bean) {
                        ToastUtils.showShort(mContext, bean.message);
                        // The server message is shown whatever the outcome, but only code "100"
                        // closes the screen. On error the loading view is hidden and the error is
                        // shown.
                        if (bean.code.equals("100")) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Joins the ids in the set's own iteration order with commas and no trailing comma, for
     * example {3, 5, 8} gives "3,5,8"; a null or empty set gives "".
     */
    private String getStrs(Set<Integer> mTimeIds) {
        String s;
        if (mTimeIds == null || mTimeIds.isEmpty()) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Integer id : mTimeIds) {
                sb.append(id + ",");
            }
            // A non-empty set always leaves a trailing comma here, which the substring removes.
            s = sb.toString().length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
        }
        return s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            store_info.setText(name);
            techid = data.getStringExtra("techid");
            SelectTimeFragment.arrangeTime.clear();
            for (Fragment f : fragmentList) {
                SelectTimeFragment selectTimeFragment = (SelectTimeFragment) f;
                selectTimeFragment.isFirst = false;
            }
            getTime();
        }
    }

    /**
     * Shared by every tab view; it passes the technician to a day's page only when the clicked tab
     * differs from currentPos. Pages reached by swiping are not handed the id here.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int position = (Integer) v.getTag();
            if (currentPos != position) {
                currentPos = position;
                SelectTimeFragment mFragment = (SelectTimeFragment) fragmentList.get(position);
                mFragment.setTechId(techid);
                reservationDate = title.get(position).dateNum;
            }
        }
    };
    private List<DateBean> title;
    private String reservationDate;
    private SelectTimeFragment mFragment;

    /**
     * Builds a two-line tab label: weekName on top and, below it, dateNum with everything up to
     * its first "-" removed, so "Y-M-D" shows as "M-D". A dateNum without "-" gives an indexOf of
     * -1 and is shown whole.
     */
    private View getCustomView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_time_indicator_orange_name, null);
        TextView tv = (TextView) view.findViewById(R.id.name);
        TextView tv1 = view.findViewById(R.id.name1);
        tv.setText(title.get(i).weekName);
        String date = title.get(i).dateNum;
        int index = date.indexOf("-");
        String subDate = date.substring(index + 1);
        tv1.setText(subDate);
        return view;
    }

    private void getTime() {
        // Reads the page actually on screen, which may have been reached by swiping, so currentPos
        // and reservationDate match it before the technician is pushed to that fragment.
        currentPos = mViewPager.getCurrentItem();
        reservationDate = title.get(currentPos).dateNum;
        SelectTimeFragment fragment = (SelectTimeFragment) fragmentList.get(currentPos);
        fragment.setTechId(techid);
    }

    /**
     * Clears fragmentList first so a repeated call does not double the pages; each fragment gets
     * its day's dateNum, two empty strings, the current techid and the mode "arrange".
     */
    private void initTabs(int size) {
        fragmentList.clear();
        for (int i = 0; i < size; i++) {
            mFragment = SelectTimeFragment.newInstance(title.get(i).dateNum, "", "", techid, "arrange");
            fragmentList.add(mFragment);
        }
    }


    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
