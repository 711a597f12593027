/*
 * Shows a paged history list for the stored manager_id, filtered by the host activity's
 * selectTime. It works like the product page but uses the item adapter, passes 0 as the fourth
 * query argument, and does nothing in the cancel callback. Refresh and load-more both call
 * getList, which uses the shared pageNo to replace or extend list. The list goes to the adapter
 * when the stream completes. pageNo is rolled back after a failed or rejected request for a later
 * page.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.KoukaHistoryItemAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.bean.KoukaHistoryBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.activity.KoukaHistoryActivity;
import com.lanrador.gsd.utils.SpUtil;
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

public class KoukaProjectPageFragment extends BasePageFragment {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private KoukaHistoryItemAdapter mAdapter;
    private KoukaHistoryActivity activity;
    private int dataType = 0;
    private List<KoukaHistoryBean.DataBean> list = new ArrayList<>();
    /**
     * Page requested by getList, starting at 1; load-more raises it, refresh resets it, and
     * failures on later pages lower it again.
     */
    private int pageNo = 1;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_kouka_history,null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The host must be KoukaHistoryActivity, since getList reads its selectTime.
        activity = (KoukaHistoryActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new KoukaHistoryItemAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mAdapter);
    }

    @Override
    public void fetchData() {
        getList();
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, so getList fetches the next page.
                pageNo++;
                getList();
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // Clears the no-more-data state set by a short page, so load-more works again.
                refresh.setNoMoreData(false);
                getList();
            }
        });
        mAdapter.setOnCancelListener(new KoukaHistoryItemAdapter.OnCancelLisenter() {
            @Override
            public void cancel(String cbrId) {

            }
        });
    }

    private void getList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Differs from the product query only in the fourth argument, 0 here; the page size of 20
        // matches the check in onNext.
        req.selectKoukaHistory(20, pageNo, SpUtil.getString(mContext, "manager_id"), 0,
                1, activity.selectTime, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KoukaHistoryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(KoukaHistoryBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the list and later pages append.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);
                            // Fewer than 20 rows ends paging; e.g. 12 rows on page 2 disables
                            // load-more until a refresh.
                            if (value.data.size() < 20) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                            if (list.isEmpty()) {
                                mAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                            }
                        } else if (pageNo > 1) {
                            pageNo--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the product page, this rollback does not check whether load-more
                        // is active; any failure with pageNo 2 or more takes it down by one.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // The adapter receives the gathered rows only once the stream completes.
                        hideLoading();
                        mAdapter.setNewData(list);
                    }
                });
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refresh.isLoading()) {
            refresh.finishLoadMore();
        } else if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
    }
}
