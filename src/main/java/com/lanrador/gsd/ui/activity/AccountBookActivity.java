/*
 * Shows the shop's account book for the current time in four tabs chosen from a title indicator,
 * and each tab is loaded by its own request. The selected tab index is kept in page. onResume and
 * the indicator listener use it to pick the loader, and the item click handler uses it to pick
 * which list to read. Tabs 0 and 2 fill profitList and show it through a ProductProfitRecyAdapter.
 * Tabs 1 and 3 fill list and show it through a StoreProfitRecyAdapter. All four tabs share one
 * RecyclerView and one empty image, and each loader runs its request on the IO scheduler and
 * updates views on the main thread.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ProductProfitRecyAdapter;
import com.lanrador.gsd.adapter.StoreProfitRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.bean.StatisticsBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 账本
 */

public class AccountBookActivity extends BaseWhiteBarActivity {

    @BindView(R.id.indicator)
    TitleViewpagerIndicator indicator;
    @BindView(R.id.recy)
    RecyclerView recy;
    private StoreProfitRecyAdapter adapter;
    /**
     * Rows for tabs 1 and 3, filled by getProjectConsume; the click handler reads it at the
     * clicked position.
     */
    private List<StatisticsBean.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * Rows for tabs 0 and 2, filled by getData and getProductProfit; getProductProfit also clears
     * list.
     */
    private List<BookConsumeBean.DataBean.PerformanceListBean> profitList = new ArrayList<>();
    private ProductProfitRecyAdapter profitAdapter;
    @BindView(R.id.consum_info)
    TextView consum;
    @BindView(R.id.profit)
    TextView profit;
    @BindView(R.id.pro_cons)
    TextView pro_cons;
    @BindView(R.id.product_profit)
    TextView product_profit;
    @BindView(R.id.empty)
    ImageView empty;
    /**
     * Index of the selected tab, 0 to 3. It starts at 0, so the first resume runs getData. It must
     * be set before a loader runs, because the click handler reads it to choose between profitList
     * and list.
     */
    private int page = 0;

