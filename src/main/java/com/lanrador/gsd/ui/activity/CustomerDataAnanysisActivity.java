/*
 * Displays two histograms of customer statistics for a shop: one from a yearly request, and one
 * from a monthly request for the selected year. initView sets the year to the current one and
 * fires both requests. Picking a new year in the date picker updates the label and the year field
 * and reloads only the monthly chart. Each request clears its own set of parallel lists in onNext,
 * refills them from the response and hands them to its chart when the stream ends.
 */
package com.lanrador.gsd.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CustomerRegistData;
import com.lanrador.gsd.bean.CustomerRegistMonthData;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.HistogramChartView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerDataAnanysisActivity extends BaseWhiteBarActivity {
    @BindView(R.id.histogram)
    HistogramChartView histogram;
    @BindView(R.id.histogram2)
    HistogramChartView histogram2;
    @BindView(R.id.date)
    TextView tvDate;
    private String year;
    /**
     * Five parallel lists feed histogram in setData order: x labels, ratio labels, totals, red
     * values and blue values. The month lists below do the same for histogram2.
     */
    private List<String> xYears = new ArrayList<>();
    private List<Integer> yearDataRed = new ArrayList<>();
    private List<Integer> yearDataBlue = new ArrayList<>();
    private List<String> xYearTotal = new ArrayList<>();
    private List<String> xYearsRatio = new ArrayList<>();
    private List<String> xMonths = new ArrayList<>();
    private List<Integer> monthDataRed = new ArrayList<>();
    private List<Integer> monthDataBlue = new ArrayList<>();
    private List<String> xMonthRatio = new ArrayList<>();
    private List<String> xMonthTotal = new ArrayList<>();


    @Override
    public int initLayoutId() {
        return R.layout.activity_customer_data_ananysis;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.customer_data_ananysis), "");
        // year must be set before getMonthData runs, because that request sends it as its year
        // parameter.
        year = DateUtils.getCurrentYear() + "";
        tvDate.setText(year);

        getYearData();
        getMonthData();

    }

    @OnClick({R.id.date})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.date:
                String format = "yyyy";
                TimePickerView.Type pickerType = TimePickerView.Type.YEAR;
                Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        tvDate.setText(date);
                        // The year field is updated before the reload so that the new request uses
                        // the picked year. The yearly chart is not fetched again.
                        year = date;
                        getMonthData();
                    }
                });
                break;
        }
    }

    private void getYearData() {
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.customerYearStatistics(1,10,Utils.getShopId(mContext)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CustomerRegistData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerRegistData value) {
                // Only code "100" replaces the lists. Other codes leave them as they were, and
                // that content is drawn again on completion.
                if (value.code.equals("100")){
                    // Clearing first makes each response replace the previous data rather than
                    // append to it.
                    xYears.clear();
                    yearDataRed.clear();
                    yearDataBlue.clear();
                    xYearTotal.clear();
                    xYearsRatio.clear();
                    xYears.addAll(value.data.dateList);
                    xYearTotal.addAll(value.data.totalList);
                    for (CustomerRegistData.DataBean.RatioListBean bean : value.data.ratioList) {
                        xYearsRatio.add(bean.value);
                    }
                    for (String val : value.data.redLineList) {
                        // Parsing as float and then casting to int truncates toward zero, so
                        // "12.7" becomes 12 and "-3.9" becomes -3.
                        yearDataRed.add((int) Float.parseFloat(val));
                    }

                    for (String val : value.data.blueLineList) {
                        yearDataBlue.add((int) Float.parseFloat(val));
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                // The yearly lists are not cleared here, so whatever they hold is drawn, which is
                // nothing on the first load if no response arrived.
                histogram.setData(xYears,xYearsRatio,xYearTotal,yearDataRed,yearDataBlue);
            }

            @Override
            public void onComplete() {
                // The chart is drawn on completion, and also after an error.
                histogram.setData(xYears,xYearsRatio,xYearTotal,yearDataRed,yearDataBlue);
            }
        });
    }
    private void getMonthData() {
        // Only the monthly request shows the loading indicator, and both its onError and its
        // onComplete hide it.
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.customerMonthStatistics(1, 12, year, Utils.getShopId(mContext)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CustomerRegistMonthData>() {
            @Override
            public void onSubscribe(Disposable d){
            }

            @Override
            public void onNext(CustomerRegistMonthData value) {
                if (value.code.equals("100")){

                    xMonths.clear();
                    monthDataRed.clear();
                    monthDataBlue.clear();
                    xMonthRatio.clear();
                    xMonthTotal.clear();
                    xMonths.addAll(value.data.dateList);
                    for (String val : value.data.redLineList) {
                        monthDataRed.add((int) Float.parseFloat(val));
                    }
                    for (String val : value.data.blueLineList) {
                        monthDataBlue.add((int) Float.parseFloat(val));
                    }
                    for (CustomerRegistMonthData.DataBean.RatioListBean bean : value.data.ratioList) {
                        xMonthRatio.add(bean.value);
                    }
                    xMonthTotal.addAll(value.data.totalList);
                }

            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Toast.makeText(mContext, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                // Unlike the yearly path, an error empties the month lists, so histogram2 does not
                // keep showing an earlier year after a failed reload.
                xMonths.clear();
                monthDataRed.clear();
                monthDataBlue.clear();
                xMonthRatio.clear();
                xMonthTotal.clear();
                histogram2.setData(xMonths,xMonthRatio,xMonthTotal,monthDataRed,monthDataBlue);
            }

            @Override
            public void onComplete() {
                hideLoading();
                // Drawing here rather than in onNext sets the chart once, after the response has
                // been fully copied into the lists.
                histogram2.setData(xMonths,xMonthRatio,xMonthTotal,monthDataRed,monthDataBlue);
            }
        });
    }


}
