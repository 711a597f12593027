/*
 * Shows a paged list of records fetched 15 per page, with pull-to-refresh and load-more driving
 * the shared pageIndex. It also reports the response's total to the host ManageActivity. Loading
 * is shown and hidden through the activity rather than the fragment itself. Rows collect in list
 * during onNext and reach the adapter in onComplete, which also updates the empty image. Each
 * subscription is kept in a CompositeDisposable that is cleared when the view is destroyed.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ManageIndexSubscribAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.bean.StatisticsBean;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.ui.activity.ManageActivity;
import com.lanrador.gsd.utils.DateUtils;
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
import java.util.List;

public class ManagerIndexSubscribFragment extends BaseFragment {
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.empty)
    ImageView empty;

    private ManageIndexSubscribAdapter adapter;
    private ManageActivity activity;
    /**
     * Page requested by getDataList, starting at 1; load-more raises it, refresh resets it, and a
     * failed load-more lowers it.
     */
    private int pageIndex = 1;
    private List<StatisticsBean.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * Holds in-flight subscriptions so onDestroyView can dispose them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.record_page_fragment,null);
    }

    @Override
    protected void initData() {
        super.initData();
        activity = (ManageActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new ManageIndexSubscribAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The first page loads as soon as the views are bound, before any pull gesture.
        getDataList();
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, so the next page is fetched; onError undoes it if the
                // load-more fails.
                pageIndex++;
                getDataList();
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1, so onNext clears the list before adding.
                pageIndex = 1;
                getDataList();
            }
        });
    }

    private void getDataList() {
        // Uses the host activity's loading indicator, so every path below hides it there too.
        activity.showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        // The arguments are passed as they stand: "15" as the page size and
        // DateUtils.getCurrentTime() as the date value.
        req.getAllSubscrib("15", pageIndex, "", "", "",
                1, DateUtils.getCurrentTime(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering each subscription lets onDestroyView cancel a request that
                        // is still running.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        if (value.code.equals("100")) {
                            if (pageIndex == 1) {
                                list.clear();
                            }
                            list.addAll(value.data.data);
                        }
                        // The total is passed to the activity outside the "100" check, so it is
                        // read from whatever data the response carries.
                        activity.setTodaySubscrib(value.data.total);
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideLoading();
                        // Refresh is checked first, and only a failed load-more rolls pageIndex
                        // back; e.g. page 4 failing returns to 3.
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        } else if (refresh.isLoading()) {
                            pageIndex--;
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        activity.hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        } else if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        // The empty image shows only when no rows remain after the merge.
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.setNewData(list);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending requests so their callbacks do not touch views that are gone, and
        // leaves the container usable if the view is created again.
        disposables.clear();
        super.onDestroyView();
    }
}