    @Override
    public int initLayoutId() {
        return R.layout.activity_account_book;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.account_book), getString(R.string.history_record));
        setRightTextColor(getResources().getColor(R.color.orange));
        // The order of these titles must match the indices 0 to 3 handled in onResume, the
        // indicator listener and the click handler.
        List<String> title = new ArrayList<>();
        title.add("项目收益");
        title.add("项目消耗");
        title.add("产品收益");
        title.add("产品消耗");
        indicator.setData(title, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selected tab each time the screen comes back, so the data is fetched again
        // after returning from another screen; an index outside 0 to 3 loads nothing.
        switch (page){
            case 0:
                getData();
                break;
            case 1:
                getProjectConsume("3");
                break;
            case 2:
                getProductProfit();
                break;
            case 3:
                getProjectConsume("5");
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        indicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                // Stored before loading so the click handler reads the list that belongs to this
                // tab.
                page = which;
                if (which == 0) {
                    getData();
                } else if (which == 1) {
                    // Tabs 1 and 3 use the same request and differ only in the type argument, "3"
                    // or "5".
                    getProjectConsume("3");
                } else if (which == 2) {
                    getProductProfit();
                } else if (which == 3) {
                    getProjectConsume("5");
                }
            }
        });
    }

    private void getData() {
        showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Sends the shop id, 0, the current time and four empty strings; the response's
        // performanceList feeds profitList.
        service.getAccountBookInfo(Utils.getShopId(mContext), 0, DateUtils.getCurrentTime(), "", "", "", "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        // Only code 100 updates the views. With any other code the old rows stay,
                        // and onComplete still sets the empty image and refills an existing
                        // adapter.
                        if (value.code.equals("100")) {
                            consum.setText(value.data.offlineAmount);
                            profitList.clear();
                            profitList.addAll(value.data.performanceList);
                            // A new adapter replaces whatever adapter the previous tab left on the
                            // RecyclerView; it receives the rows in onComplete.
                            profitAdapter = new ProductProfitRecyAdapter();
                            recy.setLayoutManager(new LinearLayoutManager(mContext));
                            recy.setAdapter(profitAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so a failure only hides
                        // the loading indicator and leaves the current rows and empty image as
                        // they were.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Runs after onNext, so the empty image reflects the rows just loaded.
                        empty.setVisibility(profitList.isEmpty() ? View.VISIBLE : View.GONE);
                        // Skipped while no ProductProfitRecyAdapter has been created yet.
                        if (profitAdapter != null) {
                            profitAdapter.setNewData(profitList);
                            profitAdapter.setOnItemClickListener(mItemClickListener);
                        }
                    }
                });
    }

    //产品收益
    private void getProductProfit() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getAccountConsume(Utils.getShopId(mContext), "", DateUtils.getCurrentTime(), "", "", "", "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        if (value.code.equals("100")) {
                            // The first entry of totalList is shown as the product profit total,
                            // 0 when a day without records sends none.
                            product_profit.setText(value.data.totalList.isEmpty() ? "0" : value.data.totalList.get(0));
                            // list is cleared as well, so rows from tabs 1 and 3 are not kept once
                            // this tab loads.
                            list.clear();
                            profitList.clear();
                            profitList.addAll(value.data.performanceList);
                        }
                        // Unlike getData, the adapter is replaced even when the code is not 100,
                        // so onComplete has one to fill.
                        profitAdapter = new ProductProfitRecyAdapter();
                        recy.setLayoutManager(new LinearLayoutManager(mContext));
                        recy.setAdapter(profitAdapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        empty.setVisibility(profitList.isEmpty() ? View.VISIBLE : View.GONE);
                        profitAdapter.setNewData(profitList);
                        profitAdapter.setOnItemClickListener(mItemClickListener);
                    }
                });
    }

    private void getProjectConsume(String type) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Sends the shop id, two empty strings, "1", the current time, the tab's type and the
        // fixed values 1 and 20; the response carries two totals and the rows.
        req.getAccountBookProfitItem(Utils.getShopId(mContext), "", "", "1", DateUtils.getCurrentTime(), type, 1, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        if (value.code.equals("100")) {
                            // expendTotal goes to pro_cons and productExpendTotal goes to profit.
                            pro_cons.setText(value.data.expendTotal);
                            profit.setText(value.data.productExpendTotal);
                            list.clear();
                            list.addAll(value.data.data);
                            // A new StoreProfitRecyAdapter replaces the one on the RecyclerView;
                            // it receives the rows in onComplete.
                            adapter = new StoreProfitRecyAdapter();
                            recy.setAdapter(adapter);
                            recy.setLayoutManager(new LinearLayoutManager(mContext));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (adapter != null) {
                            // The "book" type is passed to the adapter before it receives the
                            // rows.
                            adapter.setType("book");
                        }
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);

                        if (adapter != null) {
                            adapter.setNewData(list);
                            adapter.setOnItemClickListener(mItemClickListener);
                        }
                    }
                });
    }

    @OnClick({R.id.btn_ok})
    public void click(View view){
        switch (view.getId()){
            case R.id.btn_ok:
                // Opens CheckBillActivity without extras.
                startActivity(new Intent(mContext, CheckBillActivity.class));
                break;
        }
    }

    /**
     * position indexes the list last handed to the adapter: profitList for tabs 0 and 2, or list
     * for tabs 1 and 3. page chooses which one is read.
     */
    private BaseQuickAdapter.OnItemClickListener mItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(mContext, AccountBookDetailActivity.class);
            // Profit tabs also pass noteType, which AccountBookDetailActivity reads along with
            // itemId to fetch the entries.
            if (page == 0 || page == 2) {
                intent.putExtra("itemId", profitList.get(position).itemId);
                intent.putExtra("noteType",profitList.get(position).noteType);
            } else if (page == 1||page == 3) {
                // No noteType is put here, so the detail screen gets null from getStringExtra for
                // tabs 1 and 3.
                intent.putExtra("itemId", list.get(position).itemId);
            }

            startActivity(intent);
        }
    };

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // The right title text opens HistoryAccountBookActivity.
        Intent intent = new Intent(mContext,HistoryAccountBookActivity.class);
        startActivity(intent);
    }
}
