/*
 * Shows product-card sales for the period chosen in a SaledProDetailActivity: a total amount and a
 * list of cards, with pull-to-refresh. It follows the item-card fragment step for step and shares
 * its adapter, response bean and layout. It differs in sending "2" as the first argument of
 * itemCardProfitList and in its host activity. getItemCardProfitList turns dateType into year,
 * month and day fields, runs the request on an IO thread and applies the result on the main
 * thread. The subscription is kept so that onDestroyView can dispose it.
 */
package com.lanrador.gsd.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ItemCardSaledDetailAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.bean.SaledItemCardProfitBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.activity.SaledProDetailActivity;
import com.lanrador.gsd.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SaledProCardProfitFragment extends BasePageFragment {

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

    /**
     * Supplies time, startTime, endTime and dateType. The cast in initData throws
     * ClassCastException under any other activity.
     */
    private SaledProDetailActivity activity;
    /**
     * Set by the switch on each request. A dateType outside "1" to "5" leaves the earlier values,
     * which are null before the first request.
     */
    private String yearTime;
    private String monthTime;
    private String dayTime;
    private ItemCardSaledDetailAdapter adapter;
    /**
     * Holds only the latest request's subscription, because each onSubscribe overwrites it.
     */
    private Disposable disposable;

    private List<SaledItemCardProfitBean.DataBeanX.ItemListBean.DataBean> dataList = new ArrayList<>();

    @Override
    public void fetchData() {
        getItemCardProfitList();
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
        adapter = new ItemCardSaledDetailAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        title.setText(getString(R.string.card_name1));
        // The header uses activity.time as given, for every dateType.
        name.setText(activity.time + "产品卡业绩累计");
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getItemCardProfitList();
            }
        });
    }

    private void getItemCardProfitList() {
        showLoading();
        // dateType decides which one of year, month or day carries activity.time. "4" blanks all
        // three, leaving startTime and endTime as the only period, and "5" (全部) blanks them too.
        // A null dateType throws.
        switch (activity.dateType) {
            case "1":
                yearTime = activity.time;
                monthTime = "";
                dayTime = "";
                break;
            case "2":
                yearTime = "";
                monthTime = activity.time;
                dayTime = "";
                break;
            case "3":
                yearTime = "";
                monthTime = "";
                dayTime = activity.time;
                break;
            case "4":
            case "5":
                yearTime = "";
                monthTime = "";
                dayTime = "";
                break;
        }

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Example: with dateType "2" and time T, this sends an empty year, T as the month and an
        // empty day, followed by startTime and endTime.
        req.itemCardProfitList("2", Utils.getShopId(mContext), yearTime, monthTime, dayTime, activity.startTime, activity.endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaledItemCardProfitBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(SaledItemCardProfitBean value) {
                        // Any other code keeps the old rows and total, and onComplete then hands
                        // the unchanged list to the adapter again.
                        if (value.code.equals("100")) {
                            dataList.clear();
                            dataList.addAll(value.data.itemList.data);
                            amount.setText(String.format(getString(R.string.price1), value.data.totalAmount));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, only the loading state stops; the adapter and the empty view
                        // are left untouched.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Data reaches the adapter only on completion, and an empty list also gets
                        // the empty_view layout.
                        adapter.setNewData(dataList);
                        if (dataList.isEmpty()) {
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Null until the first request subscribes, so destroying the view before any fetch skips
        // the dispose call.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Stops whichever refresh animation is active, so the pull header ends after both success
        // and error.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }
}
