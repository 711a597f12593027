/*
 * Loads and shows a list of sale detail rows for one shop. Filter values arrive as intent extras
 * in initData. getList sends them with the shop id to the store-manager service, running the
 * request on an IO thread and handling the reply on the main thread. Pull-to-refresh runs getList
 * again. Rows are kept in dataList, which each accepted reply refills and onComplete hands to the
 * adapter, and hideLoading also ends any running refresh animation.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SaledDetailListAdapter;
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

public class SaledProfitDetailActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    private SaledDetailListAdapter adapter;

    /**
     * Shared by the observer callbacks: onNext refills it and onComplete gives it to the adapter,
     * so a reply whose code is not "100" leaves the rows already held on screen.
     */
    private List<SubscribeDetailItem.DataBean> dataList = new ArrayList<>();
    private String reservationType;
    private String time;
    private String startTime;
    private String endTime;
    private String dateType;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @Override
    public int initLayoutId() {
        return R.layout.activity_saled_profit_detail;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "销售明细", "");
        adapter = new SaledDetailListAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The first load starts here, and the request sends the filter fields as they stand at
        // this call, so it carries the intent values only if initData has already run.
        getList();
    }

    @Override
    public void initData() {
        super.initData();
        // Each extra is read as a string, and a missing extra leaves its field null, which getList
        // then passes to the request as is.
        reservationType = getIntent().getStringExtra("reservationType");
        dateType = getIntent().getStringExtra("dateType");
        time = getIntent().getStringExtra("time");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");


    }

    @Override
    public void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList();
            }
        });
    }

    private void getList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.saledProfitDetail(Utils.getShopId(mContext), time, startTime, endTime, dateType, reservationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubscribeDetailItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SubscribeDetailItem value) {
                        if (value.code.equals("100")){
                            dataList.clear();
                            dataList.addAll(value.data);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list and adapter are left as they were, and only the
                        // loading state and any refresh are ended.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The empty layout is attached before the data is set, so the adapter has
                        // it ready when the list holds no rows.
                        if (dataList.isEmpty()) {
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                        adapter.setNewData(dataList);
                    }
                });

    }


    /**
     * Overridden so that both ways a load ends, error and completion, also stop the
     * pull-to-refresh spinner. The isRefreshing check skips that call for loads not started by a
     * pull.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refresh.isRefreshing()){
            refresh.finishRefresh();
        }
    }
}
