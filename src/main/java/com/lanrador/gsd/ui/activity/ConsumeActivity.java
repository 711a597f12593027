/*
 * Shows consumption records for a chosen day, month or year, split over four tabs (store, project,
 * product, technician) and an optional store filter. Each request is driven by four fields:
 * dateType from the time filter, dataType from the tab indicator, shopId from the store picker,
 * and selectTime, a date string whose shape follows dateType. Changing any of them re-runs the
 * loader for the current tab. That loader rebuilds the list's adapter when its reply completes and
 * shows or hides the empty image. Store names for the picker come from getStoreList, which runs at
 * startup and again whenever the picker finds its list empty.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lvfq.pickerview.OptionsPickerView;
import com.lvfq.pickerview.TimePickerView;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ConsumQueryStoreRecyAdapter;
import com.lanrador.gsd.adapter.HistoryBookConsumRecyAdapter;
import com.lanrador.gsd.adapter.SelectRecommandAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.HistoryConsumBean;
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

public class ConsumeActivity extends BaseWhiteBarActivity {

    @BindView(R.id.time_filter)
    TimeFilterIndicator timeIndicator;
    @BindView(R.id.indicator)
    TitleViewpagerIndicator titleIndicator;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.date)
    TextView dateView;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.empty)
    ImageView empty;
    private List<String> mTitles;
    private ConsumQueryStoreRecyAdapter adapter;
    private Dialog dialog;
    /**
     * Period granularity: 1 is day, 2 is month, 3 is year. It is sent as-is in every request and
     * also chooses the picker format in click.
     */
    private int dateType = 1;
    /**
     * Index of the selected tab, in mTitles order. getData, the picker callbacks and selectStore
     * all switch on it with the same four cases.
     */
    private int dataType = 0;
    /**
     * Date string sent with each request. Its shape matches dateType: a full day for 1, the first
     * two dash parts for 2, the first part alone for 3.
     */
    private String selectTime = "";
    /**
     * Empty until a store is picked. Choosing the first picker entry sets it back to empty,
     * because that entry has no match in allStore.
     */
    private String shopId = "";
    /**
     * Current day string, captured once in initView and never refreshed. It is the reference for
     * resetting selectTime and for the today label.
     */
    private String dayDate = "";
    /**
     * Dash-separated parts of dayDate, used to build the current month and year strings.
     */
    private String []arrayTime;
    /**
     * Shared by the store tab and the project/product tabs. The store tab replaces it only on a
     * "100" reply, so any other reply there shows the previous rows again.
     */
    private List<HistoryConsumBean.DataBeanX.DataBean>list=new ArrayList<>();
    /**
     * Picker labels: index 0 is the added all entry, then store names in allStore order. So picker
     * index i above 0 names allStore entry i-1.
     */
    private final ArrayList<String> storeList = new ArrayList<>();
    /**
     * Full store records from the last successful getStoreList reply; getShopId searches them by
     * name.
     */
    private List<NearbyBean.DataBean>allStore=new ArrayList<>();
    /**
     * Kept apart from list because the technician reply carries ComplexBean rows, a different
     * type.
     */
    private List<ComplexBean.DataBean>techList=new ArrayList<>();
    /**
     * Holds every request subscription so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_consume;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "消耗查询", getString(R.string.filter));
        setRightTextColor(getResources().getColor(R.color.tab_text_color));
        // Split on "-", so a day string with three dash parts gives arrayTime year, month and day
        // in that order.
        dayDate = DateUtils.getCurrentTime();
        selectTime = dayDate;
        arrayTime = dayDate.split("-");
        dateView.setText(dayDate);
        // The date_status format takes the period label; the today view marks that the shown date
        // is the current one.
        today.setText(String.format(getString(R.string.date_status), "今天"));
        mTitles = new ArrayList<>();
        mTitles.add("门店");
        mTitles.add("项目");
        mTitles.add("产品");
        mTitles.add("技师");
        // Selecting index 0 here matches the starting dataType of 0, so the first load below is
        // the store tab.
        titleIndicator.setData(mTitles, 0);
        // First load uses day mode and an empty shopId, since no store has been picked yet.
        getStoreConsume(dayDate);
        // Filled early so the store picker usually has names by the time it is opened.
        getStoreList();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Filter positions 0, 1 and 2 map to dateType 1, 2 and 3, and reset selectTime to the
        // current period. For example, parts [Y, M, D] give "Y-M-D", "Y-M" and "Y". The today
        // label is made visible because each reset lands on the current period; getData then
        // reloads the active tab.
        timeIndicator.setOnTimeSelect(new TimeFilterIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                today.setVisibility(View.VISIBLE);
                switch (which) {
                    case 0:
                        dateType = 1;
                        today.setText(String.format(getString(R.string.date_status), "今天"));
                        selectTime = dayDate;
                        dateView.setText(selectTime);
                        getData();
                        break;
                    case 1:
                        dateType = 2;
                        today.setText(String.format(getString(R.string.date_status), "当月"));
                        selectTime = arrayTime[0] + "-" + arrayTime[1];
                        dateView.setText(selectTime);
                        getData();
                        break;
                    case 2:
                        dateType = 3;
                        today.setText(String.format(getString(R.string.date_status), "今年"));
                        selectTime = arrayTime[0];
                        dateView.setText(selectTime);
                        getData();
                        break;
                    default:
                        break;
                }
            }
        });

        // Tab index becomes dataType and loads that tab with the current selectTime and shopId.
        // The ll_head header is shown only for the store tab.
        titleIndicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                dataType = which;
                switch (which) {
                    case 0:
                        getStoreConsume(selectTime);
                        ll_head.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        getProjectProductConsume("3",selectTime);
                        ll_head.setVisibility(View.GONE);
                        break;
                    case 2:
                        getProjectProductConsume("5", selectTime);
                        ll_head.setVisibility(View.GONE);
                        break;
                    case 3:
                        getTechConsume(selectTime);
                        ll_head.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reloads whichever tab is active. Tab 1 sends noteType "3" and tab 2 sends "5" to the same
     * loader.
     */
    private void getData(){
        switch (dataType) {
            case 0:
                getStoreConsume(selectTime);
                break;
            case 1:
                getProjectProductConsume("3",selectTime);
                break;
            case 2:
                getProjectProductConsume("5", selectTime);
                break;
            case 3:
                getTechConsume(selectTime);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the store view opens the store picker; tapping the date view opens a picker shaped
     * by dateType.
     */
    @OnClick({R.id.date, R.id.all})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.all:
               selectStore();
                break;
            case R.id.date:
                String formatStr = "";
                TimePickerView.Type type = null;
                // The picker format follows dateType so the picked string has the same shape the
                // time filter would set, e.g. "yyyy-MM" in month mode.
                switch (dateType) {
                    case 1:
                        formatStr = "yyyy-MM-dd";
                        type = TimePickerView.Type.YEAR_MONTH_DAY;
                        Utils.alertTimerPicker(this, type, formatStr, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                selectTime = date;
                                dateView.setText(selectTime);
                                // INVISIBLE rather than GONE keeps the label's space, so the date
                                // text does not shift when a past day is picked.
                                today.setVisibility(date.equals(dayDate) ? View.VISIBLE : View.INVISIBLE);
                                // Same dispatch as getData, run with the newly picked date.
                                if (dataType == 0) {
                                    getStoreConsume(selectTime);
                                } else if (dataType == 1) {
                                    getProjectProductConsume("3",selectTime);
                                } else if (dataType == 2) {
                                    getProjectProductConsume("5", selectTime);
                                } else if (dataType == 3) {
                                    getTechConsume(selectTime);
                                }
                            }
                        });
                        break;
                    case 2:
                        formatStr = "yyyy-MM";
                        type = TimePickerView.Type.YEAR_MONTH;
                        Utils.alertTimerPicker(this, type, formatStr, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                selectTime = date;
                                dateView.setText(selectTime);
                                // In month mode the label shows only when the pick equals the
                                // current year and month joined by a dash.
                                today.setVisibility(date.equals(arrayTime[0] + "-" + arrayTime[1]) ? View.VISIBLE : View.INVISIBLE);
                                if (dataType == 0) {
                                    getStoreConsume(selectTime);
                                } else if (dataType == 1) {
                                    getProjectProductConsume("3",selectTime);
                                } else if (dataType == 2) {
                                    getProjectProductConsume("5", selectTime);
                                } else if (dataType == 3) {
                                    getTechConsume(selectTime);
                                }
                            }
                        });

                        break;
                    case 3:
                        formatStr = "yyyy";
                        type = TimePickerView.Type.YEAR;
                        Utils.alertTimerPicker(this, type, formatStr, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                selectTime = date;
                                dateView.setText(selectTime);
                                // In year mode the label shows only when the pick equals the
                                // current year part.
                                today.setVisibility(date.equals(arrayTime[0]) ? View.VISIBLE : View.INVISIBLE);
                                if (dataType == 0) {
                                    getStoreConsume(selectTime);
                                } else if (dataType == 1) {
                                    getProjectProductConsume("3", selectTime);
                                } else if (dataType == 2) {
                                    getProjectProductConsume("5", selectTime);
                                } else if (dataType == 3) {
                                    getTechConsume(selectTime);
                                }
                            }
                        });
                        break;
                    default:
                        break;

                }
        }
    }

    /**
     * The picker shows whatever storeList holds when it opens. Before getStoreList succeeds, that
     * list is empty.
     */
    private void selectStore() {
        // With no names loaded, this starts a fetch and returns without opening the picker, so the
        // user must tap again once the reply arrives.
        if (storeList.isEmpty()) {
            getStoreList();
            return;
        }
        OptionsPickerView pickerView = new OptionsPickerView<>(mContext);
        pickerView.setPicker(storeList);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setTextSize(16);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes storeList directly, including the all entry at 0.
                String itemName = storeList.get(options1);
                // Resolved by display name; the all entry resolves to an empty shopId.
                shopId = getShopId(itemName);
              all.setText(itemName);
              // Reloads the active tab with the new shopId and the unchanged selectTime.
              switch (dataType){
                  case 0:
                      getStoreConsume(selectTime);
                      break;
                  case 1:
                      getProjectProductConsume("3",selectTime);
                      break;
                  case 2:
                      getProjectProductConsume("5", selectTime);
                      break;
                  case 3:
                      getTechConsume(selectTime);
                      break;
                  default:
                      break;
              }
            }
        });
        pickerView.show();
    }

    /**
     * Linear scan by name, so when names repeat the first matching store wins. An empty name or no
     * match returns "", which the loaders send as the shop filter.
     */
    private String getShopId(String itemName){
        for (NearbyBean.DataBean dataBean : allStore) {
            if (!itemName.isEmpty()&&itemName.equals(dataBean.name)){
                return dataBean.shopId;
            }
        }
        return "";
    }

    /**
     * Calls getNearby with four empty strings and fills allStore and storeList from a "100" reply.
     * Any other code shows the server message and leaves both lists as they were.
     */
    private void getStoreList() {
        RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class)
                .getNearby("", "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NearbyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(NearbyBean value) {
                        if (value.code.equals("100")) {
                            // Both lists are cleared before refilling.
                            allStore.clear();
                            storeList.clear();
                            allStore.addAll(value.data);
                            for (NearbyBean.DataBean store : value.data) {
                                storeList.add(store.name);
                            }
                            // Inserted after the loop so it sits at index 0 ahead of every store
                            // name, which selectStore and getShopId rely on.
                            storeList.add(0, "全部");
                        } else {
                            ToastUtils.showShort(mContext,
                                    value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Store-tab loader. It sends the fixed "15" and 1 together with shopId, dateType and dateTime.
     * The list is rendered only in onComplete; onError hides loading and shows a toast but leaves
     * the current rows on screen.
     */
    private void getStoreConsume(String dateTime){
        showLoading();
        ManagerApiService req =
                RetrofitManager.getInstance(mContext)
                        .createReq(ManagerApiService.class);
        // The dateTime argument is passed in, but dateType is read from the field, so callers must
        // set dateType before calling.
        req.getConsumeStore("15", 1,shopId, "", "", dateType,dateTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryConsumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HistoryConsumBean value) {
                            if (value.code.equals("100")){
                                list.clear();
                                list.addAll(value.data.data);
                            }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // A new adapter and layout manager each time, because the tabs put
                        // different adapter types on the same RecyclerView. The adapter field is
                        // overwritten on every store load.
                        adapter=new ConsumQueryStoreRecyAdapter();
                        recy.setLayoutManager(new LinearLayoutManager(mContext));
                        recy.setAdapter(adapter);
                        adapter.setNewData(list);
                        // The empty image follows the shared list, which may still hold earlier
                        // rows if the reply code was not "100".
                        empty.setVisibility(list.isEmpty()? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Project and product loader; noteType picks which kind is returned ("3" for tab 1, "5" for
     * tab 2). Both tabs share the list field and HistoryBookConsumRecyAdapter.
     */
    private void getProjectProductConsume(String noteType, String dateTime) {
        showLoading();
        StoreManagerApiService req =
                RetrofitManager.getInstance(mContext)
                        .createReq(StoreManagerApiService.class);
        req.getHistoryConsum(15, 1, shopId,noteType, "",
                "", dateType,dateTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HistoryConsumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HistoryConsumBean value) {
                        // Cleared before the code check, so a reply other than "100" renders an
                        // empty list and the empty image here, unlike the store tab.
                        list.clear();
                        if (value.code.equals("100")) {
                            list.addAll(value.data.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        list.clear();
                        ToastUtils.showShort(mContext, e.getMessage());
                        // RxJava sends no onComplete after onError, so it is called here to hide
                        // loading and render the cleared list.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        HistoryBookConsumRecyAdapter adapter = new HistoryBookConsumRecyAdapter();
                        recy.setLayoutManager(new LinearLayoutManager(mContext));
                        recy.setAdapter(adapter);
                        adapter.setNewData(list);
                        empty.setVisibility(list.isEmpty()? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Technician loader; results go into techList and render through SelectRecommandAdapter. A
     * reply other than "100" keeps the previous techList rows, while an error clears them.
     */
    private void getTechConsume(String dateTime) {
        showLoading();
        StoreManagerApiService req =
                RetrofitManager.getInstance(mContext)
                        .createReq(StoreManagerApiService.class);
        req.getHistoryConsumTech(15, 1, shopId, "", "", dateType, dateTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")){
                            techList.clear();
                            techList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        techList.clear();
                        ToastUtils.showShort(mContext, e.getMessage());
                        // Calls onComplete directly so the emptied techList is rendered and
                        // loading hidden after a failure.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        SelectRecommandAdapter adapter = new SelectRecommandAdapter();
                        recy.setLayoutManager(new LinearLayoutManager(mContext));
                        recy.setAdapter(adapter);
                        // The type is set before the data is handed over, so the rows are built
                        // with the "tech" type.
                        adapter.setType("tech");
                        adapter.setNewData(techList);
                        empty.setVisibility(techList.isEmpty()? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void onDestroy() {
        // Disposing before super stops pending replies from reaching views or loading calls after
        // the activity is torn down.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        Intent intent = new Intent(mContext, FilterActivity.class);
        intent.putExtra("type",Constant.CONSUME_QUERY);
        // Passes the current tab index so the filter screen knows which tab it was opened from.
        intent.putExtra("dataType",dataType);
        startActivity(intent);
    }
}
