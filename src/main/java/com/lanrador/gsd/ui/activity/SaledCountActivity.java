/*
 * Shows sales totals for a chosen period, split into online and offline shares. getData sends
 * dateType, time, the shop id and the optional start and end times to saleStatistics. A reply
 * whose code is "100" fills the amount fields, the six online and offline labels, the daily
 * average line and three pie charts, then refills the pager page in view. The period can come from
 * the launching intent's time, from the year-month picker, or from a later intent carrying
 * startTime, endTime and dateType, and each of these ends in getData. Taps on the three rows open
 * detail screens that receive the current filter.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SaleDataStatisticsAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.SaleStatisticsBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.data.DataModel;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CustomerIndicator;
import com.lanrador.gsd.wdiget.MyPieChart;
import com.lanrador.gsd.wdiget.TransFormer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售总额
 */
public class SaledCountActivity extends BaseWhiteBarActivity {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Three pager pages in the order online, total, offline, matching the cases in updatePageData;
     * the adapter in initView is built from this list.
     */
    private List<View> list = new ArrayList<>();
    @BindView(R.id.piechart1)
    MyPieChart pie1;
    @BindView(R.id.piechart2)
    MyPieChart pie2;
    @BindView(R.id.piechart3)
    MyPieChart pie3;
    @BindView(R.id.sale_online)
    TextView mSaleOnline;
    @BindView(R.id.sale_subline)
    TextView mSaleSubline;
    @BindView(R.id.project_online)
    TextView mProjectOnline;
    @BindView(R.id.project_subline)
    TextView mProjectSubline;
    @BindView(R.id.product_online)
    TextView mProductOnline;
    @BindView(R.id.product_subline)
    TextView mProductSubline;

    /**
     * Whole-number pie shares: index 0 holds the offline percent and index 1 the online percent,
     * and the whole array goes to setData.
     */
    private int[] salePieData = new int[2]; // 总额
    private int[] projectPieData = new int[2]; // 项目
    private int[] productPieData = new int[2]; // 产品

    /**
     * Point at the text views of whichever page updatePageData last filled; reassigned on every
     * call.
     */
    private TextView pageAmount;
    private TextView pageProject;
    private TextView pageProfit;

