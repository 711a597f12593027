/*
 * Shows a paged list of history records for the stored manager_id, filtered by the host activity's
 * selectTime, and lets the user cancel single records. Pull-to-refresh and load-more both go
 * through getList, which uses the shared pageNo to decide whether to replace or append to the
 * list. Each response's rows collect in list during onNext, and the adapter receives them in
 * onComplete. The overridden hideLoading ends whichever SmartRefreshLayout animation is running.
 * cancelRecord asks the server to cancel a row and then removes it locally instead of reloading.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.KoukaHistoryProductAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.bean.CommonBean;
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

public class KoukaProductPageFragment extends BasePageFragment {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private KoukaHistoryProductAdapter mAdapter;
    private KoukaHistoryActivity activity;
    /**
     * Rows gathered across pages; the adapter is handed this same list in onComplete, and
     * cancelRecord removes from it by adapter position.
     */
    private List<KoukaHistoryBean.DataBean> list = new ArrayList<>();
    /**
     * Page requested by getList, starting at 1; load-more raises it before the call, refresh
     * resets it, and a failed load-more lowers it again.
     */
    private int pageNo = 1;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_kouka_history,null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The host must be KoukaHistoryActivity, because getList reads its selectTime, and this
        // has to run before the first fetch.
        activity = (KoukaHistoryActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new KoukaHistoryProductAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, so getList asks for the next page; onError lowers it
                // again if that load-more fails.
                pageNo++;
                getList();
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // Clears the no-more-data state left by an earlier short page, so load-more works
                // again after a refresh.
                refresh.setNoMoreData(false);
                getList();
            }
        });
        mAdapter.setOnCancelListener(new KoukaHistoryProductAdapter.OnCancelLisenter() {
            @Override
            public void cancel(String cbrId, int position) {
                cancelRecord(cbrId, position);
            }
        });
    }

    /**
     * On code "100" the row at position is dropped from the local list without refetching, and the
     * empty view is shown once no rows remain.
     */
    private void cancelRecord(String cbrId, int position) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.cancelProKoukaRecord(SpUtil.getString(mContext, "manager_id"), cbrId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBean value) {
                        if (value.code.equals("100")) {
                            list.remove(position);
                            mAdapter.notifyDataSetChanged();
                            if (list.isEmpty()) {
                                mAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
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

    @Override
    public void fetchData() {
        getList();
    }

    private void getList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The page size of 20 matches the size check in onNext; the fixed 1, 1 and empty-string
        // arguments are passed as they stand.
        req.selectKoukaHistory(20, pageNo, SpUtil.getString(mContext, "manager_id"),
                1, 1, activity.selectTime, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KoukaHistoryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(KoukaHistoryBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the list and later pages append to it.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);
                            // A page shorter than 20 rows ends paging; e.g. 7 rows on page 3
                            // disables load-more until a refresh clears that state.
                            if (value.data.size() < 20) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                            if (list.isEmpty()) {
                                mAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed load-more rolls the page back, so the next pull-up retries
                        // it; e.g. page 3 failing sets pageNo to 2, and the next load-more asks
                        // for 3 again.
                        if (refresh.isLoading() && pageNo > 1) {
                            pageNo--;
                        }
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // The adapter gets the list only here, so the rows added in onNext appear
                        // on completion, and after an error the adapter keeps its earlier rows.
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
