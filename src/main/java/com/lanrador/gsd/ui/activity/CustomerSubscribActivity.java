/*
 * Shows a shop's reservation statistics for one period: total, online and offline counts, each
 * split into member and non-member, plus a daily average and three pie charts of the member
 * shares. The period comes from the launching intent's "time" extra, from the year/month picker
 * opened by tapping the title, or from startTime, endTime and dateType extras delivered through
 * onNewIntent. Each change stores the period in the shared fields and calls getData, whose
 * response fills the views. Tapping a row opens CustomerSubscribeDetailActivity with the same
 * period fields plus a reservation type, and the right-hand title button opens FilterActivity.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.SubscribeStatisticsBean;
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

public class CustomerSubscribActivity extends BaseWhiteBarActivity {

    @BindView(R.id.member_subscrib)
    TextView mMemberSubscrib;
    @BindView(R.id.other_subscrib)
    TextView mOtherSubscrib;
    @BindView(R.id.member_subscrib1)
    TextView mMemberSubscrib1;
    @BindView(R.id.other_subscrib1)
    TextView mOtherSubscrib1;
    @BindView(R.id.member_subscrib2)
    TextView mMemberSubscrib2;
    @BindView(R.id.other_subscrib2)
    TextView mOtherSubscrib2;
    @BindView(R.id.day_average)
    TextView mDayAverage;
    @BindView(R.id.piechart1)
    MyPieChart pie1;
    @BindView(R.id.piechart2)
    MyPieChart pie2;
    @BindView(R.id.piechart3)
    MyPieChart pie3;

    @BindView(R.id.online_subscribe)
    TextView online;
    @BindView(R.id.subline_subscribe)
    TextView subline;
    @BindView(R.id.subscrib_num)
    TextView amount;

    private String[] content = new String[]{"", ""};
    /**
     * Two-slot pie inputs: index 1 holds the member percentage and index 0 the non-member
     * percentage. The arrays are reused across requests and handed to the charts again after each
     * successful response.
     */
    private int[] amountPieData = new int[2];
    private int[] onlinePieData = new int[2];
    private int[] sublinePieData = new int[2];
    private OptionsPickerView pvOptions;
    /**
     * Period label sent as the "time" parameter and shown in the title: "全部", a year, or
     * "year-month".
     */
    private String time;
    private String startTime;
    private String endTime;
    /**
     * Period granularity sent with every request. The picker sets "5" for 全部, "1" for a whole year
     * and "2" for a single month; "2" is also the default before any choice.
     */
    private String dateType = "2";

    /**
     * Picker columns: options1Items holds the years, and options2Items holds at the same index the
     * month list for that year, which is why a month is read as
     * options2Items.get(options1).get(options2).
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_subscrib_list;
    }

    @Override
    public void initData() {
        super.initData();
        // With no "time" extra this is null, and the first request carries null.
        time = getIntent().getStringExtra("time");
        // pvOptions is assigned only here, so titleClick depends on initData having run first.
        initDateOptions();
        getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redelivered intent replaces the range and granularity. time keeps its old value and is
        // still sent alongside the new startTime and endTime. If an extra is missing, null is
        // stored and sent.
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        dateType = intent.getStringExtra("dateType");
        // The title shows the start and end joined by 至.
        setTitleBarTitle(startTime + "至" + endTime);
        getData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, time, getString(R.string.filter));
    }

    @Override
    public void titleClick() {
        super.titleClick();
        // Tapping the title opens the year/month picker built in initDateOptions.
        pvOptions.show();
    }

    @OnClick({R.id.rl_item1, R.id.rl_item2, R.id.rl_item3})
    public void click(View view) {
        // Every row forwards the current period (dateType, time, startTime, endTime), so the
        // detail list queries the same range as the figures on screen. Only reservationType
        // differs: "2" for rl_item1, "0" for rl_item2 and "1" for rl_item3.
        Intent intent = new Intent(mContext, CustomerSubscribeDetailActivity.class);
        intent.putExtra("dateType", dateType);
        intent.putExtra("time", time);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        switch (view.getId()) {
            case R.id.rl_item1:
                intent.putExtra("reservationType", "2");
                startActivity(intent);
                break;
            case R.id.rl_item2:
                intent.putExtra("reservationType", "0");
                startActivity(intent);
                break;
            case R.id.rl_item3:
                intent.putExtra("reservationType", "1");
                startActivity(intent);
                break;
        }
    }

    private void getData() {
        // The loading indicator is hidden in onError and onComplete, not in onNext.
        showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // view updates below happen on the UI thread. All five period values are sent, and any of
        // them may be null.
        req.customerSubsribe(dateType, time, Utils.getShopId(mContext), startTime, endTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubscribeStatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SubscribeStatisticsBean value) {
                        // Only code "100" updates the screen. Any other code leaves the previous
                        // figures and charts in place, and onComplete then just hides the loading
                        // indicator.
                        if (value.code.equals("100")) {
                            // Each count is turned into a string by concatenation before it is
                            // placed into its format resource.
                            amount.setText(String.format(getString(R.string.subscribe_amount), "" + value.data.totalReservations));
                            online.setText(String.format(getString(R.string.online_subscribe_amount), "" + value.data.onlineReservations));
                            subline.setText(String.format(getString(R.string.subline_subscribe_amount), "" + value.data.offlineReservations));

                            mMemberSubscrib.setText(String.format(getString(R.string.member_subscrib_num1), "" + value.data.memberReservations));
                            mMemberSubscrib1.setText(String.format(getString(R.string.member_subscrib_num1), "" + value.data.onlineMemberReservations));
                            mMemberSubscrib2.setText(String.format(getString(R.string.member_subscrib_num1), "" + value.data.offlineMemberReservations));

                            mOtherSubscrib.setText(String.format(getString(R.string.not_member_subscrib1), "" + value.data.nonMemberReservations));
                            mOtherSubscrib1.setText(String.format(getString(R.string.not_member_subscrib1), "" + value.data.onlineNonMemberReservations));
                            mOtherSubscrib2.setText(String.format(getString(R.string.not_member_subscrib1), "" + value.data.offlineNonMemberReservations));
                            // The daily average is passed to the format as it is, unlike the
                            // counts above, so its type must match the specifier in
                            // day_average_subscrib.
                            mDayAverage.setText(String.format(getString(R.string.day_average_subscrib), value.data.dayAverageReservations));

                            // The percent strings lose their % sign and are parsed as whole
                            // numbers; for example, "65%" becomes 65.
                            amountPieData[1] = Integer.parseInt(value.data.totalMemberReservationPercent.replace("%", ""));
                            amountPieData[0] = Integer.parseInt(value.data.totalNonMemberReservationPercent.replace("%", ""));
                            onlinePieData[1] = Integer.parseInt(value.data.onlineMemberReservationPercent.replace("%", ""));
                            onlinePieData[0] = Integer.parseInt(value.data.onlineNonMemberReservationPercent.replace("%", ""));
                            sublinePieData[1] = Integer.parseInt(value.data.offlineMemberReservationPercent.replace("%", ""));
                            sublinePieData[0] = Integer.parseInt(value.data.offlineNonMemberReservationPercent.replace("%", ""));
                            // pie1 gets the total split, pie2 the online split and pie3 the
                            // offline split.
                            pie1.setData(amountPieData);
                            pie2.setData(onlinePieData);
                            pie3.setData(sublinePieData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator is hidden here as well, because onComplete is not called
                        // after an error. The pie charts keep their last data.
                        hideLoading();
                        // The figures shown belong to the previous period, so they are cleared.
                        for (TextView v : new TextView[]{amount, online, subline, mMemberSubscrib, mMemberSubscrib1,
                                mMemberSubscrib2, mOtherSubscrib, mOtherSubscrib1, mOtherSubscrib2, mDayAverage}) {
                            v.setText("");
                        }
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * 初始化时间选择器
     */
    private void initDateOptions() {
        // DataModel fills both column lists before they are handed to the picker.
        pvOptions = new OptionsPickerView(this);
        DataModel.initYearMonthData(options1Items, options2Items);
        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setCyclic(false);
        // The picker opens on the second entry of both columns.
        pvOptions.setSelectOptions(1, 1);
        pvOptions.setTextSize(18);
        pvOptions.setCancelable(true);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                String year = options1Items.get(options1);
                String month = options2Items.get(options1).get(options2);
                // The year is checked first, so a 全部 year wins whatever month is chosen. For
                // example, year Y with month 全部 gives dateType "1" and time Y, while a month M
                // gives dateType "2" and time Y-M.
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
                // startTime and endTime are not reset here, so values from an earlier filter are
                // still sent with the picked period.
                setTitleBarTitle(time);
                getData();
            }
        });
    }

    @Override
    public void finishActivity() {
        // Only delegates to the base class.
        super.finishActivity();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // The filter screen receives Constant.SUBSCRIBE_STATISTICS through the "type" extra.
        Intent intent = new Intent(mContext, FilterActivity.class);
        intent.putExtra("type", Constant.SUBSCRIBE_STATISTICS);
        startActivity(intent);
    }

}
