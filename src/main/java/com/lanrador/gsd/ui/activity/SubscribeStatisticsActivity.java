/*
 * Shows paged statistics in one list and reloads it when the tab, the day/month/year filter, the
 * picked date, pull-to-refresh or load-more changes. Each change first sets the shared fields
 * pageNo, dateType, dataType and selectTime, then runs one of three queries: the manager store
 * query, the project query or the technician query. All three write into the single list field,
 * clearing it only when pageNo is 1, and give it to the one adapter with a row kind. Their
 * subscriptions go into one CompositeDisposable that onDestroy clears, and any failed request goes
 * through finishAfterError. Tapping a row opens a detail screen with the same filter values, and
 * the title bar's right text opens the filter screen.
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
import com.lanrador.gsd.adapter.StoreProfitRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.StatisticsBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.TimeFilterIndicator;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics screen whose layout depends on the "type" extra. STATUS_MANAGER_TECH shows project and technician
 * tabs for the current shop; STATUS_MANAGER shows store and project tabs with no shop filter. A day, month
 * or year time filter and a date picker drive every query.
 */
public class SubscribeStatisticsActivity extends BaseWhiteBarActivity {

    /**
     * Tab strip filled from mTitles; the index the user selects becomes dataType, so the order of
     * mTitles decides what tab 0 and tab 1 load.
     */
    @BindView(R.id.indicator)
    TitleViewpagerIndicator titleIndicator;
    /**
     * Day/month/year filter; its index 0, 1 or 2 is turned into dateType 1, 2 or 3 in the listener
     * below.
     */
    @BindView(R.id.time_filter)
    TimeFilterIndicator indicator;
    @BindView(R.id.date)
    TextView dateView;
    /**
     * Label for the current period; it is visible only while selectTime equals today, the current
     * month or the current year for the active dateType.
     */
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.empty)
    ImageView empty;
    /**
     * Only the project query writes this total, so after a store or technician load it keeps
     * whatever the last project load set.
     */
    @BindView(R.id.count)
    TextView count;
    /**
     * One adapter serves every tab; setType switches its row kind between "store", "project" and
     * "tech" on each load.
     */
    private StoreProfitRecyAdapter adapter;

    private List<String> mTitles;
    /**
     * 1-based page number. Page 1 replaces the list and higher pages append to it; load-more
     * raises it before the request and finishAfterError lowers it again on failure.
     */
    private int pageNo = 1;
    /**
     * 1 means day, 2 month, 3 year; it picks the date picker's format and is sent with every query
     * and to the detail screen.
     */
    private int dateType = 1;
    /**
     * Index of the selected tab, 0 at start; what it loads depends on type, as getData and the
     * listeners show.
     */
    private int dataType = 0;
    /**
     * Read from the "type" extra, 0 if missing; a value that is neither constant sets no title, no
     * tabs and no initial load.
     */
    private int type;
    /**
     * The single backing list shared by all three queries and handed to the adapter; item clicks
     * read rows from it by position, so it must match what the adapter shows.
     */
    private List<StatisticsBean.DataBeanX.DataBean> list = new ArrayList<>();
    private Dialog dialog;
    /**
     * Time sent with the current query, shaped like yyyy-MM-dd, yyyy-MM or yyyy to match dateType;
     * refresh, load-more, tab changes and the detail intent all reuse it.
     */
    private String selectTime = "";
    /**
     * todayTime split on "-"; if todayTime has the form yyyy-MM-dd, element 0 is the year and
     * elements 0 and 1 joined by "-" give the yyyy-MM month string.
     */
    private String[] arrayTime;
    /**
     * Captured once in initView and never refreshed, so the "current period" checks compare
     * against the moment the screen opened.
     */
    private String todayTime;
    /**
     * Stays empty unless type is STATUS_MANAGER_TECH, so the filter screen receives "" for the query screen.
     */
    private String shopId = "";
    /**
     * Holds every request's subscription so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_subscrib_query;
    }

    @Override
    public void initView() {
        super.initView();
        setRightTextColor(getResources().getColor(R.color.tab_text_color));
        adapter = new StoreProfitRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The screen starts on dateType 1 with today's date as selectTime, matching the time
        // filter's default.
        todayTime = DateUtils.getCurrentTime();
        selectTime = todayTime;
        arrayTime = todayTime.split("-");
        dateView.setText(todayTime);
        today.setText(String.format(getString(R.string.date_status), "今天"));
        mTitles = new ArrayList<>();
        // type must be read before the switch because it chooses the title, the tabs and the first
        // query.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case Constant.STATUS_MANAGER_TECH:
                //预约统计
                setTitleBarTitle(R.drawable.back, getString(R.string.subscribe_statistics), getString(R.string.filter));
                // The only place shopId gets a value; the project tab and the filter screen use
                // it.
                shopId = Utils.getShopId(mContext);
                mTitles.add("项目");
                mTitles.add("技师");
                // First load: project tab, day view, page 1, current shop.
                getTimeProjectData(dateType, todayTime, shopId);
                break;
            case Constant.STATUS_MANAGER:
                //预约查询
                setTitleBarTitle(R.drawable.back, "预约查询", getString(R.string.filter));
                mTitles.add("门店");
                mTitles.add("项目");
                // First load: store tab across all shops, day view, page 1.
                getManagerTimeStoreData(dateType, todayTime);
                break;
            default:
                break;
        }
        // Index 0 matches the initial dataType of 0, so the highlighted tab and the loaded data
        // agree.
        titleIndicator.setData(mTitles, 0);
    }

    //请求
    private void getManagerTimeStoreData(int dateType, String time) {
        // Loads one page of store rows with no shop filter; it shares the paging, empty-view and
        // list handling of the project query.
        ManagerApiService req = RetrofitManager.getInstance(mContext)
                .createReq(ManagerApiService.class);
        // The page size "15" sent here is the same 15 that the short-page check below relies on.
        req.getAllSubscrib("15",pageNo,"", "","",dateType, time,"").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        // Only a response whose code is "100" touches the list; any other code
                        // leaves rows as they are, while onComplete still ends the indicators.
                        if (value.code.equals("100")) {
                            // pageNo is read when the response arrives: page 1 replaces the old
                            // rows, later pages append.
                            if (pageNo == 1) {
                                list.clear();
                            }

                            // A null page leaves the list unchanged and, by the check below, ends
                            // with finishLoadMore rather than marking the end.
                            if (value.data.data != null) {
                                list.addAll(value.data.data);
                            }
                            // The empty image reflects the whole accumulated list, not just this
                            // page.
                            empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.setType("store");
                            adapter.setNewData(list);
                            // A page shorter than 15 means the end: with 33 rows, pages 1 and 2
                            // return 15 each, page 3 returns 3, and load-more is then turned off.
                            if (value.data.data != null && value.data.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete never both run for one request, so the error path
                        // must end the indicators and loading itself.
                        finishAfterError();
                    }

                    @Override
                    public void onComplete() {
                        // Refresh is finished only when a pull-to-refresh is active, since this
                        // query also runs for the first load and filter changes.
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        hideLoading();
                    }
                });
    }

    @Override
    public void initListener() {
        super.initListener();
        // Switching the period resets the time to the current day, month or year and reloads the
        // current tab.
        indicator.setOnTimeSelect(new TimeFilterIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                // A new period starts from the first page so old rows are replaced, not appended.
                pageNo = 1;
                // The label is shown again because selectTime is being set back to the current
                // period.
                today.setVisibility(View.VISIBLE);
                switch (which) {
                    case 0:
                        dateType = 1;
                        today.setText(String.format(getString(R.string.date_status), "今天"));
                        selectTime = todayTime;
                        dateView.setText(selectTime);
                        // Same dispatch as getData: tab 0 loads stores under STATUS_MANAGER or
                        // shop projects under STATUS_MANAGER_TECH; tab 1 loads projects of every
                        // shop or technicians.
                        if (dataType == 0) {

                            switch (type) {
                                case Constant.STATUS_MANAGER:
                                    getManagerTimeStoreData(dateType, selectTime);
                                    break;
                                case Constant.STATUS_MANAGER_TECH:
                                    getTimeProjectData(dateType, selectTime, shopId);
                                    break;
                            }
                        }else if (dataType == 1){
                            switch (type) {
                                case Constant.STATUS_MANAGER:
                                    getTimeProjectData(dateType, selectTime,"");
                                    break;
                                case Constant.STATUS_MANAGER_TECH:
                                    getTimeTechnicianData(dateType, selectTime);
                                    break;
                            }
                        }
                        break;
                    case 1:
                        dateType = 2;
                        today.setText(String.format(getString(R.string.date_status), "当月"));
                        // Month view sends year and month, built from the first two parts of
                        // todayTime.
                        selectTime = arrayTime[0] + "-" + arrayTime[1];
                        dateView.setText(selectTime);
                        if (dataType == 0) {
                            switch (type) {
                                case Constant.STATUS_MANAGER:
                                    getManagerTimeStoreData(dateType, selectTime);
                                    break;
                                case Constant.STATUS_MANAGER_TECH:
                                    getTimeProjectData(dateType, selectTime, shopId);
                                    break;
                            }
                        }else if (dataType == 1){
                            switch (type) {
                                case Constant.STATUS_MANAGER:
                                    getTimeProjectData(dateType, selectTime,"");
                                    break;
                                case Constant.STATUS_MANAGER_TECH:
                                    getTimeTechnicianData(dateType, selectTime);
                                    break;
                            }
                        }
                        break;
                    case 2:
                        dateType = 3;
                        today.setText(String.format(getString(R.string.date_status), "今年"));
                        // Year view sends only the year part of todayTime.
                        selectTime = arrayTime[0];
                        dateView.setText(selectTime);
                        if (dataType == 0) {
                            switch (type) {
                                case Constant.STATUS_MANAGER:
                                    getManagerTimeStoreData(dateType, selectTime);
                                    break;
                                case Constant.STATUS_MANAGER_TECH:
                                    getTimeProjectData(dateType, selectTime, shopId);
                                    break;
                            }
                        }else if (dataType == 1){
                            switch (type) {
                                case Constant.STATUS_MANAGER:
                                    getTimeProjectData(dateType, selectTime,"");
                                    break;
                                case Constant.STATUS_MANAGER_TECH:
                                    getTimeTechnicianData(dateType, selectTime);
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // A tab change keeps dateType and selectTime and only switches what is listed, starting
        // again from page 1.
        titleIndicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                dataType = which;
                pageNo = 1;
                if (which == 0) {
                    switch (type) {
                        case Constant.STATUS_MANAGER:
                            getManagerTimeStoreData(dateType, selectTime);
                            break;
                        case Constant.STATUS_MANAGER_TECH:
                            getTimeProjectData(dateType, selectTime, shopId);
                            break;
                    }
                } else if (which == 1) {
                    switch (type) {
                        case Constant.STATUS_MANAGER:
                            getTimeProjectData(dateType, selectTime,"");
                            break;
                        case Constant.STATUS_MANAGER_TECH:
                            getTimeTechnicianData(dateType, selectTime);
                            break;
                    }
                }
            }
        });

        // Pull-to-refresh reloads page 1 of the current tab and time.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // Clears the end-of-data state left by an earlier short page, otherwise load-more
                // would stay off after refresh.
                refresh.setNoMoreData(false);
                getData(selectTime);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request so the callbacks append; finishAfterError
                // undoes this if the request fails.
                pageNo++;
                getData(selectTime);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // STATUS_MANAGER lists stores (no detail screen) and then projects.
                int kind = type == Constant.STATUS_MANAGER ? dataType - 1 : dataType;
                // Under STATUS_MANAGER, tab 0 gives kind -1 and the click is ignored, tab 1 gives
                // kind 0 (project); under STATUS_MANAGER_TECH, tab 0 is kind 0 and tab 1 is kind 1
                // (technician).
                if (kind < 0) {
                    return;
                }
                Intent intent = new Intent(mContext, SubscribeStatisticsDetailActivity.class);
                intent.putExtra("dataType", kind);
                intent.putExtra("dateType", dateType);
                intent.putExtra("selectTime", selectTime);
                intent.putExtra("type", "detail");
                // itemId is sent for every kind; only kind 1 also sends techId, and the name comes
                // from the project or technician field.
                intent.putExtra("itemId", list.get(position).itemId);
                if (kind == 0) {
                    intent.putExtra("name", list.get(position).itemName);
                } else if (kind == 1) {
                    intent.putExtra("techId", list.get(position).techId);
                    intent.putExtra("name", list.get(position).techName);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * The picker's format follows dateType so the picked string has the same shape as selectTime
     * for that view.
     */
    @OnClick({R.id.date})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.date:
                String format;
                TimePickerView.Type pickerType;
                switch (dateType) {
                    case 1:
                        format = "yyyy-MM-dd";
                        pickerType = TimePickerView.Type.YEAR_MONTH_DAY;
                        Utils.alertTimerPicker(this, pickerType, format, new Utils.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String date) {
                                selectTime = date;
                                dateView.setText(selectTime);
                                // The label stays visible only when the picked day is the day the
                                // screen opened.
                                today.setVisibility(date.equals(todayTime)?View.VISIBLE:View.INVISIBLE);
                                // A new date starts from page 1; getData then loads whichever tab
                                // is selected.
                                pageNo = 1;
                                getData(date);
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
                                // Visible only when the picked month equals the month of
                                // todayTime.
                                today.setVisibility(date.equals(arrayTime[0] + "-" + arrayTime[1])?View.VISIBLE:View.INVISIBLE);
                                pageNo = 1;
                                getData(date);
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
                                // Visible only when the picked year equals the year of todayTime.
                                today.setVisibility(date.equals(arrayTime[0])?View.VISIBLE:View.INVISIBLE);
                                pageNo = 1;
                                getData(date);
                            }
                        });
                        break;
                }
                break;
        }
    }

    /**
     * Loads the current tab for the time given: STATUS_MANAGER stores or projects of every shop, STATUS_MANAGER_TECH
     * projects or technicians of the current shop.
     */
    private void getData(String time) {
        // Under STATUS_MANAGER any tab other than 0 loads projects of every shop; under other
        // types only tabs 0 and 1 load anything.
        if (type == Constant.STATUS_MANAGER) {
            if (dataType == 0) {
                getManagerTimeStoreData(dateType, time);
            } else {
                getTimeProjectData(dateType, time, "");
            }
        } else if (dataType == 0) {
            getTimeProjectData(dateType, time, shopId);
        } else if (dataType == 1) {
            getTimeTechnicianData(dateType, time);
        }
    }

    /**
     * Project rows for one shop, or for every shop when shopId is "" as STATUS_MANAGER passes it.
     */
    private void getTimeProjectData(int dateType, String time, String shopId) {
        // The loading view shown here is hidden in onComplete or in finishAfterError.
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        // Page size 15 here matches the short-page check in onNext.
        req.getProjectStatistics(15, pageNo, shopId, "", "", dateType, time, "", "", "", "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                list.clear();
                            }

                            list.addAll(value.data.data);
                            empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.setNewData(list);
                            adapter.setType("project");
                            // The total from the response is shown beside the list.
                            count.setText(value.data.total);
                            if (value.data.data != null && value.data.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishAfterError();
                    }

                    @Override
                    public void onComplete() {
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * Technician rows for the current shop; it reads the shop id from Utils itself, not from the
     * shopId field.
     */
    public void getTimeTechnicianData(int dateType, String time) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        // Page size 15 again drives the end-of-data check in onNext.
        req.getTechnicianStatistics(15, pageNo, Utils.getShopId(mContext), "", "", dateType, time, "", "", "", "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        // On any other code the list is left alone, yet onComplete still pushes it
                        // to the adapter unchanged.
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                list.clear();
                            }

                            list.addAll(value.data.data);
                            if (value.data.data != null && value.data.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishAfterError();
                    }

                    // Unlike the project query, the list, empty view and adapter type are updated
                    // only here. After an error the indicators are finished and the
                    // previous rows stay on screen.
                    @Override
                    public void onComplete() {
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        hideLoading();
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.setNewData(list);
                        adapter.setType("tech");
                    }
                });
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        // Goes to the filter screen; shopId is "" under STATUS_MANAGER as the field's comment
        // states.
        Intent intent = new Intent(this, FilterActivity.class);
        // Each screen type opens the filter screen with its own type value. The filter screen
        // opens its results itself, so no result comes back here.
        switch (type) {
            case Constant.STATUS_MANAGER:
                intent.putExtra("type", Constant.QUERY_SUBSCRIBE);
                break;
            case Constant.STATUS_MANAGER_TECH:
                intent.putExtra("type", Constant.FILTER_SUBSCRIB);
                break;
        }
        intent.putExtra("shopId", shopId);
        // The current tab is passed on so the filter screen knows whether projects or technicians
        // are listed.
        intent.putExtra("dataType", dataType);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onDestroy() {
        // Disposing every pending request stops their callbacks from touching views after the
        // screen is gone.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Shared failure path for all three queries: with pageNo 3, a failed load-more sets it back to
     * 2, so the next load-more asks for page 3 again; page 1 stays 1. It then ends refresh,
     * load-more and the loading view, since onComplete will not run.
     */
    private void finishAfterError() {
        // A failed load-more leaves its page to be fetched again.
        if (pageNo > 1) {
            pageNo--;
        }
        refresh.finishRefresh();
        refresh.finishLoadMore();
        hideLoading();
    }
}
