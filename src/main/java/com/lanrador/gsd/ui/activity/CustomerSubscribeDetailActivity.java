/*
 * Lists individual reservations for one shop, period and reservation type, all read from the
 * launching intent. initView sets up a RecyclerView with SubscribeDetailListAdapter and starts the
 * first load, and a pull on the SmartRefreshLayout repeats that load. getList fills dataList in
 * onNext and hands it to the adapter in onComplete. The overridden hideLoading also ends the
 * pull-to-refresh animation, so the end of any request stops both indicators.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SubscribeDetailListAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.SubscribeDetailItem;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerSubscribeDetailActivity extends BaseWhiteBarActivity {

    private SubscribeDetailListAdapter adapter;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recy)
    RecyclerView recy;

    private String reservationType;
    private String dateType;
    private String time;
    private String startTime;
    private String endTime;
    /**
     * Backing list reused by every load and passed to the adapter; onNext replaces its contents
     * only when the response code is "100".
     */
    private List<SubscribeDetailItem.DataBean> dataList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_subscrib_detail_list;
    }

    @Override
    public void initData() {
        super.initData();
        // These fields are read only here, so every load, pull-to-refresh included, queries the
        // same shop, period and type. getList in initView needs them to be set already.
        reservationType = getIntent().getStringExtra("reservationType");
        dateType = getIntent().getStringExtra("dateType");
        time = getIntent().getStringExtra("time");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "预约列表", "");
        adapter = new SubscribeDetailListAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The first load starts as soon as the list is ready, without a pull gesture.
        getList();
    }

    @Override
    public void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull repeats the same request; the refresh animation is ended through
                // hideLoading.
                getList();
            }
        });
    }

    private void getList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.subscribeDetailList(Utils.getShopId(mContext), time, startTime, endTime, dateType, reservationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubscribeDetailItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SubscribeDetailItem value) {
                        // On any other code the previous rows stay in dataList and are shown again
                        // by onComplete.
                        if (value.code.equals("100")) {
                            dataList.clear();
                            dataList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error only the indicators stop; the adapter is not updated and
                        // no empty view is set.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The empty view is attached only when the list is still empty after a
                        // completed load; setNewData then shows either the rows or that view.
                        if (dataList.isEmpty()) {
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                        adapter.setNewData(dataList);
                    }
                });
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The check keeps finishRefresh from being called when the load was not started by a pull.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
    }
}
