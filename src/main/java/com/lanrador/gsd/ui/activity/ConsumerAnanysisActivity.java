/*
 * Shows customer statistics for a shop as a list, filtered on two axes: a period kind (day, month
 * or year, held in dateType) and a measure tab (frequency, prestored amount, spent amount or age
 * band, held in dataType). Any change of either axis, or a date chosen in the picker, ends in one
 * of three fetch methods, which call the statistics service on an io thread and refill the shared
 * list on the main thread before handing it to the adapter. Each new subscription disposes the one
 * held in request, so only the latest fetch updates the screen, and onDestroy disposes whatever is
 * still pending. Tapping a row opens either the age-band detail screen or the customer screen,
 * passing the current period kind and the today string.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ConsumerAnanyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.impl.ComsumerAnanysisImpl;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.TimeFilterIndicator;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//客户分析
public class ConsumerAnanysisActivity extends BaseWhiteBarActivity {


    @BindView(R.id.time_filter)
    TimeFilterIndicator indicator;
    @BindView(R.id.recy)
    RecyclerView recy;


    private ConsumerAnanyAdapter adapter;
    private Dialog dialog;
    private int pageNo = 1;
    private int dateType = 0;//0,1,2  日期选择器类型 天、月、年
    private int dataType = 0;//0,1,2,3 数据类型 频次、预存金额、消费金额、年龄段
    /**
     * Despite the name, this holds the period being shown: it starts as the current date, is reset
     * to it whenever the period kind changes, and is replaced by the picked string, which is
     * "yyyy-MM" or "yyyy" in month and year mode. The tab listener and both row-click paths read
     * it.
     */
    private String today = DateUtils.getCurrentTime();//当前时间
    /**
     * today split on "-"; index 0 is read as the year and index 1 as the month, so index 1 exists
     * only while today has at least two parts.
     */
    private String[] arrayTime;
    @BindView(R.id.empty)
    ImageView empty;
    /**
     * One list shared by all three fetches and by the row-click handler, which indexes it by
     * adapter position; each fetch refills it in place and passes this same instance to
     * setNewData.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<ComplexBean.DataBean>();
    /**
     * Subscription of the most recent fetch; replaced in every onSubscribe and disposed in
     * onDestroy.
     */
    private Disposable request;
    /**
     * Used only in initView, for the first fetch and the initial date text.
     */
    private String day;//统计日子
    private ComsumerAnanysisImpl presenter;
    @BindView(R.id.store_info)
    TextView store_info;
    @BindView(R.id.today)
    TextView time;
    @BindView(R.id.indicator)
    TitleViewpagerIndicator titleIndicator;
    @BindView(R.id.date)
    TextView dateView;

    @Override
    public int initLayoutId() {
        return R.layout.activity_consumer_ananysis;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new ComsumerAnanysisImpl(this);
        // Split here so arrayTime is ready before any listener fires; the listeners split again
        // because today can change later.
        arrayTime = today.split("-");

    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.comsumer_ananysis), getString(R.string.filter));
        setRightTextColor(getResources().getColor(R.color.tab_text_color));
        // The label starts in day mode, matching dateType 0 and the current date put in dateView
        // below.
        time.setText(String.format(getString(R.string.date_status), "今天"));
        store_info.setText(SpUtil.getString(mContext, "shop_name"));
        day = DateUtils.getCurrentTime();
        dateView.setText(day);

        List<String> title = new ArrayList<>();
        // Only type STATUS_MANAGER_TECH creates the adapter. initListener sets a click listener on it, so the
        // activity has to be started with this type.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case Constant.STATUS_MANAGER_TECH:
                title.add("频次");
                title.add("预存金额");
                title.add("消费金额");
                title.add("年龄段");
                adapter = new ConsumerAnanyAdapter();
                recy.setAdapter(adapter);
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                getTimeFrequency(day, "", "");//频次
                break;
        }

        // Index 0 is selected, matching dataType 0 and the frequency fetch started above; for any
        // other type the title list stays empty.
        titleIndicator.setData(title, 0);
    }


    @Override
    public void initListener() {
        super.initListener();
        indicator.setOnTimeSelect(new TimeFilterIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                // Switching the period kind discards any date picked earlier: today goes back to
                // the current date, so the list shows the current day, month or year, and the
                // label is made visible again.
                dateType = which;
                today = DateUtils.getCurrentTime();//每次切换时刷新当前时间
                arrayTime = today.split("-");
                time.setVisibility(View.VISIBLE);
                // The measure tab decides which fetch runs; the period goes into exactly one of
                // the day, month or year arguments and the other two stay empty. In month mode,
                // for example, the month argument is "yyyy-MM" rebuilt from the first two parts of
                // the current date.
                if (dataType == 0) {     //数据类型 频次
                    switch (which) {
                        case 0:   //天
                            dateView.setText(today);
                            time.setText(String.format(getString(R.string.date_status), "今天"));
                            getTimeFrequency(today, "", "");
                            break;
                        case 1: //月
                            dateView.setText(arrayTime[0] + "-" + arrayTime[1]);
                            time.setText(String.format(getString(R.string.date_status), "当月"));
                            getTimeFrequency("", arrayTime[0] + "-" + arrayTime[1], "");
                            break;
                        case 2: //年
                            dateView.setText(arrayTime[0]);
                            time.setText(String.format(getString(R.string.date_status), "今年"));
                            getTimeFrequency("", "", arrayTime[0]);
                            break;
                    }
                } else if (dataType == 1) {  //数据类型 预存金额
                    switch (which) {
                        case 0:   //天
                            dateView.setText(today);
                            time.setText(String.format(getString(R.string.date_status), "今天"));
                            // Type "2" asks getConsume for prestored amounts; the spent-amount
                            // branch below passes "3" instead.
                            getConsume(today, "", "", "2");
                            break;
                        case 1: //月
                            dateView.setText(arrayTime[0] + "-" + arrayTime[1]);
                            time.setText(String.format(getString(R.string.date_status), "当月"));
                            getConsume("", arrayTime[0] + "-" + arrayTime[1], "", "2");
                            break;
                        case 2: //年
                            dateView.setText(arrayTime[0]);
                            time.setText(String.format(getString(R.string.date_status), "今年"));
                            getConsume("", "", arrayTime[0], "2");
                            break;
                    }
                } else if (dataType == 2) {    //数据类型 消费金额
                    switch (which) {
                        case 0:   //天
                            dateView.setText(today);
                            time.setText(String.format(getString(R.string.date_status), "今天"));
                            getConsume(today, "", "", "3");
                            break;
                        case 1: //月
                            dateView.setText(arrayTime[0] + "-" + arrayTime[1]);
                            time.setText(String.format(getString(R.string.date_status), "当月"));
                            getConsume("", arrayTime[0] + "-" + arrayTime[1], "", "3");
                            break;
                        case 2: //年
                            dateView.setText(arrayTime[0]);
                            time.setText(String.format(getString(R.string.date_status), "今年"));
                            getConsume("", "", arrayTime[0], "3");
                            break;
                    }
                } else if (dataType == 3) {    //数据类型 年龄段
                    switch (which) {
                        case 0:   //天
                            dateView.setText(today);
                            time.setText(String.format(getString(R.string.date_status), "今天"));
                            getAgeData(today, "", "");
                            break;
                        case 1: //月
                            dateView.setText(arrayTime[0] + "-" + arrayTime[1]);
                            time.setText(String.format(getString(R.string.date_status), "当月"));
                            getAgeData("", arrayTime[0] + "-" + arrayTime[1], "");
                            break;
                        case 2: //年
                            dateView.setText(arrayTime[0]);
                            time.setText(String.format(getString(R.string.date_status), "今年"));
                            getAgeData("", "", arrayTime[0]);
                            break;
                    }
                }

            }

        });

        titleIndicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                // Changing tab keeps the period: arrayTime is re-split from today, which may hold
                // a picked date, and dateView and the label are left as they are.
                dataType = which;
                arrayTime = today.split("-");
                // Same mapping as the period listener with the axes swapped: dateType picks the
                // argument slot, the tab picks the fetch and its type code.
                if (dateType == 0) { //选择日期 天
                    switch (which) {
                        case 0: //频次
                            getTimeFrequency(today, "", "");
                            break;
                        case 1:   //预存金额
                            getConsume(today, "", "", "2");
                            break;
                        case 2:  //消费金额
                            getConsume(today, "", "", "3");
                            break;
                        case 3:  //年龄段
                            getAgeData(today, "", "");
                            break;
                    }
                } else if (dateType == 1) {  //选择日期 月
                    switch (which) {
                        case 0:   //频次
                            getTimeFrequency("", arrayTime[0] + "-" + arrayTime[1], "");
                            break;
                        case 1:    //预存金额
                            getConsume("", arrayTime[0] + "-" + arrayTime[1], "", "2");
                            break;
                        case 2:
                            getConsume("", arrayTime[0] + "-" + arrayTime[1], "", "3");
                            break;
                        case 3:   //年龄段
                            getAgeData("", arrayTime[0] + "-" + arrayTime[1], "");
                            break;
                    }
                } else if (dateType == 2) {
                    switch (which) {
                        case 0:
                            getTimeFrequency("", "", arrayTime[0]);
                            break;
                        case 1:
                            getConsume("", "", arrayTime[0], "2");
                            break;
                        case 2:
                            getConsume("", "", arrayTime[0], "3");
                            break;
                        case 3:  //年龄段
                            getAgeData("", "", arrayTime[0]);
                            break;
                    }


                }

            }

        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (dataType == 3) {   //年龄段数据 跳到年龄段客户详情界面
                    String start = "";
                    String end = "";
                    ComplexBean.DataBean dataBean = list.get(position);
                    String scopeDesc = dataBean.scopeDesc;  //scopeDesc: 30岁-40岁、30岁以下、30岁以上

                    if (scopeDesc != null) {
                        // Ages are read as two digits. "30岁以下" gives end "30" and leaves start
                        // empty; "30岁以上" gives start "30" and leaves end empty.
                        if (scopeDesc.contains("以上")) {
                            // "以上" is tested before "以" because "以下" also contains "以", so the
                            // order keeps over-age bands from being read as under-age ones.
                            start = scopeDesc.substring(0, 2);
                        } else if (scopeDesc.contains("以")) {   //30岁以下
                            end = scopeDesc.substring(0, 2);
                        } else {  //30岁-40岁
                            // Example "30岁-40岁" has 7 characters: start is substring(0, 2) = "30"
                            // and end is substring(4, 6) = "40", the two characters before the
                            // final 岁.
                            start = scopeDesc.substring(0, 2);
                            end = scopeDesc.substring(scopeDesc.length() - 3, scopeDesc.length() - 1);
                        }
                    }

                    // When scopeDesc is null, start and end stay empty and the name extra is null.
                    Intent intent = new Intent(mContext, CustomerAnanysisAgeDetailActivity.class);
                    intent.putExtra("start", start);
                    intent.putExtra("end", end);
                    intent.putExtra("name", scopeDesc);
                    intent.putExtra("datetype", dateType);
                    // today is the shown period, so in month or year mode this is a "yyyy-MM" or
                    // "yyyy" string rather than a full date, sent together with datetype.
                    intent.putExtra("time", today);  //传入时间
                    intent.putExtra("num", dataBean.ageCount);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ComsumerInfoActivity.class);
                    intent.putExtra("customerid", list.get(position).customerId);

                    // noteType maps the tab to a code: frequency "4", prestored "2", spent "3";
                    // the prestored and spent codes equal the type argument given to getConsume
                    // for those tabs.
                    switch (dataType) {
                        case 0://频次
                            intent.putExtra("noteType", "4");
                            break;
                        case 1://预存金额
                            intent.putExtra("noteType", "2");
                            break;
                        case 2:
                            intent.putExtra("noteType", "3");
                            break;
                        case 3:
                            intent.putExtra("noteType", "1");
                            break;
                    }

                    intent.putExtra("datetype", dateType);
                    intent.putExtra("time", today);
                    startActivity(intent);
                }

            }
        });

    }


    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        Intent intent = new Intent(mContext, FilterActivity.class);
        // FilterActivity receives type FILTER_CUSTOMER_ANANYSIS together with the current tab.
        intent.putExtra("type", Constant.FILTER_CUSTOMER_ANANYSIS);
        intent.putExtra("dataType", dataType);
        startActivity(intent);
    }


    @OnClick({R.id.date})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.date:
                // These defaults are overwritten in each case below; each period kind opens a
                // picker of matching precision, and its result string has the same format.
                String format = "yyyy-MM-dd";
                TimePickerView.Type pickerType = TimePickerView.Type.YEAR_MONTH_DAY;
                switch (dateType) {
                    case 0:
                        format = "yyyy-MM-dd";
                        pickerType = TimePickerView.Type.YEAR_MONTH_DAY;
                        Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                dateView.setText(date);
                                // The label stays visible only when the picked day equals the
                                // current day.
                                time.setVisibility(date.equals(DateUtils.getCurrentTime()) ? View.VISIBLE : View.INVISIBLE);
                                // Storing the picked date in today lets a later tab switch and a
                                // row tap reuse it instead of the current date.
                                today = date;
                                switch (dataType) {
                                    case 0:
                                        getTimeFrequency(date, "", "");
                                        break;
                                    case 1:
                                        getConsume(date, "", "", "2");
                                        break;
                                    case 2:
                                        getConsume(date, "", "", "3");
                                        break;
                                    case 3:
                                        getAgeData(date, "", "");
                                        break;
                                }
                            }
                        });
                        break;
                    case 1:
                        format = "yyyy-MM";
                        pickerType = TimePickerView.Type.YEAR_MONTH;
                        Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                dateView.setText(date);
                                // The comparison is against the current month.
                                time.setVisibility(DateUtils.getCurrentTime().startsWith(date + "-") ? View.VISIBLE : View.INVISIBLE);
                                // In month mode today becomes "yyyy-MM", so a later split gives
                                // two parts, enough for the month argument.
                                today = date;
                                switch (dataType) {
                                    case 0:
                                        getTimeFrequency("", date, "");
                                        break;
                                    case 1:
                                        getConsume("", date, "", "2");
                                        break;
                                    case 2:
                                        getConsume("", date, "", "3");
                                        break;
                                    case 3:
                                        getAgeData("", date, "");
                                        break;
                                }
                            }
                        });
                        break;
                    case 2:
                        format = "yyyy";
                        pickerType = TimePickerView.Type.YEAR;
                        Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                dateView.setText(date);
                                // Same rule as the month picker, against the current year.
                                time.setVisibility(DateUtils.getCurrentTime().startsWith(date + "-") ? View.VISIBLE : View.INVISIBLE);
                                // In year mode today becomes "yyyy" and a later split gives one
                                // part, which is all that year mode reads.
                                today = date;
                                switch (dataType) {
                                    case 0:
                                        getTimeFrequency("", "", date);
                                        break;
                                    case 1:
                                        getConsume("", "", date, "2");
                                        break;
                                    case 2:
                                        getConsume("", "", date, "3");
                                        break;
                                    case 3:
                                        getAgeData("", "", date);
                                        break;
                                }
                            }
                        });
                        break;
                }
                break;
        }
    }

    /**
     * 根据频次分析
     */
    private void getTimeFrequency(String day, String month, String year) {
        // onError or onComplete hides this again, unless a newer request replaces this one.
        showLoading();

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Every caller in this class fills exactly one of day, month and year, leaving the other
        // two empty; the two trailing filters are always empty here.
        req.getComsumerStatistics(15, pageNo, Utils.getShopId(mContext), day, month, year, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the previous subscription stops its callbacks, so a slower
                        // older reply cannot overwrite the list after this newer request, and only
                        // this request's onComplete hides the loading view.
                        if (request != null) request.dispose();
                        request = d;
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // For any code other than "100", list is left empty.
                        list.clear();
                        if (value.code.equals("100")) {
                            list.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list is emptied and shown, so no other tab's rows stay.
                        list.clear();
                        // Reuses onComplete so the error path hides loading, sets the adapter type
                        // and redraws the same way as success.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The adapter type is set here on both success and error, before the new
                        // rows are handed over.
                        adapter.setType("frequency");
                        adapter.setNewData(list);
                        // The empty image shows after an error, a code other than "100", or a
                        // reply whose data list is empty.
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });


    }

    /**
     * 预存金额 、消费金额
     * type //2 预存  3.消费
     */
    private void getConsume(String day, String month, String year, String type) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The type string selects prestored ("2") or spent ("3") amounts; 15 and pageNo are passed
        // as in the frequency fetch.
        req.getMoneyStatistics(15, pageNo, Utils.getShopId(mContext), day, month, year, type, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (request != null) request.dispose();
                        request = d;
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // Unlike the frequency fetch, a code other than "100" leaves list and the
                        // adapter type as they were, so onComplete shows the previous rows again.
                        if (value.code.equals("100")) {
                            // The same "prestore" adapter type is used for both type "2" and type
                            // "3".
                            adapter.setType("prestore");
                            list.clear();
                            list.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list is emptied and shown, so no other tab's rows stay.
                        list.clear();
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The adapter type is not set here, so on error it stays as the last
                        // successful fetch left it.
                        adapter.setNewData(list);
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });

    }

    /**
     * 年龄段
     */
    private void getAgeData(String day, String month, String year) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Unlike the other two fetches, this passes 20 instead of 15 and reads the shop id from
        // the "manager_shop_id" preference instead of Utils.getShopId.
        req.getAgeStatistics(20, pageNo, SpUtil.getString(mContext, "manager_shop_id"), day, month, year, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (request != null) request.dispose();
                        request = d;
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // As in getConsume, a code other than "100" keeps the previous rows, which
                        // onComplete then shows again.
                        if (value.code.equals("100")) {
                            list.clear();
                            list.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list is emptied and shown, so no other tab's rows stay.
                        list.clear();
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Set on both success and error, so the age layout applies even when the
                        // rows kept from an earlier fetch are shown.
                        adapter.setType("age");
                        adapter.setNewData(list);
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });


    }


    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a pending reply from touching the views and the adapter after the
        // activity is gone.
        if (request != null) request.dispose();
        super.onDestroy();
    }

}
