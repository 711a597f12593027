/*
 * Shows two summaries of inactive customers for one shop, one about points and one about spending,
 * each with member and non-member counts and a list of detail rows. The period is set in one of
 * three ways: the current time as the end bound in initData, start and end extras in onNewIntent,
 * or a year/month choice in the options picker. Each way sets startTime, endTime, dataTime and
 * dateType, then calls getData. getData sends these values with the shop id, fills dataList on the
 * main thread and hands it to the adapter when the request ends. Its subscriptions sit in a
 * CompositeDisposable that onDestroy clears.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lvfq.pickerview.OptionsPickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.PointZombieAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.PointNotActiveData;
import com.lanrador.gsd.bean.PointZombieBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.data.DataModel;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PointZombieMemberActivity extends BaseWhiteBarActivity {

    /**
     * Built once in initDateOptions and shown from titleClick, so titleClick relies on initData
     * having already run.
     */
    private OptionsPickerView pvOptions;
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: entry i is the second-column list for the i-th first-column item,
     * and onOptionsSelect reads it back with the same index.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Code sent to the API for the kind of period: "4" for the start/end range set here and in
     * onNewIntent, and "5", "1" or "2" from the picker.
     */
    private String dateType = "4";
    /**
     * Null until the picker is used; after that it holds "全部", a year, or "year-month".
     */
    private String dataTime;
    /**
     * Null on first load and set to "" by a picker choice, so there the period rests on dataTime
     * and dateType alone.
     */
    private String startTime;
    private String endTime;
    /**
     * The same instance is filled in onNext and passed to the adapter in onComplete or onError on
     * every request.
     */
    private List<PointZombieBean> dataList = new ArrayList<>();
    private PointZombieAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.recy)
    RecyclerView recy;

    @Override
    public int initLayoutId() {
        return R.layout.activity_point_member;
    }

    @Override
    public void initData() {
        super.initData();
        // Gives the first request an end bound while startTime is still null.
        endTime = DateUtils.getCurrentTime();
        initDateOptions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getStringExtra returns null for a missing extra, so an absent key sends a null bound.
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        // Resets the code, because a picker choice made earlier may have changed it.
        dateType = "4";
        setTitleBarTitle(R.drawable.back, startTime + "-" + endTime, getString(R.string.filter));
        getData();
    }

    @Override
    public void initView() {
        super.initView();
        // The title puts the 截止时间 label in front of the end bound.
        setTitleBarTitle(R.drawable.back, "截止时间" + endTime, getString(R.string.filter));
        setRightTextColor(getResources().getColor(R.color.gray));
        adapter = new PointZombieAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        getData();
    }

    private void getData() {
        // Paired with hideLoading in onError and onComplete, so the indicator clears however the
        // request ends.
        showLoading();
        ManagerApiService managerApiService = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        // Network work runs on the io scheduler and results arrive on the main thread, so onNext
        // can change dataList and the callbacks can touch views.
        managerApiService.getPointNotActiveData(Utils.getShopId(mContext), startTime, endTime, dataTime, dateType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PointNotActiveData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can stop any callback still pending after the
                        // screen is gone.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PointNotActiveData pointNotActiveData) {
                        // Only "100" rebuilds the list. Any other code empties dataList,
                        // and onComplete shows it empty.
                        if (pointNotActiveData.code.equals("100")) {
                            // Cleared before rebuilding so a repeat response cannot add
                            // duplicates; a successful response leaves exactly two beans, points
                            // first and spending second.
                            dataList.clear();
                            PointZombieBean bean = new PointZombieBean();
                            // The string resource is filled with the total count from the
                            // response.
                            bean.name = String.format(getString(R.string.piont_member_amount),
                                    pointNotActiveData.data.userIntegralTotalNumber);
                            bean.member = pointNotActiveData.data.memberIntegralNumber;
                            bean.notMember = pointNotActiveData.data.nonMemberIntegralNumber;
                            List<PointZombieBean.DataBean> tempList = new ArrayList<>();
                            for (PointNotActiveData.DataBean.WritingCustomerIntegralDetailsListMapBean bean1 :
                                    pointNotActiveData.data.writingCustomerIntegralDetailsListMap) {
                                // DataBean is an inner class, so each row is created through its
                                // owning bean.
                                PointZombieBean.DataBean tempBean = bean.new DataBean();
                                // Every detail row gets the same percent text.
                                tempBean.percent = "25%";
                                tempBean.num = bean1.customerIntegralNumber;
                                tempBean.title = bean1.customerIntegralDetails;
                                tempList.add(tempBean);
                            }
                            bean.list = tempList;
                            dataList.add(bean);

                            // The second bean uses the spending fields in the same shape as the
                            // first.
                            PointZombieBean bean2 = new PointZombieBean();
                            bean2.name = String.format(getString(R.string.not_active_member_num), pointNotActiveData.data.customerExpenseTotalNumber);
                            bean2.member = pointNotActiveData.data.memberExpenseNumber;
                            bean2.notMember = pointNotActiveData.data.nonMemberExpenseNumber;
                            // A fresh list, so the first bean keeps its own rows.
                            tempList = new ArrayList<>();
                            for (PointNotActiveData.DataBean.WritingCustomerExpenseDetailsListMapBean bean1 :
                                    pointNotActiveData.data.writingCustomerExpenseDetailsListMap) {
                                PointZombieBean.DataBean tempBean = bean2.new DataBean();
                                tempBean.percent = "25%";
                                tempBean.num = bean1.notExpenseNumber;
                                tempBean.title = bean1.customerExpenseDetails;
                                tempList.add(tempBean);
                            }
                            bean2.list = tempList;
                            dataList.add(bean2);
                        } else {
                            dataList.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list is emptied, so no rows from an earlier period
                        // stay on screen.
                        hideLoading();
                        dataList.clear();
                        // The adapter gets the emptied list rather than keeping its previous rows.
                        adapter.setNewData(dataList);
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        adapter.setNewData(dataList);
                    }
                });
    }

    private void initDateOptions() {
        pvOptions = new OptionsPickerView(this);
        // Fills both lists in place; setPicker needs them to be filled first.
        DataModel.initYearMonthData(options1Items, options2Items);

        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setCyclic(false);
        // Starts on index 1 in both columns, that is, the second year and that year's second
        // month.
        pvOptions.setSelectOptions(1, 1);
        pvOptions.setTextSize(18);
        pvOptions.setCancelable(true);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3) {
                String year = options1Items.get(option1);
                // The month comes from the list that belongs to the chosen year.
                String month = options2Items.get(option1).get(option2);
                // The range bounds are cleared so that only dataTime and dateType define the
                // request.
                startTime = "";
                endTime = "";
                // Trace: year "全部" gives dateType "5" and dataTime "全部"; year Y with month "全部"
                // gives "1" and "Y"; year Y with month M gives "2" and "Y-M".
                if (year.equals("全部")) {
                    dateType = "5";
                    dataTime = "全部";
                } else {
                    if (month.equals("全部")) {
                        dateType = "1";
                        dataTime = year;
                    } else {
                        dateType = "2";
                        dataTime = year + "-" + month;
                    }
                }
                // Unlike onNewIntent, this title shows dataTime rather than a start-end range.
                setTitleBarTitle("截止时间" + dataTime);
                getData();
            }
        });
    }

    @Override
    public void titleClick() {
        super.titleClick();
        pvOptions.show();
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so no network callback reaches the adapter or views after
        // teardown.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        Intent intent = new Intent(mContext, FilterActivity.class);
        // POINT_USER_STATISTICS is the type code passed to FilterActivity for this screen.
        intent.putExtra("type", Constant.POINT_USER_STATISTICS);
        startActivity(intent);
    }
}
