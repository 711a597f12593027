/*
 * Shows a list of per-product sales figures and their total amount for the period held by the
 * hosting SaledProDetailActivity. initData caches that activity, initView wires the list adapter
 * and header texts, and both fetchData and pull-to-refresh run the same request method. The
 * request sends the shop id plus the activity's time, startTime, endTime and dateType, refills
 * dataList on success and hands it to the adapter on completion. hideLoading also stops whichever
 * refresh or load-more animation is running, and subscriptions are collected so they are cleared
 * when the view is destroyed.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ItemSaledDetailAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.bean.SaledItemDetail;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.activity.SaledProDetailActivity;
import com.lanrador.gsd.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SaledProProfitFragment extends BasePageFragment {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.amount)
    TextView amount;
    /**
     * Cast from getActivity() in initData, so the host must be a SaledProDetailActivity; the
     * header and every request read its period fields.
     */
    private SaledProDetailActivity activity;
    private ItemSaledDetailAdapter adapter;
    /**
     * Cleared and refilled only on a response whose code is "100", so any other code keeps the
     * rows from the previous load.
     */
    private List<SaledItemDetail.DataBean.ItemListBean> dataList = new ArrayList<>();
    /**
     * Holds every request's subscription so onDestroyView can dispose them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @Override
    public void fetchData() {
        getItemProfitList();
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_saled_item_card_profit, null);
    }

    @Override
    protected void initData() {
        super.initData();
        activity = (SaledProDetailActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new ItemSaledDetailAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        title.setText(getString(R.string.product_name));
        // The header label is built from activity.time when the view is created and is not rebuilt
        // on refresh.
        name.setText(activity.time + "产品业绩累计");
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getItemProfitList();
            }
        });
    }

    private void getItemProfitList() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // callbacks can touch views directly.
        req.proProfitList(Utils.getShopId(mContext), activity.time, activity.startTime, activity.endTime, activity.dateType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SaledItemDetail>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(SaledItemDetail value) {
                if (value.code.equals("100")) {
                    dataList.clear();
                    dataList.addAll(value.data.itemList);
                    // The total is formatted through the price1 string resource.
                    amount.setText(String.format(getString(R.string.price1), value.data.totalAmount));
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error onComplete never runs, so the adapter keeps the list it last received.
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                // The empty view is attached before the data is set, so an empty result shows it
                // at once.
                if (dataList.isEmpty()) {
                    adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                }
                adapter.setNewData(dataList);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposed before the base class tears down the view, so a late response cannot write to
        // views after this point.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Refresh is checked first; only when no refresh is running is a load-more animation
        // finished.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }
}
