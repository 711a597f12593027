/*
 * Shows shop registration counts: old and new customer totals as text, a two-slice pie, and a
 * per-shop list in a RecyclerView. The query filter lives in four fields: yearParams, monthParams,
 * startTime and endTime. The year-month picker opened from the title sets the first two and clears
 * the range, while onNewIntent sets the range and clears the year and month. Every filter change
 * ends in getListData, which sends all the fields plus the shop id and refreshes the views on the
 * main thread.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.StoreRegistStatisticsAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.StoreRegistBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.data.DataModel;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.MyPieChart;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册统计
 */
public class RegistStatisticsActivity extends BaseWhiteBarActivity {
    private StoreRegistStatisticsAdapter adapter;
    /**
     * Each successful response refills this shared buffer, and onComplete hands it to the adapter.
     */
    private List<StoreRegistBean.DataBean.ShopCountlistBean> list = new ArrayList<>();
    @BindView(R.id.regist_num)
    TextView memberRegist;
    @BindView(R.id.regist)
    TextView newRegist;
    @BindView(R.id.regist_amount)
    TextView amount;
    @BindView(R.id.recy)
    RecyclerView recy;
    private String dateTime;
    @BindView(R.id.piechart)
    MyPieChart pie;
    private int[] colors;
    /**
     * Pie values, in the order new customers, then old customers.
     */
    private int[] pre = new int[2];
    private String monthParams;//单月查询参数
    private String yearParams;//单年查询参数
    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private String startTime;//开始时间
    private String endTime;//结束时间

    @Override
    public int initLayoutId() {
        return R.layout.activity_regist_statistics;
    }

    @Override
    public void initData() {
        super.initData();
        colors = new int[2];
        colors[0] = getResources().getColor(R.color.pink4);
        colors[1] = getResources().getColor(R.color.pink1);
        // The "time" extra is the starting month filter and also the title that initView sets.
        monthParams = getIntent().getStringExtra("time");
        initDateOptions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        yearParams = "";
        monthParams = "";
        // A date range replaces any year or month choice, so both are emptied before the query.
        // The title then reads start 至 end.
        setTitleBarTitle(startTime + "至" + endTime);
        getListData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, monthParams, getString(R.string.filter));
        setRightTextColor(getResources().getColor(R.color.tab_text_color));
        adapter = new StoreRegistStatisticsAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(this));
        getListData();
    }

    private void initDateOptions() {
        pvOptions = new OptionsPickerView<>(this);
        // After this call, options2Items.get(i) holds the months shown under year i of
        // options1Items.
        DataModel.initYearMonthData(options1Items, options2Items);
        pvOptions.setPicker(options1Items, options2Items, true);
        // 设置默认选中的年月
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(1, 1);
        pvOptions.setTextSize(18);
        pvOptions.setCancelable(true);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The same index options1 picks both the year and its month list, so the two item
                // lists must stay aligned.
                String year = options1Items.get(options1);
                String month = options2Items.get(options1).get(option2);
                // Picking a year or month drops any range that onNewIntent set.
                startTime = "";
                endTime = "";

                // The "全部" entry maps to an empty parameter.
                switch (year) {
                    case "全部":
                        yearParams = "";
                        break;
                    default:
                        yearParams = year;
                        break;
                }

                switch (month) {
                    case "全部":
                        monthParams = "";
                        break;
                    default:
                        monthParams = month;
                        break;
                }

                // Year "全部" shows "全部" whatever the month. A year Y with month "全部" shows Y, and a
                // year Y with month M shows Y-M.
                if (yearParams.isEmpty()) {
                    setTitleBarTitle("全部");
                } else {
                    if (monthParams.isEmpty() && !yearParams.isEmpty()) {
                        setTitleBarTitle(yearParams);
                    } else {
                        setTitleBarTitle(yearParams + "-" + monthParams);
                    }
                }

                // When both are chosen, the query is sent as a single month. For year Y and month
                // M, year goes out as "" and month as "Y-M". A month picked under year "全部" is
                // sent unchanged.
                if (!yearParams.isEmpty() && !monthParams.isEmpty()) {
                    monthParams = yearParams + "-" + monthParams;
                    yearParams = "";
                }

                getListData();
            }
        });
    }

    private void getListData() {
        // onError and onComplete both hide the loading view, so each call is balanced however the
        // stream ends.
        showLoading();
        ManagerApiService managerApiService = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        managerApiService
                .queryStoreRegistList(yearParams, monthParams, dateTime, Utils.getShopId(mContext), startTime, endTime)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StoreRegistBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StoreRegistBean storeRegistBean) {
                        // Only a response whose code is "100" updates the views. Any other code
                        // leaves list and the labels as they were, and onComplete still shows that
                        // old list.
                        if (storeRegistBean.code.equals("100")) {
                            list.clear();
                            list.addAll(storeRegistBean.data.shopCountlist);

                            int old = storeRegistBean.data.oldCustomerCount;
                            int news = storeRegistBean.data.newCustomerCount;
                            memberRegist.setText(String.format(getString(R.string.member_regist_num1), old + ""));
                            newRegist.setText(String.format(getString(R.string.new_member_regist1), news + ""));
                            // old + news is added as ints before the empty string turns it into
                            // text, so 3 old and 2 new show 5, not 32.
                            amount.setText(String.format(getString(R.string.regist_amount), old + news + ""));

                            pre[0] = news;
                            pre[1] = old;

                            pie.setData(pre);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // This is the only place the adapter gets the list, after onNext has
                        // finished refilling it.
                        adapter.setNewData(list);
                    }
                });
    }

    @Override
    public void titleClick() {
        super.titleClick();
        // Tapping the title opens the year-month picker built in initDateOptions.
        pvOptions.show();
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // Opens FilterActivity with Constant.REGIST_STATISTICS as its type extra.
        Intent intent = new Intent(mContext, FilterActivity.class);
        intent.putExtra("type", Constant.REGIST_STATISTICS);
        startActivity(intent);
    }
}
