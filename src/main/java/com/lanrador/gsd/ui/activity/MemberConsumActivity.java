/*
 * Shows customer-structure statistics for the shop: a line chart of consumption amount and
 * customer count per age range, plus a detail list and a summary line. Every query goes through
 * getData, which sends the shop id, an optional startTime/endTime range, the time label and
 * dateType. The period can change in two ways: the year/month picker opened from the title sets
 * time and dateType, and onNewIntent takes startTime, endTime and dateType from the delivering
 * intent and clears time. Results fill shared lists in onNext and are pushed to the chart and
 * adapter in onComplete.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.CustomerStructureAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CustomerStructureData;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.data.DataModel;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.MyBrokLineChartView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The title shows the selected period; the right title text opens the filter screen.
 */
public class MemberConsumActivity extends BaseWhiteBarActivity {

    private CustomerStructureAdapter adapter;
    private MyBrokLineChartView curve_view;
    /**
     * X-axis labels, one per age range, taken from the consumption-price series.
     */
    private List<String> xLable = new ArrayList<>();
    /**
     * Consumption amounts as whole numbers, in the same order as xLable.
     */
    private List<Integer> moneyData = new ArrayList<>();
    /**
     * Customer counts from a separate series, so its length follows that series rather than
     * xLable.
     */
    private List<Integer> numData = new ArrayList<>();
    private List<CustomerStructureData.DataBean.CustomerStructureDetailsBean> list = new ArrayList<>();
    private String time;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.recy)
    RecyclerView recy;
    private String startTime;
    private String endTime;
    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Period type sent to the server; "2" matches the year-month choice in the picker, while "1"
     * and "5" come from the year-only and all-time choices.
     */
    private String dateType = "2";

    @Override
    public int initLayoutId() {
        return R.layout.activity_member_consum;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        dateType = intent.getStringExtra("dateType");
        // Clearing time makes the request rely on the range; the title still shows the previous
        // label.
        time = "";
        getData();
    }

    @Override
    public void initData() {
        super.initData();
        // The period label passed from the caller is both the first title and the time sent by the
        // first getData.
        time = getIntent().getStringExtra("time");
        // Built here so the picker exists before the title can be tapped.
        initDateOptions();
    }


    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, time, getString(R.string.filter));
        setRightTextColor(getResources().getColor(R.color.gray));
        adapter = new CustomerStructureAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        View head = View.inflate(mContext, R.layout.customer_structure_head_layout, null);
        curve_view = (MyBrokLineChartView) head.findViewById(R.id.curve_view);
        adapter.addHeaderView(head);
        // First load uses the intent's time, a null range and the default dateType.
        getData();
    }

    private void getData(){
        showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.customerStructureStatistics(Utils.getShopId(mContext), startTime, endTime, time, dateType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerStructureData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomerStructureData value) {
                        // Any other code leaves the lists untouched, so onComplete redraws the
                        // previous results.
                        if (value.code.equals("100")){
                            moneyData.clear();
                            numData.clear();
                            xLable.clear();
                            for (CustomerStructureData.DataBean.ConsumptionPriceLineListMapBean bean:value.data.consumptionPriceLineListMap
                                 ) {
                                xLable.add(bean.ageScope);
                                // The amount is parsed as a float and truncated toward zero, e.g.
                                // "1234.56" becomes 1234.
                                moneyData.add((int) Float.parseFloat(bean.consumptionPrice));
                            }
                            for (CustomerStructureData.DataBean.CustomerNumberLineListMapBean bean:value.data.customerNumberLineListMap) {
                                numData.add((int) Float.parseFloat(bean.consumptionNumber));
                            }
                            list.clear();
                            list.addAll(value.data.customerStructureDetails);
                            // Summary text formatted from the two values for customers counted
                            // without a birthday.
                            amount.setText(String.format(getString(R.string.customer_structure_amount),value.data.notBirthdayNumber,value.data.notBirthdayConsumptionPrice));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Empty the chart, list and summary so they do not show another
                        // period's data under the new title.
                        moneyData.clear();
                        numData.clear();
                        xLable.clear();
                        list.clear();
                        amount.setText("");
                        curve_view.setXValues(xLable);
                        curve_view.setYValues(moneyData,numData);
                        adapter.setNewData(list);
                        Toast.makeText(mContext, e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Chart and list are filled only on completion; onError empties them.
                        curve_view.setXValues(xLable);
                        curve_view.setYValues(moneyData,numData);
                        adapter.setNewData(list);
                    }
                });
    }

    @Override
    public void titleClick() {
        super.titleClick();
        // The title opens the year/month picker.
        pvOptions.show();
    }

    private void initDateOptions(){
        pvOptions = new OptionsPickerView(this);
        // DataModel fills the years and, per year, that year's months; options2Items is indexed by
        // the year's position.
        DataModel.initYearMonthData(options1Items,options2Items);
        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setCyclic(false);
        // Starts on the second year and second month entry.
        pvOptions.setSelectOptions(1, 1);
        pvOptions.setTextSize(18);
        pvOptions.setCancelable(true);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The chosen labels decide dateType and the title text: an all-years choice gives
                // dateType "5", a year with the all-months entry gives "1" with time set to the
                // year, and any other month gives "2" with time "Y-M" built from both labels.
                String year = options1Items.get(options1);
                String month = options2Items.get(options1).get(option2);
                if (year.equals("全部")){
                    dateType = "5";
                    time = "全部";
                }else {
                    if (month.equals("全部")){
                        dateType = "1";
                        time = year;
                    }else {
                        dateType = "2";
                        time = year+"-"+month;
                    }
                }
                // startTime and endTime keep whatever onNewIntent last set and are sent again with
                // the new time.
                setTitleBarTitle(time);
                getData();
            }
        });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // Opens the filter screen with the customer-structure type.
        Intent intent = new Intent(mContext,FilterActivity.class);
        intent.putExtra("type",Constant.CUSTOMER_STRUCTURE);
        startActivity(intent);
    }
}
