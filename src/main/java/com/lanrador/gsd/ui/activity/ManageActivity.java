/*
 * Shows the manager entry screen: two tabbed fragments, a grid of feature shortcuts and a name
 * header filled from the server. Each onResume cancels any request still running, then fetches
 * managerIndex for the phone stored under "bind_phone". The result replaces the contents of list,
 * the same instance the grid adapter was built over, so notifyDataSetChanged is enough to redraw
 * it. Grid taps are routed by each item's resourceCode to a target activity. Two public setters
 * let outside callers fill the today count and profit text views.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ManageGridAdapter;
import com.lanrador.gsd.base.BaseViewPageAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.StoreIndexBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.fragment.ManagerIndexAchieveFragment;
import com.lanrador.gsd.ui.fragment.ManagerIndexSubscribFragment;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理入口界面
 */

public class ManageActivity extends BaseWhiteBarActivity {

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.grid)
    GridView grid;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.num)
    TextView todayNum;
    @BindView(R.id.profit)
    TextView todayProfit;
    @BindView(R.id.time_info)
    TextView time_info;
    /**
     * mTitles and mFragmentList are matched by index, so tab 0 is titled "预约" and shows the
     * subscribe fragment.
     */
    private List<String> mTitles;
    private List<Fragment> mFragmentList;
    /**
     * Created once and never replaced; the adapter holds this same list, so it must only be
     * changed in place with clear and addAll.
     */
    private List<StoreIndexBean.DataBean.ResourceListBean> list = new ArrayList<>();
    private ManageGridAdapter gridAdapter;
    private String title;
    /**
     * Holds the latest request's subscription so a new load or onDestroy can cancel one still
     * running.
     */
    private Disposable mInfoDisposable;


    @Override
    public int initLayoutId() {
        return R.layout.activity_manage;
    }


    @Override
    public void initData() {
        super.initData();
        // Read here and used by setTitleBarTitle in initView, which relies on initData having
        // stored it first.
        title = getIntent().getStringExtra("title");
        mTitles = new ArrayList<>();
        mTitles.add("预约");
        mTitles.add("业绩");
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ManagerIndexSubscribFragment());
        mFragmentList.add(new ManagerIndexAchieveFragment());
        BaseViewPageAdapter adapter = new BaseViewPageAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        viewpager.setAdapter(adapter);
        // A limit equal to the tab count keeps both fragments alive while switching tabs.
        viewpager.setOffscreenPageLimit(mTitles.size());
        mTabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, title, "");
        time_info.setText(DateUtils.getCurrentTime());
        gridAdapter = new ManageGridAdapter(mContext, list);
        grid.setAdapter(gridAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than once at creation refreshes the grid and name every time
        // the user returns to this screen.
        getInfo();
    }

    @Override
    protected void onDestroy() {
        if (mInfoDisposable != null && !mInfoDisposable.isDisposed()) {
            mInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    private void getInfo() {
        // Disposing the earlier request first stops two overlapping responses from both clearing
        // and refilling list.
        if (mInfoDisposable != null && !mInfoDisposable.isDisposed()) {
            mInfoDisposable.dispose();
        }
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Work runs on the io scheduler and results come back on the main thread, where touching
        // the adapter and TextViews is allowed.
        req.managerIndex(SpUtil.getString(mContext, "bind_phone"), 3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StoreIndexBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mInfoDisposable = d;
            }

            @Override
            public void onNext(StoreIndexBean value) {
                // Only code "100" updates the screen; any other code leaves the grid and name as
                // they were, and loading is still hidden in onComplete.
                if (value.code.equals("100")) {
                    //更新首页list
                    list.clear();
                    list.addAll(value.data.resourceList);
                    gridAdapter.notifyDataSetChanged();
                    //更新顶部的数据
                    String realName = value.data.roleUserVO.realName;
                    name.setText(realName);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Loading must be hidden here as well, because after an error onComplete is not
                // called.
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped index i points into list, which matches the adapter's contents; a
                // resourceCode matching none of the cases does nothing.
                switch (list.get(i).resourceCode) {
                    case "jryy":
                        Intent intent = new Intent(mContext, SubscribeStatisticsActivity.class);
                        // Tells the statistics screen to open in its manager mode through the
                        // Constant.STATUS_MANAGER value.
                        intent.putExtra("type", Constant.STATUS_MANAGER);
                        startActivity(intent);
                        break;
                    case "qbyy":
                        startActivity(new Intent(mContext, AchieveQueryActivity.class));
                        break;
                    case "qbdd":
                        startActivity(new Intent(mContext, ConsumeActivity.class));
                        break;
                    case "rjsh":
                        startActivity(new Intent(mContext, ManageDiaryCheckActivity.class));
                        break;
                    case "khkq":
                        startActivity(new Intent(mContext, DataAnalyseActivity.class));
                        break;
                }
            }
        });

    }


    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * Public so code outside this activity can set the today subscription total; the string is
     * shown exactly as given.
     */
    public void setTodaySubscrib(String total) {
        todayNum.setText(total);
    }

    /**
     * Sets the today profit text from an already formatted string.
     */
    public void setProfitAmount(String amount) {
        todayProfit.setText(amount);
    }
}
