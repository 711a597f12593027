/*
 * Shows one customer's detail screen: a header filled from a customer-info request and a paged
 * list of records for one selected period, with pull-to-refresh and load-more. initData reads the
 * customer id, note type, date type and date strings from the launching intent, fills the period
 * label, then starts the header request and the list request. The note type picks the adapter
 * mode, which record request runs, and what the total line says. Both record requests share the
 * pageNo counter and the list field: page 1 clears the list, later pages append to it, and the
 * adapter gets the list when a request completes. Tapping a row opens a further detail screen with
 * the same filter values plus that row's date and item.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ConsumerAnanyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.CustomerInfo;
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
import java.util.HashMap;
import java.util.List;

public class ComsumerInfoActivity extends BaseWhiteBarActivity {

    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.count_price)
    TextView count_price;
    @BindView(R.id.recy)
    RecyclerView recy;
    private ConsumerAnanyAdapter adapter;
    /**
     * Holds every record page loaded so far, and is the list the adapter is given on each
     * completed request, so click positions index straight into it.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    /**
     * One-based page index sent as pageIndex. Load-more raises it before requesting, and a failed
     * load-more lowers it again.
     */
    private int pageNo = 1;
    private String customerId;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.store_info)
    TextView store_info;
    @BindView(R.id.pre_save)
    TextView pre_save;
    @BindView(R.id.consum_info)
    TextView consum_info;
    @BindView(R.id.scale)
    TextView scale;
    private Dialog dialog;
    private String noteType;
    /**
     * Chooses how time becomes a filter: 0 sends it whole as a day, 1 cuts it to a month, 2 to a
     * year, and 3 sends the startTime/endTime range instead (only the project request handles 3).
     */
    private int dateType;
    private String time;
    private String startTime, endTime;

    @Override
    public int initLayoutId() {
        return R.layout.activity_comsumer_info;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "详情", "");
    }


    @Override
    public void initData() {
        super.initData();
        customerId = getIntent().getStringExtra("customerid");
        noteType = getIntent().getStringExtra("noteType");
        dateType = getIntent().getIntExtra("datetype", 0);
        time = getIntent().getStringExtra("time");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        adapter = new ConsumerAnanyAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        // The label trims time to its first dash-separated parts: for a value shaped A-B-C, month
        // mode shows A-B and year mode shows A. For dateType 3 the label keeps its layout text.
        if (dateType == 0) {
            date.setText(time);
        } else if (dateType == 1) {
            date.setText(time.split("-")[0] + "-" + time.split("-")[1]);
        } else if (dateType == 2) {
            date.setText(time.split("-")[0]);
        }

        // Header and list requests run side by side; each calls showLoading at its start and
        // hideLoading when it completes or fails.
        getDataInfo();
        getList();
    }

    /**
     * Dispatches on noteType. 2 and 3 fetch expense records with the adapter in input or consume
     * mode, and 4 fetches project records. 1 makes no request and only closes any running refresh
     * or load-more animation. Any other value does nothing, so a started animation stays open.
     */
    private void getList() {
        switch (noteType) {
            case "1":
                refresh.finishRefresh();
                refresh.finishLoadMore();
                break;
            case "2":
                adapter.setType("input");
                getRecord();

                break;
            case "3":
                adapter.setType("comsume");
                getRecord();

                break;
            case "4":
                adapter.setType("project");

                getCustomerRecord();
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // The row's createDate and itemId narrow the detail screen to that row, while the
                // screen's own selected time is passed separately as selecttime.
                Intent intent = new Intent(mContext, ListViewActivity.class);
                intent.putExtra("type", "customer_comsum_detail");
                intent.putExtra("noteType", noteType);
                intent.putExtra("customerId", customerId);
                intent.putExtra("dateType", dateType);
                intent.putExtra("time", list.get(position).createDate);
                intent.putExtra("itemid", list.get(position).itemId);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("selecttime", time);
                startActivity(intent);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Raise the page before fetching; the record requests step it back if the
                // load-more fails.
                pageNo++;
                getList();
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restart from page 1 and re-enable load-more, which a short page may have turned
                // off.
                pageNo = 1;
                refresh.setNoMoreData(false);
                getList();
            }
        });
    }

    /**
     * Loads the customer's header figures: name, shop, prestored amount, spent amount and ratio.
     * Only reply code "100" fills the views; other codes leave them as laid out. This request does
     * not touch the refresh layout.
     */
    private void getDataInfo() {

        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getCustomerInfo(customerId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomerInfo value) {
                        if (value.code.equals("100")) {
                            name.setText(value.data.customerVO.customerName);
                            store_info.setText(String.format(mContext.getString(R.string.below_to_store), value.data.customerVO.shopName));
                            pre_save.setText(String.format(mContext.getString(R.string.pre_save_amount), value.data.prestoreAmount));
                            consum_info.setText(String.format(mContext.getString(R.string.comsum_amount), value.data.expenseAmount));
                            scale.setText(String.format(mContext.getString(R.string.comsum_scale), value.data.scale));
                            // The total line depends on the note type: 2 shows the prestored
                            // amount, 3 a fixed text, 4 a format filled with an empty string, and
                            // 1 leaves the layout text.
                            switch (noteType) {
                                case "1":

                                    break;
                                case "2":
                                    count_price.setText(String.format(getString(R.string.input_count1), value.data.prestoreAmount));
                                    break;
                                case "3":

                                    count_price.setText("累计消费");
                                    break;
                                case "4":
                                    count_price.setText(String.format(getString(R.string.over_amount_pro), ""));
                                    break;
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Fetches one page of expense records for noteType 2 or 3, filtered by the day, month or year
     * cut from time. dateType 3 adds no date filter here.
     */
    private void getRecord() {

        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        // The page size of 15 is also the threshold below: a shorter page marks the end of the
        // data.
        params.put("pageSize", "15");
        params.put("pageIndex", pageNo + "");
        params.put("noteType", noteType);
        params.put("shopId", Utils.getShopId(mContext));
        if (dateType == 0) {
            params.put("dayDate", time);
        } else if (dateType == 1) {
            params.put("monthDate", time.split("-")[0] + "-" + time.split("-")[1]);

        } else if (dateType == 2) {
            params.put("year", time.split("-")[0]);
        }
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getCustomerExpenseRecordDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // A first page replaces the list, so a refresh never shows stale rows;
                            // later pages append.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);
                            // Fewer than 15 rows means the last page: a reply of 7 rows turns off
                            // load-more until a refresh calls setNoMoreData(false). A page of
                            // exactly 15 leaves load-more on, even if no more data exists.
                            if (value.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        hideLoading();
                        // If load-more was running, the page that was not received is given back,
                        // so the next load-more asks for the same page again.
                        if (refresh.isLoading()) {
                            pageNo--;
                            refresh.finishLoadMore();
                        }
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        // Rows reach the adapter only here; the error path closes the indicators
                        // but never hands the list to the adapter.
                        adapter.setNewData(list);
                    }
                });
    }

    /**
     * Same paging and indicator handling as getRecord, but for project records. It sends no
     * noteType, and for dateType 3 it sends the explicit startTime/endTime range.
     */
    private void getCustomerRecord() {

        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("pageSize", "15");
        params.put("pageIndex", pageNo + "");
        params.put("shopId", Utils.getShopId(mContext));
        if (dateType == 0) {
            params.put("dayDate", time);
        } else if (dateType == 1) {
            params.put("monthDate", time.split("-")[0] + "-" + time.split("-")[1]);

        } else if (dateType == 2) {
            params.put("year", time.split("-")[0]);
        } else if (dateType == 3) {
            params.put("startQueryDate", startTime);
            params.put("endQueryDate", endTime);
        }

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getCustomerProjectDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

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
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        hideLoading();
                        if (refresh.isLoading()) {
                            pageNo--;
                            refresh.finishLoadMore();
                        }
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        adapter.setNewData(list);
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();

    }
}
