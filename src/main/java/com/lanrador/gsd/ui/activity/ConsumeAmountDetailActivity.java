/*
 * Shows one full consumption ranking, for items, technicians or products, with pull-to-refresh and
 * paging in steps of 20. The type extra fixes which of the three requests runs for the life of the
 * screen, while the period extras, later replaced by a new intent, go with each request. pageNo is
 * shared state: refresh and a new intent reset it to 1, load-more increments it, and a successful
 * first page replaces dataList while later pages append to it. The overridden hideLoading also
 * ends whichever refresh or load-more gesture is active.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ConsumeAmountDetailAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ConsumeAmountDetailActivity extends BaseWhiteBarActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    private ConsumeAmountDetailAdapter adapter;
    private String dateType = "2";
    /**
     * Rows gathered across pages; emptied only when a successful page-1 response arrives.
     */
    private List<ComplexBean.DataBean> dataList = new ArrayList<>();
    // 0 项目  1技师 2产品
    private String type;
    private String time;
    /**
     * Empty start and end mean no custom range, and initView then shows the time label instead.
     */
    private String startTime;
    private String endTime;
    /**
     * 1-based page counter sent with every request together with a page size of 20; two load-more
     * gestures take it from 1 to 3.
     */
    private int pageNo = 1;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @Override
    public int initLayoutId() {
        return R.layout.activity_consume_amount_detail;
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        time = getIntent().getStringExtra("time");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // These extras come from the list screen, so the detail query covers the same period as
        // the row that was tapped.
        dateType = getIntent().getStringExtra("dateType");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the range and dateType change; type and time keep their original values, so the
        // same ranking reloads from page 1 for the new range.
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        dateType = intent.getStringExtra("dateType");
        setSmallTitle(startTime + "至" + endTime);
        pageNo = 1;
        switch (type) {
            case "0":
                getProRanking();
                break;
            case "1":
                getTechRanking();
                break;
            case "2":
                getProductRanking();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The custom range takes precedence in the subtitle whenever either bound is non-empty.
        if (startTime.isEmpty() && endTime.isEmpty()) {
            setSmallTitle(time);
        } else {
            setSmallTitle(startTime + "至" + endTime);
        }
        adapter = new ConsumeAmountDetailAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        String title = "";
        // type chooses both the title and the first request; a value other than "0", "1" or "2"
        // leaves the title empty and loads nothing.
        switch (type) {
            case "0":
                title = "项目消耗排名";
                getProRanking();
                break;
            case "1":
                title = "技师消耗排名";
                getTechRanking();
                break;
            case "2":
                title = "产品消耗排名";
                getProductRanking();
                break;
        }
        setTitleBarTitle(R.drawable.back, title, getString(R.string.filter));
    }

    @Override
    public void initListener() {
        super.initListener();
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing the page before the request means its response is appended rather than
                // replacing the list.
                pageNo++;
                switch (type) {
                    case "0":
                        getProRanking();
                        break;
                    case "1":
                        getTechRanking();
                        break;
                    case "2":
                        getProductRanking();
                        break;
                }
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next successful response clear the list before adding
                // its rows.
                pageNo = 1;
                switch (type) {
                    case "0":
                        getProRanking();
                        break;
                    case "1":
                        getTechRanking();
                        break;
                    case "2":
                        getProductRanking();
                        break;
                }
            }
        });
    }

    /**
     * 技师消耗排名
     */
    private void getTechRanking() {
        showLoading();
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        apiService.getTechComsumeRanking(pageNo, 20, dateType, time, startTime, endTime, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Clearing here rather than before the request keeps the old rows
                            // visible until the new first page arrives, and keeps them if that
                            // request fails.
                            if (pageNo == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the increment after a failed load-more, so the next attempt
                        // asks for the same page again.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        adapter.setNewData(dataList);
                        // The empty view is attached only when nothing is listed once the request
                        // completes.
                        if (dataList.isEmpty()) {
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                    }
                });
    }

    /**
     * 产品消耗排名
     */
    private void getProductRanking() {
        showLoading();
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        apiService.getProductComsumeRanking(pageNo, 20, dateType, time, startTime, endTime, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                dataList.clear();
                            }
                            // Same remapping as on the list screen: the product's name moves into
                            // productName and itemName is cleared.
                            for (ComplexBean.DataBean item : value.data) {
                                item.productName = item.itemName;
                                item.itemName = null;
                            }
                            dataList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        adapter.setNewData(dataList);
                        if (dataList.isEmpty()) {
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                    }
                });
    }

    /**
     * 项目消耗排名
     */
    private void getProRanking() {
        showLoading();
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        apiService.getProComsumeRanking(pageNo, 20, dateType, time, startTime, endTime, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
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
        // Runs after every request finishes or fails; it ends the refresh gesture if one is
        // active, otherwise a load-more gesture, and does nothing when neither is running.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        Intent intent = new Intent(mContext, FilterActivity.class);
        // Uses COMSUME_AMOUNT_DETAIL as the filter type, distinct from the list screen's
        // CONSUME_AMOUNT.
        intent.putExtra("type", Constant.COMSUME_AMOUNT_DETAIL);
        startActivity(intent);
    }
}
