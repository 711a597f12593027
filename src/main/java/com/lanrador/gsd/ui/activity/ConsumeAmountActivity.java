/*
 * Shows a store's consumption summary for a chosen period, with item, technician and product
 * rankings merged into one list, and lets the user open a full ranking. The period lives in
 * dateType, time, startTime and endTime. The initial "time" extra, the year-month picker and a new
 * intent each rewrite these fields, and the picker and a new intent then call getData. getData
 * cancels pending requests, empties the shared dataList and fires four requests; their main-thread
 * callbacks either fill the summary text views or append rows to dataList and hand it to the
 * adapter. Tapping a row passes the period plus a type code to ConsumeAmountDetailActivity.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ConsumeAmountAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.SaleStatisticsBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.data.DataModel;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 消耗金额
 */

public class ConsumeAmountActivity extends BaseWhiteBarActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Period kind sent with every request: the picker sets "5" for all time, "1" for a whole year
     * and "2" for a single month, and a new intent may replace it with its own value.
     */
    private String dateType = "2";
    /**
     * One list shared by the three ranking requests; each appends its rows on success, so the
     * order of the sections follows the order in which the responses arrive.
     */
    private List<ComplexBean.DataBean> dataList = new ArrayList<>();
    @BindView(R.id.consum_amount)
    TextView mConsumAmount;
    @BindView(R.id.project_consum_info)
    TextView mProjectConsumInfo;
    @BindView(R.id.num)
    TextView mNumProject;
    @BindView(R.id.num2)
    TextView numProduct;
    @BindView(R.id.product_consume_price)
    TextView mProductConsumePrice;
    @BindView(R.id.amount)
    TextView mAmount;
    private ConsumeAmountAdapter adapter;
    /**
     * Period label: starts from the "time" extra, is rewritten by the picker, shown in the title
     * and sent both to every request and to the detail screen.
     */
    private String time;
    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Empty strings mean no custom range; onNewIntent fills both from the intent, and a picker
     * selection resets them to empty.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Holds the subscriptions of the current query so getData can cancel them before a new one and
     * onDestroy can dispose them all.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_consume_amount;
    }

    @Override
    public void initData() {
        super.initData();
        // time is read here because initView uses it as the title bar text.
        time = getIntent().getStringExtra("time");
        initDateOptions();
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, time, getString(R.string.filter));
        adapter = new ConsumeAmountAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        //获取数据
        getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The custom range replaces the period fields except time, which keeps its previous value
        // and is still sent with every request.
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        dateType = intent.getStringExtra("dateType");
        setTitleBarTitle(startTime + "至" + endTime);
        getData();
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList directly; it matches the rows shown because every
                // completed ranking request hands this same list to setNewData.
                ComplexBean.DataBean dataBean = dataList.get(position);
                Intent intent = new Intent(mContext, ConsumeAmountDetailActivity.class);
                // Forwards the whole current period so the detail screen queries the same range.
                intent.putExtra("time", time);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("dateType", dateType);
                //项目
                if (dataBean.itemName != null) {
                    // Checked in the order itemName, techName, productName: a product row reaches
                    // the last branch only because getProductRanking nulls its itemName, and a row
                    // with none of the three names starts the detail screen with no type extra.
                    intent.putExtra("type", "0");
                } else if (dataBean.techName != null) {//技师
                    intent.putExtra("type", "1");
                } else if (dataBean.productName != null) {//产品
                    intent.putExtra("type", "2");
                }
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // Cancelling the previous query's pending requests first keeps their late responses from
        // appending to the list emptied on the next line.
        disposables.clear();
        dataList.clear();
        //金额
        getAmount();
        //项目
        getProRanking();
        //产品
        getProductRanking();
        //技师
        getTechRanking();
    }

    private void initDateOptions() {
        pvOptions = new OptionsPickerView(this);
        // Fills the year list and, for each year, its month list; the picker links them so the
        // month column follows the selected year.
        DataModel.initYearMonthData(options1Items, options2Items);
        //年月联动效果
        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setCyclic(false);
        //设置默认选中的项目
        pvOptions.setSelectOptions(1, 1);
        pvOptions.setTextSize(18);
        pvOptions.setCancelable(true);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options2Items is indexed by the year position, so the month is taken from the
                // list that belongs to the chosen year.
                String year = options1Items.get(options1);
                String month = options2Items.get(options1).get(option2);
                // A picker choice drops any custom range, so the request relies on dateType and
                // time alone.
                startTime = "";
                endTime = "";
                // Year is checked before month: with year "全部" the month is ignored and dateType
                // "5" is sent; with a real year Y and month "全部", dateType is "1" and time is Y;
                // with year Y and month M, dateType is "2" and time is "Y-M".
                if (year.equals("全部")) {
                    dateType = "5";
                    time = "全部";
                } else if (month.equals("全部")) {
                    dateType = "1";
                    time = year;
                } else {
                    dateType = "2";
                    time = year + "-" + month;
                }
                setTitleBarTitle(time);
                getData();
            }
        });
    }

    /**
     * 技师消耗排名
     */
    private void getTechRanking() {
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The first two arguments are fixed at 1 here, whereas the detail screen passes its page
        // number and 20 in those positions.
        apiService.getTechComsumeRanking(1, 1, dateType, time, startTime, endTime, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            dataList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Each of the three ranking requests pushes the whole list when it
                        // completes, so the list redraws as each one finishes and ends up holding
                        // all three sections.
                        adapter.setNewData(dataList);
                    }
                });
    }

    /**
     * 产品消耗排名
     */
    private void getProductRanking() {
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        apiService.getProductComsumeRanking(1, 1, dateType, time, startTime, endTime, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Moves the product name from itemName into productName and clears
                            // itemName, so the row-click check classes the row as a product rather
                            // than an item.
                            for (ComplexBean.DataBean item : value.data) {
                                item.productName = item.itemName;
                                item.itemName = null;
                            }
                            dataList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        adapter.setNewData(dataList);
                    }
                });
    }

    /**
     * 项目消耗排名
     */
    private void getProRanking() {
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        apiService.getProComsumeRanking(1, 1, dateType, time, startTime, endTime, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            dataList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        adapter.setNewData(dataList);
                    }
                });
    }

    /**
     * 消耗金额
     */
    private void getAmount() {
        // Only this request shows the loading indicator, but every request hides it on completion
        // or error, so it can disappear before all rankings have arrived.
        showLoading();
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        apiService.getConsumeAmount(dateType, time, startTime, endTime, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaleStatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(SaleStatisticsBean value) {
                        if (value.code.equals("100")) {
                            // Views change only when the response code is "100"; any other code
                            // leaves the previous figures on screen.
                            mAmount.setText(String.format(getString(R.string.day_consume), value.data.dayAverageConsumptionAmount));
                            mConsumAmount.setText(String.format(getString(R.string.consume_count2), value.data.totalPrice, value.data.totalCount));
                            mProjectConsumInfo.setText(String.format(getString(R.string.price1), value.data.itemTotalPrice));
                            mProductConsumePrice.setText(String.format(getString(R.string.price1), value.data.productTotalPrice));
                            mNumProject.setText(String.format(getString(R.string.people_times), value.data.itemCount));
                            numProduct.setText(String.format(getString(R.string.people_times), value.data.productCount));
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
    protected void onDestroy() {
        // Disposing before the superclass teardown stops pending requests from delivering results
        // to the adapter and views after destruction.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void titleClick() {
        super.titleClick();
        // Tapping the title opens the year-month picker, whose selection re-queries through
        // getData.
        pvOptions.show();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // Opens the filter screen with CONSUME_AMOUNT as its type.
        Intent intent = new Intent(mContext, FilterActivity.class);
        intent.putExtra("type", Constant.CONSUME_AMOUNT);
        startActivity(intent);
    }
}
