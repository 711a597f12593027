/*
 * Shows consumption bill records for the date range held by the host CheckBillActivity, one page
 * at a time, with pull-to-refresh and load-more. fetchData, refresh and load-more each set pageNo
 * and call getBillList, which runs the request on an IO thread and handles the result on the main
 * thread. A successful first page replaces dataList, later pages are appended to it, and the
 * header time and total are overwritten on each response. onComplete hands dataList to the
 * adapter, and tapping a row opens CheckBillDetailActivity for that row's date.
 */
package com.lanrador.gsd.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.BillRecordAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.BillRecord;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.activity.CheckBillActivity;
import com.lanrador.gsd.ui.activity.CheckBillDetailActivity;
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

public class BillConsumePageFragment extends BasePageFragment {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.amount)
    TextView amount;

    /**
     * Host activity, cast in initData; getBillList reads its startTime and endTime on every
     * request, so the range can change between pages.
     */
    private CheckBillActivity activity;
    /**
     * Page sent by the next getBillList call, counted from 1. Example: page 3 fails, so onError
     * sets it back to 2 and the next load-more asks for 3 again.
     */
    private int pageNo = 1;
    /**
     * Rows loaded so far, built up across pages; the adapter is given this same list, so item
     * positions index into it.
     */
    private List<BillRecord.DataBean.ListBean> dataList = new ArrayList<>();
    private BillRecordAdapter adapter;

    @Override
    public void fetchData() {
        // A (new) range starts again from its first page.
        pageNo = 1;
        getBillList();
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_bill_record, null);
    }

    @Override
    protected void initData() {
        super.initData();
        activity = ((CheckBillActivity) getActivity());
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new BillRecordAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        name.setText(getString(R.string.consume_count3));
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getBillList();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo += 1;
                getBillList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList directly, which holds because onComplete passes this
                // list to the adapter through setNewData.
                BillRecord.DataBean.ListBean bean = dataList.get(position);
                Intent intent = new Intent(mContext, CheckBillDetailActivity.class);
                // The detail screen gets 100 as type, the consumption title and the tapped row's
                // dateTime; the profit page sends 200 with its own title.
                intent.putExtra("type", 100);
                intent.putExtra("title", getString(R.string.consume_bill));
                intent.putExtra("time", bean.dateTime);
                startActivity(intent);
            }
        });
    }

    private void getBillList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Arguments are the shop id, the fixed "1" (the profit page passes "0" here), pageNo, the
        // fixed "20", and the host's current start and end times.
        req.billList(Utils.getShopId(mContext), "1", pageNo, "20", activity.startTime, activity.endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BillRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BillRecord value) {
                        // Only a "100" code changes anything; with any other code the list and
                        // header stay as they were, yet onComplete still runs and rebinds the
                        // unchanged list. Page 1 clears first, so a refresh or a new range
                        // replaces the old rows instead of adding to them.
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(value.data.list);
                            time.setText(value.data.dateTime);
                            amount.setText(String.format(getString(R.string.price), value.data.totalAmount));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error stops the spinners and steps a failed load-more back to the
                        // previous page. The list and adapter keep their previous rows.
                        if (pageNo > 1) {
                            pageNo -= 1;
                        }
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The empty view is attached only when there are no rows, and setNewData
                        // still runs so that the adapter can show it.
                        if (dataList.isEmpty()) {
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                        adapter.setNewData(dataList);
                    }
                });
    }

    /**
     * Also ends whichever SmartRefreshLayout gesture is running; a load started by fetchData runs
     * neither, so then only the base loading indicator is hidden.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }
}
