/*
 * Shows item sales for the period chosen in a SaledItemDetailActivity: a total amount and a list
 * of items, reloaded by fetchData or by a pull on the refresh layout. Unlike the card fragments,
 * it passes the host's time, startTime, endTime and dateType straight to itemProfitList, without
 * splitting them into year, month and day. Each subscription goes into a CompositeDisposable that
 * is cleared when the view is destroyed, so pending responses stop reaching the released views.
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
import com.lanrador.gsd.ui.activity.SaledItemDetailActivity;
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

public class SaledItemProfitFragment extends BasePageFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private SaledItemDetailActivity activity;

    private ItemSaledDetailAdapter adapter;

    /**
     * Filled only from a response with code "100", and handed to the adapter when the request
     * completes.
     */
    private List<SaledItemDetail.DataBean.ItemListBean> dataList = new ArrayList<>();

    /**
     * Cleared rather than disposed, so it keeps accepting subscriptions if the view is created
     * again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void fetchData() {
        getItemProfitList();
    }

    @Override
    protected View initLayout() {
        // Reuses the card-profit layout, which holds the title, amount, name, recy and refresh
        // views bound above.
        return View.inflate(mContext, R.layout.fragment_saled_item_card_profit, null);
    }

    @Override
    protected void initData() {
        super.initData();
        activity = (SaledItemDetailActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new ItemSaledDetailAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        title.setText(getString(R.string.item_name));
        // The header uses activity.time as given, whatever the dateType.
        name.setText(activity.time + "项目业绩累计");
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
        req.itemProfitList(Utils.getShopId(mContext), activity.time, activity.startTime, activity.endTime, activity.dateType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaledItemDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here lets onDestroyView cancel a request
                        // still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(SaledItemDetail value) {
                        // Other codes leave the earlier rows and total untouched, and onComplete
                        // shows them again.
                        if (value.code.equals("100")) {
                            dataList.clear();
                            dataList.addAll(value.data.itemList);
                            amount.setText(String.format(getString(R.string.price1), value.data.totalAmount));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the loading state but neither updates the adapter nor
                        // shows the empty view.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Here the empty view is set before the new data, the reverse of the order
                        // in the card-profit fragments.
                        if (dataList.isEmpty()) {
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                        adapter.setNewData(dataList);

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Clearing before super disposes every pending request while the bound views still exist.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Stops whichever pull animation is active, so the refresh header ends after both success
        // and error.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }
}
