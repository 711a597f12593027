/*
 * Shows a grid of time slots for one date and lets the user pick slots in one of four modes held
 * in currentType. fetchData makes the first request based on the type argument, while the public
 * setters switch mode, block that first load and request again. Each request replaces the one
 * before it, refills dataList and tells the adapter which mode to draw. Single-pick modes report
 * the chosen slot to the hosting activity; the technician schedule mode toggles many slots and
 * stores the chosen ids per date in the static arrangeTime map.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SubscribeTimeGridAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.bean.TimeBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.ui.activity.AddSubscribeActivity;
import com.lanrador.gsd.ui.activity.QuickSubscribActivity;
import com.lanrador.gsd.ui.activity.SelectTimeActivity;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 选择预约时间的Fragment
 */
public class SelectTimeFragment extends BasePageFragment {
    private Dialog dialog;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_select_time, null);
    }


    /**
     * All five values travel as strings in the arguments bundle and are read back in initData;
     * type must not be null, because initData and fetchData call equals on it.
     */
    public static SelectTimeFragment newInstance(String date, String itemId, String sid, String techId, String type) {
        SelectTimeFragment fragment = new SelectTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putString("itemId", itemId);
        bundle.putString("sid", sid);
        bundle.putString("techId", techId);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @BindView(R.id.grid)
    GridView grid;
    /**
     * The list given to the adapter in initView; every response clears and refills this same
     * object instead of replacing it.
     */
    private List<TimeBean.DataBean.TimeListBean> dataList = new ArrayList<>();

    /**
     * Slots that are selected in the schedule mode; clicks toggle entries here, and each schedule
     * response rebuilds the list.
     */
    private List<TimeBean.DataBean.TimeListBean> timeIds = new ArrayList<>();

    private String date = "";
    private String itemId = "";
    private String sid = "";
    private String type = "";
    private String techId = "";

    private SubscribeTimeGridAdapter mAdapter;

    /**
     * True until a public setter runs; fetchData only requests while it is true, so once the host
     * drives the fragment through a setter, later fetchData calls do nothing.
     */
    private boolean load = true;
    /** The time request last sent; a newer one disposes it, so its late answer is not shown. */
    private Disposable request;

    /**
     * Grid position of the last single pick, or -1 when there is none; each response resets it,
     * because old positions no longer match the new list.
     */
    private int preselect = -1;
    /**
     * Starts as SELECT_STORE_PROJECT2; initData switches it to SELECT_TECH_TIME for the "arrange"
     * type, and each setter sets its own mode.
     */
    private int currentType = SELECT_STORE_PROJECT2;
    public static final int SELECT_TECH_PROJECT = 100;
    public static final int SELECT_TECH_TIME = 200;
    public static final int SELECT_STORE_PROJECT = 300;
    public static final int SELECT_STORE_PROJECT2 = 400;

    /**
     * Static, so it is shared by all instances and outlives any single fragment; keyed by date,
     * and the value stored for a date is that fragment's own mTimeIds set object.
     */
    public static Map<String, Set<Integer>> arrangeTime = new HashMap<>();
    /**
     * Set after the first schedule response that has slots, so only that response's status-based
     * selection is written to arrangeTime.
     */
    public boolean isFirst;
    /**
     * Keeps ids in ascending numeric order with duplicates merged, so the log output and the
     * stored set are sorted.
     */
    private Set<Integer> mTimeIds = new TreeSet<>(new Comparator<Integer>() {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o1 - o2;
        }
    });


    @Override
    protected void initData() {
        super.initData();
        date = getArguments().getString("date");
        itemId = getArguments().getString("itemId");
        sid = getArguments().getString("sid");
        type = getArguments().getString("type");
        techId = getArguments().getString("techId");

        // The mode must be set here, before any click, because the click handler branches on
        // currentType.
        if (type.equals("arrange")) {
            currentType = SELECT_TECH_TIME;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new SubscribeTimeGridAdapter(mContext, dataList);
        grid.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {
        super.initListener();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes dataList directly, which matches the grid because the adapter
                // was built on this same list.
                TimeBean.DataBean.TimeListBean data = dataList.get(position);
                switch (currentType) {
                    case SELECT_STORE_PROJECT2://门店项目下单
                    case SELECT_STORE_PROJECT://门店项目
                        if (data.timeStatus.equals("0")) {//当前时间段可用
                            Intent intent = new Intent();
                            intent.putExtra("name", data.timeDesc);
                            intent.putExtra("id", data.timeId);
                            intent.putExtra("time", date);

                            data.select = true;

                            // Clears the previous pick, if any, so only one slot is highlighted in
                            // the single-pick modes.
                            if (preselect != -1) {
                                dataList.get(preselect).select = false;
                            }
                            preselect = position;
                            // SELECT_STORE_PROJECT reports to a QuickSubscribActivity and
                            // SELECT_STORE_PROJECT2 to a SelectTimeActivity; a host of another
                            // class fails the cast.
                            if (currentType == SELECT_STORE_PROJECT) {
                                ((QuickSubscribActivity) getActivity()).select(data.timeId, data.timeDesc);
                            } else {
                                ((SelectTimeActivity) getActivity()).select(data.timeId, data.timeDesc);
                            }

                        }
                        break;
                    case SELECT_TECH_TIME://技师排班时间，可多选
                        // Only status "0" or "2" can be toggled in schedule mode; taps on other
                        // slots change nothing.
                        if (data.timeStatus.equals("0") || data.timeStatus.equals("2")) {
                            // For example, tapping an unselected slot marks it and adds it to
                            // timeIds; tapping it again unmarks it, and the else branch removes
                            // it.
                            data.select = data.select ? false : true;
                            if (data.select && !timeIds.contains(data)) {
                                timeIds.add(data);
                            } else {
                                timeIds.remove(data);
                            }
                            saveTimeStatus();
                        }
                        break;
                    case SELECT_TECH_PROJECT://选择项目
                        if (data.timeStatus.equals("0")) {//当前时间段可用
                            Intent intent = new Intent();
                            intent.putExtra("name", data.timeDesc);
                            intent.putExtra("id", data.timeId);
                            intent.putExtra("time", date);

                            data.select = true;

                            if (preselect != -1) {
                                dataList.get(preselect).select = false;
                            }
                            preselect = position;
                            ((AddSubscribeActivity) getActivity()).select(data.timeId, data.timeDesc);
                        }
                        break;
                }

                // Runs after every tap, including taps that changed nothing.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds mTimeIds from the selected beans in timeIds and stores it under the current date;
     * for example, selected ids "3" and "1" become the set {1, 3}. Each timeId must parse as an
     * int, or parseInt throws.
     */
    private void saveTimeStatus() {

        mTimeIds.clear();
        for (int i = 0; i < timeIds.size(); i++) {
            TimeBean.DataBean.TimeListBean bean = timeIds.get(i);
            if (bean.select) {
                mTimeIds.add(Integer.parseInt(bean.timeId));
            }
        }

        arrangeTime.put(date, mTimeIds);
        for (Integer i : mTimeIds) {
            LogUtil.i("arrangeTime put()", "date : " + date + " id ： " + i);
        }

        LogUtil.i("arrangeTime put()", "date : " + arrangeTime.size());
    }


    @Override
    public void fetchData() {
        // The "order" type loads store slots, an "arrange" type with a technician id loads that
        // technician's schedule, and anything else loads technician project slots with an empty
        // technician id.
        if (load) {
            showLoading();
            if (type.equals("order")) {
                getProjectTime(sid, itemId);
            } else if (type.equals("arrange") && techId != null && !techId.isEmpty()) {
                // An arrange page made with a technician (their own time) shows that day.
                setTechId(techId);
            } else {
                getTechProjectGridTime(itemId, "");
            }
        }
    }

    /**
     * Disposes the request still running so its callbacks stop; for example, if setTechId is
     * called while the first store request is loading, only the schedule result fills the grid.
     */
    private void replaceRequest(Disposable d) {
        if (request != null) {
            request.dispose();
        }
        request = d;
    }

    /**
     * Fetches slots for the date, shop and item; the adapter is given SELECT_STORE_PROJECT for
     * both store modes.
     */
    private void getProjectTime(String sid, String itemId) {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getSubscribeTime(
                date,
                sid,
                itemId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TimeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        replaceRequest(d);
                    }

                    @Override
                    public void onNext(TimeBean value) {
                        if (value.code.equals("100")) {
                            dataList.clear();
                            dataList.addAll(value.data.timeList);
                            preselect = -1;
                        } else {
                            // On any code other than "100" the server's message is shown and the
                            // previous slots stay in the grid.
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        mAdapter.setType(SELECT_STORE_PROJECT);
                    }
                });
    }


    /**
     * techid is empty when the call comes from fetchData's fallback branch.
     */
    private void getTechProjectGridTime(String itemId, String techid) {
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getTeachProjectTime(
                techid,
                date,
                itemId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TimeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        replaceRequest(d);
                    }

                    @Override
                    public void onNext(TimeBean value) {
                        if (value.code.equals("100")) {
                            dataList.clear();
                            dataList.addAll(value.data.timeList);
                            preselect = -1;
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        mAdapter.setType(SELECT_TECH_PROJECT);
                    }
                });
    }

    /**
     * Loads one technician's schedule for the date; onNext sets the selection from each slot's
     * status, and onComplete then overrides it with whatever arrangeTime holds for the date.
     */
    private void getTechGridTime(String techid) {
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getTechTime(
                techid,
                date
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TimeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        replaceRequest(d);
                    }

                    @Override
                    public void onNext(TimeBean value) {
                        if (value.code.equals("100")) {
                            dataList.clear();
                            dataList.addAll(value.data.timeList);
                            preselect = -1;


                            // Initially every slot whose status is "0" counts as selected, and
                            // slots with no status are left unchanged.
                            if (!dataList.isEmpty()) {
                                timeIds.clear();
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).timeStatus != null) {
                                        dataList.get(i).select = dataList.get(i).timeStatus.equals("0");
                                        if (dataList.get(i).select) {
                                            timeIds.add(dataList.get(i));
                                        }
                                    }
                                }

                                // Only the first non-empty response is saved, so later reloads do
                                // not overwrite the user's toggles stored in arrangeTime.
                                if (!isFirst) {
                                    saveTimeStatus();
                                }
                                isFirst = true;
                            }


                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();

                        // The stored set decides the final selection; for example, if {2, 5} is
                        // stored for the date, only slots with ids "2" and "5" stay selected, and
                        // with no entry nothing is selected.
                        Set<Integer> select = arrangeTime.get(date);
                        timeIds.clear();
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).select = select != null && select.contains(Integer.parseInt(dataList.get(i).timeId));
                            if (dataList.get(i).select) {
                                timeIds.add(dataList.get(i));
                            }
                        }
                        mAdapter.setType(SELECT_TECH_TIME);
                    }
                });
    }


    /**
     * Switches to technician project mode and clears load, so a later fetchData cannot replace
     * this result.
     */
    public void setItemId(String selectProIds, String techid) {

        load = false;
        currentType = SELECT_TECH_PROJECT;
        getTechProjectGridTime(selectProIds, techid);

    }

    /**
     * Store project mode; the result is reported to a QuickSubscribActivity host.
     */
    public void setStoreItemId(String msid, String itemId) {
        load = false;
        currentType = SELECT_STORE_PROJECT;
        getProjectTime(msid, itemId);
    }


    /**
     * Schedule mode for the given technician; fetchData also routes here for an "arrange" page
     * created with a technician id.
     */
    public void setTechId(String techid) {
        load = false;
        currentType = SELECT_TECH_TIME;
        getTechGridTime(techid);

    }

    /**
     * Store mode whose picks are reported to a SelectTimeActivity host.
     */
    public void selectPorject(String msid, String itemId) {
        load = false;
        currentType = SELECT_STORE_PROJECT2;
        getProjectTime(msid, itemId);
    }

}