    /**
     * Amounts from the last reply with code "100", kept so updatePageData can refill a page on a
     * swipe without a new request; null before that reply.
     */
    private String totalSalesAmount;
    private String itemSalesAmount;
    private String productSalesAmount;
    private String totalOnlineSalesAmount;
    private String itemOnlineSalesAmount;
    private String productOnlineSalesAmount;
    private String totalOfflineSalesAmount;
    private String itemOfflineSalesAmount;
    private String prodcutOfflineSalesAmount;

    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.indicator)
    CustomerIndicator indicator;

    /**
     * Period kind sent with each request; it starts at "2", the same value the picker sets for a
     * year plus a month.
     */
    private String dateType = "2";
    /**
     * Period label sent with the request and shown in the title; read from the launching intent or
     * built by the picker.
     */
    private String time;
    private OptionsPickerView pvOptions;
    /**
     * Read in parallel: options2Items.get(i) holds the months shown for year options1Items.get(i),
     * as onOptionsSelect reads them.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * startTime and endTime stay null until onNewIntent sets them; they go out with every request
     * and to every detail screen.
     */
    private String startTime;
    private String endTime;
    /**
     * Starts at 1 to match setCurrentItem(1) in initView, so the first reply fills the total page.
     */
    private int currentPage = 1;
    private Disposable mDisposable;

    @Override
    public int initLayoutId() {
        return R.layout.activity_saled_count;
    }

    @Override
    public void initData() {
        super.initData();
        time = getIntent().getStringExtra("time");
        // Each call inflates a fresh copy of the same layout, so the three pages hold separate
        // text views.
        list.add(View.inflate(mContext, R.layout.sale_amount_page_view, null));
        list.add(View.inflate(mContext, R.layout.sale_amount_page_view, null));
        list.add(View.inflate(mContext, R.layout.sale_amount_page_view, null));

        initDateOptions();
        time = getIntent().getStringExtra("time");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an intent reaches this running instance; the new range and dateType replace
        // the picker's choice, while time keeps its earlier value for the request.
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        dateType = intent.getStringExtra("dateType");
        setTitleBarTitle(startTime + "至" + endTime);
        getData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, time, getString(R.string.filter));
        SaleDataStatisticsAdapter adapter = new SaleDataStatisticsAdapter(list);
        mViewPager.setPageTransformer(false, new TransFormer());
        // A limit of 3 keeps all three pages attached, so text set on a page stays while another
        // is shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        // Opens on the total page; the indicator is set by hand here because otherwise only
        // onPageSelected moves it.
        mViewPager.setCurrentItem(1);
        indicator.setSelect(1);
        // The first request uses the launching intent's time with the default dateType "2".
        getData();
    }


    @OnClick({R.id.rl_item, R.id.rl_item1, R.id.rl_item2})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_item:
                // The profit screen also gets reservationType "2"; the other two rows pass only
                // the filter.
                Intent intent = new Intent(mContext, SaledProfitDetailActivity.class);
                intent.putExtra("dateType", dateType);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("time", time);
                intent.putExtra("reservationType", "2");
                startActivity(intent);
                break;
            case R.id.rl_item1: // 进入项目数据统计
                Intent intent1 = new Intent(mContext, SaledItemDetailActivity.class);
                intent1.putExtra("dateType", dateType);
                intent1.putExtra("time", time);
                intent1.putExtra("startTime", startTime);
                intent1.putExtra("endTime", endTime);
                startActivity(intent1);
                break;
            case R.id.rl_item2: // 进入产品数据统计
                Intent intent2 = new Intent(mContext, SaledProDetailActivity.class);
                intent2.putExtra("dateType", dateType);
                intent2.putExtra("time", time);
                intent2.putExtra("startTime", startTime);
                intent2.putExtra("endTime", endTime);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so each later reply refills the page now in view.
                currentPage = position;
                indicator.setSelect(position);
                updatePageData(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * page must be 0 to 2; any other value fails in list.get. Views are looked up in the chosen page
     * each time because all three pages share the same ids.
     */
    private void updatePageData(int page) {
        View pageView = list.get(page);
        pageAmount = pageView.findViewById(R.id.amount);
        pageProject = pageView.findViewById(R.id.price);
        pageProfit = pageView.findViewById(R.id.profit);

        switch (page) {
            case 0:
                pageAmount.setText(String.format(getString(R.string.amount1), totalOnlineSalesAmount));
                pageProject.setText(itemOnlineSalesAmount);
                pageProfit.setText(productOnlineSalesAmount);
                break;
            case 1:
                pageAmount.setText(String.format(getString(R.string.amount1), totalSalesAmount));
                pageProject.setText(itemSalesAmount);
                pageProfit.setText(productSalesAmount);
                break;
            case 2:
                pageAmount.setText(String.format(getString(R.string.amount1), totalOfflineSalesAmount));
                pageProject.setText(itemOfflineSalesAmount);
                pageProfit.setText(prodcutOfflineSalesAmount);
                break;
        }
    }

    private void initDateOptions() {
        //条件选择器
        pvOptions = new OptionsPickerView(this);
        // 年月数据
        DataModel.initYearMonthData(options1Items, options2Items);
        pvOptions.setPicker(options1Items, options2Items, true);
        // 不滚动循环
        pvOptions.setCyclic(false);
        // 默认选中项
        pvOptions.setSelectOptions(1, 1);
        // 文字大小
        pvOptions.setTextSize(18);
        pvOptions.setCancelable(true);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // options2Items.get(options1) is the month list of the chosen year, so the two
                // lists must stay aligned.
                String year = options1Items.get(options1);
                String month = options2Items.get(options1).get(option2);
                // Worked cases: the 全部 year gives dateType "5" and time 全部 whatever the month;
                // year Y with month 全部 gives "1" and time Y; year Y with month M gives "2" and
                // time "Y-M".
                if (year.equals("全部")) {
                    dateType = "5"; // 统计全部
                    time = "全部";
                } else {
                    if (month.equals("全部")) {
                        dateType = "1"; // 按年统计
                        time = year;
                    } else {
                        dateType = "2";
                        time = year + "-" + month;
                    }
                }
                // startTime and endTime are not cleared here, so a range set by onNewIntent is
                // still sent with the new period.
                setTitleBarTitle(time);
                getData();
            }
        });
    }


    /**
     * Requests on the io scheduler and handles the result on the main thread. The Disposable is
     * kept and disposed in onDestroy.
     */
    private void getData() {
        // Balanced by hideLoading in onError or onComplete; a reply with another code still
        // completes and so hides it.
        showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.saleStatistics(dateType, time, Utils.getShopId(mContext), startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaleStatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each getData call replaces the stored Disposable with its own.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(SaleStatisticsBean value) {
                        // Any code other than "100" leaves every field and view as it was.
                        if (value.code.equals("100")) {
                            // 总销售额
                            totalSalesAmount = value.data.totalSalesAmount;
                            // 项目销售额
                            itemSalesAmount = value.data.itemSalesAmount;
                            // 产品销售额
                            productSalesAmount = value.data.productSalesAmount;
                            totalOnlineSalesAmount = value.data.totalOnlineSalesAmount;
                            itemOnlineSalesAmount = value.data.itemOnlineSalesAmount;
                            productOnlineSalesAmount = value.data.productOnlineSalesAmount;
                            totalOfflineSalesAmount = value.data.totalOfflineSalesAmount;
                            prodcutOfflineSalesAmount = value.data.prodcutOfflineSalesAmount;
                            itemOfflineSalesAmount = value.data.itemOfflineSalesAmount;
                            // 初始化tab
                            // 总销售额
                            mSaleOnline.setText(totalOnlineSalesAmount);
                            mSaleSubline.setText(totalOfflineSalesAmount);
                            // 项目销售额
                            mProjectOnline.setText(itemOnlineSalesAmount);
                            mProjectSubline.setText(itemOfflineSalesAmount);
                            // 产品销售额
                            mProductOnline.setText(productOnlineSalesAmount);
                            mProductSubline.setText(prodcutOfflineSalesAmount);

                            // This is the activity's own amount view, bound from its layout; the
                            // pages' views with the same id are separate.
                            amount.setText(String.format(getString(R.string.day_sale_average), value.data.dayAverageSalesAmount));

                            // 总额占比
                            salePieData[1] = (int) Float.parseFloat(value.data.totalOnlineSalesAmountPercent.replace("%", ""));
                            salePieData[0] = (int) Float.parseFloat(value.data.totalOfflineSalesAmountPercent.replace("%", ""));
                            // 项目销售额占比
                            projectPieData[1] = (int) Float.parseFloat(value.data.itemOnlineSalesAmountPercent.replace("%", ""));
                            projectPieData[0] = (int) Float.parseFloat(value.data.itemOfflineSalesAmountPercent.replace("%", ""));
                            // 产品销售额占比
                            productPieData[1] = (int) Float.parseFloat(value.data.productOnlineSalesAmountPercent.replace("%", ""));
                            productPieData[0] = (int) Float.parseFloat(value.data.productOfflineSalesAmountPercent.replace("%", ""));

                            pie1.setData(salePieData);
                            pie2.setData(projectPieData);
                            pie3.setData(productPieData);

                            // Only the visible page is refilled here; the others get the new
                            // amounts when onPageSelected next picks them.
                            updatePageData(currentPage);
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
    public void titleClick() {
        super.titleClick();
        // pvOptions is created by initDateOptions from initData, so this needs initData to have
        // run.
        pvOptions.show();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();

        Intent intent = new Intent(mContext, FilterActivity.class);
        intent.putExtra("type", Constant.SALE_COUNT_ACTIVITY);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Null if no request has subscribed yet.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
