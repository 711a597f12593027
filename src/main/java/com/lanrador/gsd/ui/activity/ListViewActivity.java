/*
 * Shows one paged list chosen by the "type" extra: a customer's consumption detail, a history
 * booking detail or a subscription detail. initData reads the intent extras, picks the adapter and
 * title, and requests page 1. Pull-to-refresh resets pageNo to 1 and load-more increments it, and
 * both then call the same request method that initData used. Every request method follows the same
 * pattern: pages of 15, page 1 replaces the shared list, a short page ends load-more, and
 * onComplete pushes the list to the mode's adapter. On a failure pageNo steps back so the same
 * page can be requested again.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.widget.Toast;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ComsumerExpenseDetailListAdapter;
import com.lanrador.gsd.adapter.HistoryRecordAdapter;
import com.lanrador.gsd.adapter.SubscribeDetailAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Rows for whichever mode is active. Each request clears it on page 1 and appends on later
     * pages, and this same object is handed to the adapter.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    /**
     * 1-based page index sent with every request. Refresh resets it, load-more increments it and
     * onPageFailed steps it back.
     */
    private int pageNo = 1;
    private Dialog dialog;
    private String type;
    private ComsumerExpenseDetailListAdapter consumeAdapter;
    private String customerId;
    /**
     * dateType selects the date filter in getProjectConsumeList and is sent unchanged by the
     * history and subscription requests. dataType picks the project (0) or technician (1)
     * subscription list.
     */
    private int dateType, dataType;
    private String time;
    private String noteType, itemid, selectTime, endTime, startTime;
    private SubscribeDetailAdapter subscribDetailAdapter;
    private String techId;
    /**
     * Separate from selectTime. This one comes from the "selecttime" extra and is split in
     * getProjectConsumeList, while selectTime comes from "selectTime" and goes to the subscription
     * requests.
     */
    private String selecttime;
    private HistoryRecordAdapter historyRecordAdapter;
    /**
     * Holds every request subscription so onDestroy can cancel them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_list_view;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();

        type = getIntent().getStringExtra("type");
        noteType = getIntent().getStringExtra("noteType");
        itemid = getIntent().getStringExtra("itemid");
        dateType = getIntent().getIntExtra("dateType", 0);
        dataType = getIntent().getIntExtra("dataType", 0);
        time = getIntent().getStringExtra("time");

        // In consume mode the request depends on noteType: "2" or "3" call getConsumeList, "4"
        // calls getProjectConsumeList, and any other value requests nothing.
        if (type.equals("customer_comsum_detail")) {
            setTitleBarTitle(R.drawable.back, "消费明细", "");
            customerId = getIntent().getStringExtra("customerId");
            selecttime = getIntent().getStringExtra("selecttime");
            consumeAdapter = new ComsumerExpenseDetailListAdapter();
            recy.setAdapter(consumeAdapter);
            recy.setLayoutManager(new LinearLayoutManager(mContext));
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");

            if (noteType.equals("2") || noteType.equals("3")) {
                getConsumeList();
            } else if (noteType.equals("4")) {
                getProjectConsumeList();
            }

        } else if (type.equals("history_book")) {
            setTitleBarTitle(R.drawable.back, "明细", "");
            historyRecordAdapter = new HistoryRecordAdapter();
            recy.setLayoutManager(new LinearLayoutManager(mContext));
            recy.setAdapter(historyRecordAdapter);

            // First page here. Refresh and load-more request again through getHistoryList.
            getHistoryList();

        } else if (type.equals("detail")) {
            techId = getIntent().getStringExtra("techId");
            selectTime = getIntent().getStringExtra("selectTime");
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
            setTitleBarTitle(R.drawable.back, getString(R.string.subscribe_detail), "");
            subscribDetailAdapter = new SubscribeDetailAdapter();
            recy.setAdapter(subscribDetailAdapter);
            recy.setLayoutManager(new LinearLayoutManager(mContext));

            // Only 0 and 1 start a request. Any other dataType value leaves the list empty.
            if (dataType == 0) {
                getProComsumerList();
            } else if (dataType == 1) {
                getTechComsumerList();
            }

        }


    }


    @Override
    public void initListener() {
        super.initListener();

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and clears the no-more-data state that an earlier
                // short page set, so load-more works again after a refresh.
                pageNo = 1;
                refresh.setNoMoreData(false);
                // Uses the same dispatch as initData, so each mode refreshes through the method
                // that first loaded it.
                switch (type) {
                    case "customer_comsum_detail":

                        if (noteType.equals("2") || noteType.equals("3")) {
                            getConsumeList();
                        } else if (noteType.equals("4")) {
                            getProjectConsumeList();
                        }
                        break;

                    case "history_book":
                        getHistoryList();
                        break;

                    case "detail":

                        if (dataType == 0) {
                            getProComsumerList();
                        } else if (dataType == 1) {
                            getTechComsumerList();
                        }
                        break;
                }

            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the switch, so every mode requests the next page.
                pageNo++;
                switch (type) {
                    case "customer_comsum_detail":

                        if (noteType.equals("2") || noteType.equals("3")) {
                            getConsumeList();
                        } else if (noteType.equals("4")) {
                            getProjectConsumeList();
                        }
                        break;

                    case "history_book":
                        getHistoryList();
                        break;

                    case "detail":

                        if (dataType == 0) {
                            getProComsumerList();
                        } else if (dataType == 1) {
                            getTechComsumerList();
                        }
                        break;
                }

            }
        });

    }

    private void getHistoryList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The page size of 15 here must match the 15 checked in onNext, or a full page could be
        // taken as the last one. This request gets the shop id from Utils.getShopId, while the
        // other requests read "manager_shop_id" through SpUtil.
        req.getProjectBookDetial(pageNo, 15, Utils.getShopId(mContext), noteType, itemid, dateType + "", time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the list and later pages are appended.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);

                            // A page shorter than 15 is the last one. Example: 31 rows arrive as
                            // pages of 15, 15 and 1, and the third ends load-more. With exactly 30
                            // rows the third request returns 0 rows and ends load-more then.
                            if(value.data.size()<15){
                                refresh.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            // A code other than "100" is handled like a failed request. The list
                            // is left untouched, and if the stream then completes, onComplete
                            // still pushes the unchanged list to the adapter.
                            onPageFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // onLoadError stops both indicators itself, because onComplete does not
                        // run after onError.
                        onLoadError();
                    }

                    @Override
                    public void onComplete() {
                        // The adapter is refreshed only on completion. onError stops the
                        // indicators but leaves the adapter as it was.
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        historyRecordAdapter.setNewData(list);
                    }
                });
    }

    private void getProjectConsumeList() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "15");
        params.put("pageIndex", pageNo + "");
        params.put("customerId", customerId);
        params.put("shopId", SpUtil.getString(mContext, "manager_shop_id"));
        // dateType picks the date filter taken from selecttime, which is split on "-" as
        // year-month-day. Example: "YYYY-MM-DD" sends dayDate "YYYY-MM-DD" for 0, monthDate
        // "YYYY-MM" for 1 and year "YYYY" for 2. A value of 3 sends startTime and endTime instead,
        // and any other value sends no date.
        if (dateType == 0) {
            params.put("dayDate", selecttime);
        } else if (dateType == 1) {
            params.put("monthDate", selecttime.split("-")[0] + "-" + selecttime.split("-")[1]);
        } else if (dateType == 2) {
            params.put("year", selecttime.split("-")[0]);
        } else if (dateType == 3) {
            params.put("startQueryDate", startTime);
            params.put("endQueryDate", endTime);
        }

        params.put("itemId", itemid);
        LogUtil.i("ListViewActivity","客户项目消费明细");

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getCustomerProjectDetailList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {

                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);

                            if (value.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            onPageFailed();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        onLoadError();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        // The adapter receives noteType together with the rows on each completed
                        // request.
                        consumeAdapter.setType(noteType);
                        consumeAdapter.setNewData(list);


                    }
                });

    }

    private void getConsumeList() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "15");
        params.put("pageIndex", pageNo + "");
        params.put("customerId", customerId);
        params.put("shopId", SpUtil.getString(mContext, "manager_shop_id"));
        params.put("noteType", noteType);
        // Unlike getProjectConsumeList, this request sends the "time" extra as dayDate whatever
        // dateType is.
        params.put("dayDate", time);
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getCustomerExpenseRecordDetailList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);

                            if (value.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }

                        } else {
                            onPageFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        onLoadError();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        consumeAdapter.setType(noteType);
                        consumeAdapter.setNewData(list);


                    }
                });

    }

    private void getTechComsumerList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getTechSubscribeList(15,
                pageNo,
                SpUtil.getString(mContext, "manager_shop_id"),
                itemid,
                techId,
                dateType,
                selectTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                list.clear();
                            }

                            // Here the short-page check runs before addAll. The result is the same
                            // because both steps depend only on value.data.
                            if (value.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }

                            list.addAll(value.data);

                        } else {
                            onPageFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        onLoadError();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        // The technician list passes false and the project list passes true to the
                        // same adapter.
                        subscribDetailAdapter.setType(false);
                        subscribDetailAdapter.setNewData(list);

                    }
                });
    }

    private void getProComsumerList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The project request sends selectTime together with startTime and endTime, while the
        // technician request sends only selectTime.
        req.getProjectSubscribeList(15,
                pageNo,
                SpUtil.getString(mContext, "manager_shop_id"),
                itemid,
                techId,
                dateType,
                selectTime,
                startTime,
                endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override

                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);

                            if (value.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            onPageFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        onLoadError();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }

                        subscribDetailAdapter.setType(true);
                        subscribDetailAdapter.setNewData(list);

                    }
                });
    }

    /**
     * Undoes the page step made by load-more so the next load-more asks for the same page again.
     * Example: load-more moves pageNo from 2 to 3, a failure sets it back to 2, and the next
     * load-more requests 3 again. Page 1 is never decremented.
     */
    private void onPageFailed() {
        if (pageNo > 1) {
            pageNo--;
        }
        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a thrown error: it closes whichever indicator is running, then reuses onPageFailed
     * for the page rollback and the toast.
     */
    private void onLoadError() {
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
        if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
        onPageFailed();
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests so that no callback touches views or adapters after
        // the activity is gone. Anything added to the composite after this is disposed at once.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
