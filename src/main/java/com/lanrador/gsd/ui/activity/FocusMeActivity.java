/*
 * Shows a paged list from ManagerApiService.focusOn for the current shop, 15 items per page, with
 * pull-to-refresh and load-more. pageIndex is shared state: refresh resets it to 1, load-more
 * increments it before the request, and a failed request rolls it back. Results gather in list,
 * which is pushed to the adapter on completion. hideLoading is overridden so that ending the load
 * also ends whichever refresh gesture started it.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.FocusAdapter;
import com.lanrador.gsd.base.BaseActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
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
import java.util.List;

public class FocusMeActivity extends BaseActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    private FocusAdapter adapter;
    /**
     * Holds every page loaded so far. Page 1 replaces it and later pages append to it.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * One-based page number. If a load-more fails, for example at page 2, the value drops back to
     * 1, so the next load-more asks for page 2 again.
     */
    private int pageIndex = 1;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_focus_me;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.focus_me), "");
        adapter = new FocusAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // First load runs with pageIndex 1 before any gesture happens.
        getData();
    }

    @Override
    public void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getData();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, since getData reads pageIndex directly.
                pageIndex++;
                getData();
            }
        });
    }

    private void getData() {
        showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.focusOn(Utils.getShopId(mContext), pageIndex, 15)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // A refresh replaces the list, so items loaded earlier are not
                            // duplicated.
                            if (pageIndex == 1)
                                list.clear();
                            list.addAll(value.data);
                        } else if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (pageIndex > 1)
                            pageIndex--;
                        // On error the adapter is not updated, so the rows already shown remain.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The whole accumulated list is handed over each time, including after a
                        // non-"100" page that left it unchanged.
                        adapter.setNewData(list);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Only an active gesture is finished. On the initial load neither is active, so only the
        // base hide runs.
        if (refresh.isRefreshing())
            refresh.finishRefresh();
        else if (refresh.isLoading())
            refresh.finishLoadMore();
    }
}
