/*
 * Shows a performance list for one period (a day, a month or a year), split by store, project or
 * product, with an optional store filter. Three fields drive every query: dateType picks which of
 * the day, month and year arguments carries selectTime, dataType picks which of the three loaders
 * runs, and shopId narrows the store and product loaders. The time tabs, title tabs, date picker
 * and store picker each change one of these and rerun the matching loader. Each loader fetches on
 * the io scheduler, refills the shared list on the main thread and redraws the single adapter, and
 * every subscription is held in disposables until onDestroy.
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

import com.lvfq.pickerview.OptionsPickerView;
import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.HistoryBookRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.bean.NearbyBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.TimeFilterIndicator;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AchieveQueryActivity extends BaseWhiteBarActivity {

    /**
     * Today's date from initView, split on "-"; with a yyyy-MM-dd value index 0 is yyyy and index
     * 1 is MM, which later build the current month and year labels and the checks against picker
     * results.
     */
    private String[] arrayTime;
    private int pageNo;
    private int dateType = 1, dataType = 0;//时间类型，1今日、2本月、3本年,数据类型 0.门店 1.项目 2.产品
    /**
     * Period now shown in dateView: a full day, yyyy-MM or yyyy, matching dateType. The title-tab,
     * date-picker and store-picker paths pass it straight to a loader, so it must always be in the
     * form dateType expects.
     */
    private String selectTime = "";
    /**
     * dayDate is set once in initView and stays as today's date; day is only filled by the time
     * tabs and is not read by the other paths.
     */
    private String dayDate = "", day = "";
    private String monthDate = "";
    private String year = "";//2018
    private List<String> mTitles;
    private HistoryBookRecyAdapter adapter;
    /**
     * Shared by all three loaders: each success replaces its contents and each completion hands it
     * to the adapter, so the rows on screen are those of the latest reply that finished.
     */
    private List<BookConsumeBean.DataBean.PerformanceListBean> list = new ArrayList<>();
    private Dialog dialog;
    /**
     * Store names shown in the picker, with "全部" at index 0, so entry i + 1 holds the name of
     * allStore entry i.
     */
    private final ArrayList<String> storeList = new ArrayList<>();
    private List<NearbyBean.DataBean> allStore = new ArrayList<>();
    /**
     * Empty until a store is picked; passed to the store and product loaders but not to the
     * project loader.
     */
    private String shopId = "";
    /**
     * Collects every request's Disposable so onDestroy can cancel them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.time_filter)
    TimeFilterIndicator indicator;
    @BindView(R.id.indicator)
    TitleViewpagerIndicator titleIndicator;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.empty)
    ImageView empty;

    @Override
    public int initLayoutId() {
        return R.layout.activity_achieve_query;
    }

    @Override
    public void initView() {
        super.initView();
        // Back icon on the left and the filter label on the right; tapping that label lands in
        // rightTitleClick.
        setTitleBarTitle(R.drawable.back, getString(R.string.achieve_query), getString(R.string.filter));
        setRightTextColor(getResources().getColor(R.color.tab_text_color));
        // Seeds selectTime with today so the defaults dateType 1 and dataType 0 match the first
        // request below.
        dayDate = DateUtils.getCurrentTime();
        selectTime = dayDate;
        // The split must happen here, before any tab or picker handler runs, since those index
        // arrayTime[0] and arrayTime[1].
        arrayTime = dayDate.split("-");
        dateView.setText(dayDate);
        today.setText(String.format(getString(R.string.date_status), "今天"));
        mTitles = new ArrayList<>();
        mTitles.add("门店");
        mTitles.add("项目");
        mTitles.add("产品");
        // Index 0 selected to agree with dataType 0 (store).
        titleIndicator.setData(mTitles, 0);
        adapter = new HistoryBookRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));

        recy.setAdapter(adapter);
        // First load: store data for today, with shopId still empty, matching the day tab and the
        // store title shown at start.
        getStoreData(dayDate, "", "");
        // Loads the store names in the background so the store picker can open without waiting
        // later.
        getStoreList();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Time tabs: each choice resets day, monthDate and year so only one of them is non-empty,
        // updates the label and dateView, then reruns the loader for the current dataType.
        indicator.setOnTimeSelect(new TimeFilterIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                pageNo = 1;
                today.setVisibility(View.VISIBLE);
                // Tab index 0, 1, 2 maps to dateType 1, 2, 3 (day, month, year).
                switch (which) {
                    case 0:
                        dateType = 1;
                        today.setText(String.format(getString(R.string.date_status), "今天"));
                        selectTime = dayDate;
                        day = selectTime;
                        monthDate = "";
                        year = "";
                        dateView.setText(selectTime);
                        switch (dataType) {
                            case 0:
                                getStoreData(day, monthDate, year);
                                break;
                            case 1:
                                getProjectData(day, monthDate, year);
                                break;
                            case 2:
                                getProductData(day, monthDate, year);
                                break;

                        }
                        break;
                    case 1:
                        dateType = 2;
                        today.setText(String.format(getString(R.string.date_status), "当月"));
                        // For a dayDate of form yyyy-MM-dd, arrayTime gives yyyy and MM, so the
                        // month tab sends yyyy-MM and the year tab below sends yyyy; both reset to
                        // the current period, not to any date picked earlier.
                        selectTime = arrayTime[0] + "-" + arrayTime[1];
                        day = "";
                        monthDate = selectTime;
                        year = "";
                        dateView.setText(selectTime);
                        switch (dataType) {
                            case 0:
                                getStoreData(day, monthDate, year);
                                break;
                            case 1:
                                getProjectData(day, monthDate, year);
                                break;
                            case 2:
                                getProductData(day, monthDate, year);
                                break;

                        }
                        break;
                    case 2:
                        dateType = 3;
                        today.setText(String.format(getString(R.string.date_status), "今年"));
                        selectTime = arrayTime[0];
                        day = "";
                        monthDate = "";
                        year = selectTime;
                        dateView.setText(selectTime);
                        switch (dataType) {
                            case 0:
                                getStoreData(day, monthDate, year);
                                break;
                            case 1:
                                getProjectData(day, monthDate, year);
                                break;
                            case 2:
                                getProductData(day, monthDate, year);
                                break;

                        }
                        break;
                }
            }
        });
        titleIndicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                // Only dataType changes here; the request keeps the period shown (selectTime).
                dataType = which;
                pageNo = 1;
                // dateType 1, 2, 3 places selectTime in the first, second or third argument, so
                // the day, month or year slot of the request gets it.
                if (which == 0) {
                    switch (dateType) {
                        case 1:
                            getStoreData(selectTime, "", "");
                            break;
                        case 2:
                            getStoreData("", selectTime, "");
                            break;
                        case 3:
                            getStoreData("", "", selectTime);
                            break;
                    }
                } else if (which == 1) {
                    switch (dateType) {
                        case 1:
                            getProjectData(selectTime, "", "");
                            break;
                        case 2:
                            getProjectData("", selectTime, "");
                            break;
                        case 3:
                            getProjectData("", "", selectTime);
                            break;
                    }
                } else if (which == 2) {
                    switch (dateType) {
                        case 1:
                            getProductData(selectTime, "", "");
                            break;
                        case 2:
                            getProductData("", selectTime, "");
                            break;
                        case 3:
                            getProductData("", "", selectTime);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Handles the store label and the date label; the date picker shown depends on dateType so its
     * result fits the same argument slot the loaders expect.
     */
    @OnClick({R.id.date, R.id.all})
    public void click(View v) {
        pageNo = 1;
        switch (v.getId()) {
            case R.id.all:
                selectStore();
                break;
            case R.id.date:
                String format;
                TimePickerView.Type pickerType;
                // Each case pairs a picker type with a pattern of the same precision: day gives
                // yyyy-MM-dd, month yyyy-MM, year yyyy.
                switch (dateType) {
                    case 1:
                        format = "yyyy-MM-dd";
                        pickerType = TimePickerView.Type.YEAR_MONTH_DAY;
                        Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                selectTime = date;
                                dateView.setText(selectTime);
                                // The "今天" style label stays visible only when the picked value
                                // equals the current period; any other date hides it but keeps its
                                // space.
                                today.setVisibility(date.equals(dayDate) ? View.VISIBLE : View.INVISIBLE);
                                if (dataType == 0) {
                                    getStoreData(date, "", "");
                                } else if (dataType == 1) {
                                    getProjectData(date, "", "");
                                } else if (dataType == 2) {
                                    getProductData(date, "", "");
                                }

                            }
                        });
                        break;
                    case 2:
                        format = "yyyy-MM";
                        pickerType = TimePickerView.Type.YEAR_MONTH;
                        Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                selectTime = date;
                                dateView.setText(selectTime);
                                // Compares against the current month rebuilt from arrayTime, since
                                // dayDate holds a full day.
                                today.setVisibility(date.equals(arrayTime[0] + "-" + arrayTime[1]) ? View.VISIBLE : View.INVISIBLE);
                                if (dataType == 0) {
                                    getStoreData("", date, "");
                                } else if (dataType == 1) {
                                    getProjectData("", date, "");
                                } else if (dataType == 2) {
                                    getProductData("", date, "");
                                }

                            }
                        });
                        break;
                    case 3:
                        format = "yyyy";
                        pickerType = TimePickerView.Type.YEAR;
                        Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                selectTime = date;
                                dateView.setText(selectTime);
                                today.setVisibility(date.equals(arrayTime[0]) ? View.VISIBLE : View.INVISIBLE);
                                if (dataType == 0) {
                                    getStoreData("", "", date);
                                } else if (dataType == 1) {
                                    getProjectData("", "", date);
                                } else if (dataType == 2) {
                                    getProductData("", "", date);
                                }

                            }
                        });
                        break;
                }
                break;
        }
    }

    //选择门店
    private void selectStore() {
        // storeList index 0 is the "全部" entry, added in getStoreList. Each later entry holds a
        // store name, not an id.
        if (storeList.isEmpty()) {
            // With no names yet, this starts a fresh load and returns without showing the picker,
            // so the user has to tap again once it arrives; a failed load leaves the list empty
            // and this path repeats.
            getStoreList();
            return;
        }
        final OptionsPickerView pickerView = new OptionsPickerView<>(mContext);
        pickerView.setPicker(storeList);
        //是否循环滚动
        pickerView.setCyclic(false);
        //设置是否可取消
        pickerView.setCancelable(true);
        pickerView.setTextSize(16);
        //滚动选择监听
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes storeList directly, so picking "全部" at index 0 passes that
                // label to getShopId rather than a store name.
                String itemName = storeList.get(options1);
                shopId = getShopId(itemName);
                //返回一个选择门店的id
                all.setText(itemName);
                if (dataType == 0) {
                    switch (dateType) {
                        case 1:
                            getStoreData(selectTime, "", "");
                            break;
                        case 2:
                            getStoreData("", selectTime, "");
                            break;
                        case 3:
                            getStoreData("", "", selectTime);
                            break;
                    }
                } else if (dataType == 1) {
                    switch (dateType) {
                        case 1:
                            getProjectData(selectTime, "", "");
                            break;
                        case 2:
                            getProjectData("", selectTime, "");
                            break;
                        case 3:
                            getProjectData("", "", selectTime);
                            break;
                    }
                } else if (dataType == 2) {
                    switch (dateType) {
                        case 1:
                            getProductData(selectTime, "", "");
                            break;
                        case 2:
                            getProductData("", selectTime, "");
                            break;
                        case 3:
                            getProductData("", "", selectTime);
                            break;
                    }
                }
            }
        });
        pickerView.show();
    }

    /**
     * Linear search of allStore by display name; returns the first match's shopId, or "" when the
     * name is empty, no store has that name, or allStore is empty. With duplicate names the first
     * one wins.
     */
    private String getShopId(String itemName) {
        for (NearbyBean.DataBean db : allStore) {
            if (itemName.isEmpty()) {
                return "";
            } else {
                if (itemName.equals(db.name)) {
                    return db.shopId;
                }
            }
        }
        return "";
    }

    /**
     * Loads project performance; it sends "" and 0 where the other loaders send shopId and "0", so
     * the store picked in selectStore does not change this request.
     */
    private void getProjectData(String day, String monthDate, String year) {
        showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Work runs on the io scheduler and callbacks on the main thread, which is required
        // because onComplete touches views.
        service.getAccountBookInfo("", 0, day, monthDate, year, "", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookConsumeBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BookConsumeBean value) {
                // Only code "100" replaces the list; any other code leaves list as it was, and
                // onComplete then redraws it unchanged.
                if (value.code.equals("100")) {
                    list.clear();
                    list.addAll(value.data.performanceList);
                }
            }

            @Override
            public void onError(Throwable e) {
                list.clear();
                onComplete();
            }

            @Override
            public void onComplete() {
                // RxJava does not call onComplete after onError, so onError empties the list and
                // calls it itself.
                hideLoading();
                // The type is set before the data so the adapter shows these rows as projects.
                adapter.setType("project");
                adapter.setNewData(list);
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    //获取门店列表
    private void getStoreList() {
        // Fetches all stores with empty query arguments and fills both allStore and storeList from
        // the same reply, keeping their order aligned.
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getNearby("", "", "", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NearbyBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(NearbyBean value) {
                if (value.code.equals("100")) {
                    // allStore and storeList are cleared before refilling, so a repeated load
                    // does not repeat names.
                    allStore.clear();
                    storeList.clear();
                    allStore.addAll(value.data);
                    for (NearbyBean.DataBean db : value.data) {
                        storeList.add(db.name);
                    }
                    // Inserted after the loop so the list is "全部" followed by every store name in
                    // reply order.
                    storeList.add(0, "全部");
                } else {
                    ToastUtils.showShort(mContext, value.message);
                }
            }

            // Errors are dropped here, so on failure storeList stays as it was, possibly empty.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads per-store performance for shopId; exactly one of dayDate, monthDate and year is
     * expected to be non-empty, as every caller passes.
     */
    private void getStoreData(String dayDate, String monthDate, String year) {
        showLoading();
        ManagerApiService service = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        // The second argument is the string "0", not the number the project loader sends.
        service.getAllAchieve(shopId, "0", dayDate, monthDate, year, "", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookConsumeBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BookConsumeBean value) {
                if (value.code.equals("100")) {
                    list.clear();
                    list.addAll(value.data.performanceList);
                }
            }

            @Override
            public void onError(Throwable e) {
                list.clear();
                onComplete();
            }

            @Override
            public void onComplete() {
                hideLoading();
                // Tagging the rows "shop" lets the shared adapter render store rows; each loader
                // sets its own tag on every completion.
                adapter.setType("shop");
                adapter.setNewData(list);
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Loads product consumption for shopId with the same period rules and the same list and
     * adapter handling as the store loader.
     */
    private void getProductData(String dayDate, String monthDate, String year) {
        showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Uses the same service as the project loader but a different call, and unlike it sends
        // shopId.
        service.getAccountConsume(shopId, "0", dayDate, monthDate, year, "", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BookConsumeBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(BookConsumeBean value) {
                if (value.code.equals("100")) {
                    list.clear();
                    list.addAll(value.data.performanceList);
                }
            }

            @Override
            public void onError(Throwable e) {
                list.clear();
                onComplete();
            }

            @Override
            public void onComplete() {
                hideLoading();
                adapter.setType("product");
                adapter.setNewData(list);
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // Opens the filter screen with the PROFIT_QUERY type as its only extra; nothing is read
        // back from it here.
        Intent intent = new Intent(mContext, FilterActivity.class);
        intent.putExtra("type", Constant.PROFIT_QUERY);
        startActivity(intent);
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops callbacks from running hideLoading or touching views after
        // the activity is torn down.
        disposables.dispose();
        super.onDestroy();
    }
}
