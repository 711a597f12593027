/*
 * Shows a role-specific home page with a header (today's date, role name, name, reservation count,
 * grid of feature entries) above a paged list of that day's reservations. The role comes from the
 * "status" intent extra and becomes accountType. Each onResume and each pull-to-refresh calls
 * getInfo, which loads the header and the id stored in statusId, then chains into getData. getData
 * fetches one page of reservations filtered by that id and appends it to itemList. Both requests
 * register with a CompositeDisposable that is cleared in onDestroy.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ManageGridAdapter;
import com.lanrador.gsd.adapter.SubscribeIndexRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.bean.StoreIndexBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.wdiget.MyGridView;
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
import java.util.HashMap;
import java.util.List;

/**
 * 门店对应的经理管理页面
 */

public class ManagerActivity extends BaseWhiteBarActivity {


    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private Dialog dialog;
    private ManageGridAdapter gridAdapter;
    /**
     * Grid entries from the last successful getInfo; the grid adapter is built over this same
     * list, so it is cleared and refilled in place rather than replaced.
     */
    private List<StoreIndexBean.DataBean.ResourceListBean> list = new ArrayList<>();
    private MyGridView mGrid;
    private TextView status, subscribNum, name;
    private SubscribeIndexRecyAdapter adapter;
    /**
     * Chosen from the status extra in initView: 2, 1 or 4, or 0 when the extra matches no case; it
     * picks which part of the getInfo response is read and which filter getData sends.
     */
    private int accountType = 0;
    private String todayTime;
    /**
     * Tech id when accountType is 1, otherwise a shop id; stays null until a getInfo call
     * succeeds.
     */
    private String statusId;
    /**
     * 1-based page index for getData; set back to 1 before each reload and stepped back after a
     * failed later page.
     */
    private int pageNo = 1;
    /**
     * Reservations from every page loaded since the last page-1 request; handed whole to the list
     * adapter when a request completes.
     */
    private List<AllSubscribBean.DataBean> itemList = new ArrayList<>();
    /**
     * Collects each request's Disposable so onDestroy can dispose any request still running and
     * stop its callbacks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String title;
    private String realName;

    @Override
    public int initLayoutId() {
        return R.layout.activity_manager;
    }

    @Override
    public void initData() {
        super.initData();
        // The same string is shown in the header and sent as reserationDate, so the list always
        // matches the date on screen.
        todayTime = DateUtils.getCurrentTime();
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        super.initView();
        // Uses the title that initData read from the intent.
        setTitleBarTitle(R.drawable.back, title, "");
        gridAdapter = new ManageGridAdapter(mContext, list);
        adapter = new SubscribeIndexRecyAdapter();
        View head = View.inflate(mContext, R.layout.store_manager_index_head, null);
        TextView times = (TextView) head.findViewById(R.id.time_info);
        times.setText(todayTime);
        // Header refresh icon reloads only the reservation list from page 1 with the current
        // statusId; it does not call getInfo again.
        head.findViewById(R.id.ic_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                getData(statusId);
            }
        });
        status = (TextView) head.findViewById(R.id.status);
        // Maps the status extra to both the label and accountType; an unmatched value leaves the
        // label as laid out and accountType at 0.
        switch (getIntent().getIntExtra("status", 0)) {
            case Constant.STATUS_STORE_MANAGER:
                status.setText(getString(R.string.store_manager));
                accountType = 2;
                break;
            case Constant.STATUS_TECH:
                status.setText(getString(R.string.artificer));
                accountType = 1;
                break;
            case Constant.STATUS_CONSULTANT:
                status.setText(getString(R.string.adviser));
                accountType = 4;
                break;
        }
        subscribNum = (TextView) head.findViewById(R.id.num);
        name = (TextView) head.findViewById(R.id.name);
        mGrid = (MyGridView) head.findViewById(R.id.grid);
        mGrid.setAdapter(gridAdapter);

        // The header becomes the list adapter's header view, so it scrolls with the reservations.
        adapter.addHeaderView(head);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the page reloads header and list from page 1, picking up changes made in
        // the screens opened from here.
        pageNo = 1;
        getInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the entry's resourceCode; a code matching no case does nothing.
                switch (list.get(position).resourceCode) {
                    case "yygl"://预约管理
                        startActivity(new Intent(mContext, SubscribeManageActivity.class));
                        break;
                    case "pbgl"://排班管理
                        startActivity(new Intent(mContext, ArrangeManageActivity.class));
                        break;
                    case "khgl"://客户管理
                        startActivity(new Intent(mContext, ComsumerManageActivity.class));
                        break;
                    case "khkk"://客户扣卡
                        Intent intent = new Intent(mContext, ProductKoukaActivity.class);
                        startActivity(intent);
                        break;
                    case "yycx"://预约查询
                        Intent statisticsIntent = new Intent(mContext, SubscribeStatisticsActivity.class);
                        // Both statistics screens get the same type extra.
                        statisticsIntent.putExtra("type", Constant.STATUS_MANAGER_TECH);
                        startActivity(statisticsIntent);
                        break;
                    case "khfx"://客户统计
                        Intent customerIntent = new Intent(mContext, ConsumerAnanysisActivity.class);
                        customerIntent.putExtra("type", Constant.STATUS_MANAGER_TECH);
                        startActivity(customerIntent);
                        break;
                    case "khkq"://客户考勤
                        startActivity(new Intent(mContext, DataAnalyseActivity.class));
                        break;
                    case "rjgl"://日记管理
                        Intent diaryIntent = new Intent(mContext, DiaryManageActivity.class);
                        diaryIntent.putExtra("type", "manage");
                        diaryIntent.putExtra("title", "日记管理");
                        startActivity(diaryIntent);
                        break;
                    case "关注我的":
                        startActivity(new Intent(mContext, FocusMeActivity.class));
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's own data rather than from itemList.
                List<AllSubscribBean.DataBean> data = adapter.getData();
                Intent intent = new Intent(mContext, SubscribeDetailActivity.class);
                intent.putExtra("orderCode", data.get(position).orderCode);
                intent.putExtra("orderId", data.get(position).orderId);
                startActivity(intent);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the no-more-data flag lets load-more work again after an earlier short
                // page.
                pageNo = 1;
                refresh.setNoMoreData(false);
                getInfo();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page with the statusId from the last getInfo; onError steps
                // pageNo back if this page fails.
                pageNo++;
                getData(statusId);
            }
        });
    }

    /**
     * The btn_ok view opens the account book screen.
     */
    @OnClick(R.id.btn_ok)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                startActivity(new Intent(mContext, AccountBookActivity.class));
                break;
        }
    }

    /**
     * Loads header data for the bound phone and role; only a "100" code fills the header and goes
     * on to getData.
     */
    private void getInfo() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.managerIndex(SpUtil.getString(mContext, "bind_phone"), accountType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StoreIndexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(StoreIndexBean value) {
                        // On success the refresh spinner is left running; the chained getData
                        // finishes it in its own onComplete or onError.
                        if (value.code.equals("100")) {
                            // Stores the ids the other screens read from SpUtil; which keys are
                            // written depends on accountType, and accountType 0 writes none of
                            // these and leaves statusId unchanged.
                            if (accountType == 1) {
                                statusId = value.data.technicianVO.techId;
                                realName = value.data.technicianVO.realName;
                                SpUtil.putString(mContext, "tech_id", value.data.technicianVO.techId);
                                SpUtil.putString(mContext, "tech_shop_id", value.data.technicianVO.shopId);
                            } else if (accountType == 2) {
                                statusId = value.data.userVO.shopId;
                                realName = value.data.userVO.realName;
                                SpUtil.putString(mContext, "manager_shop_id", value.data.userVO.shopId);
                                SpUtil.putString(mContext, "shop_name", value.data.userVO.shopName);
                            } else if (accountType == 4) {
                                statusId = value.data.counselor.shopId;
                                realName = value.data.counselor.name;
                                SpUtil.putString(mContext, "manager_shop_id", value.data.counselor.shopId);
                            }
                            // Written for every role.
                            SpUtil.putString(mContext, "manager_id", value.data.wxUid);
                            subscribNum.setText(String.format(getString(R.string.subscribe_num1), value.data.reservationCount));
                            name.setText(realName);
                            // The grid is rebuilt from scratch each time, so entries dropped by
                            // the server disappear.
                            list.clear();
                            list.addAll(value.data.resourceList);
                            gridAdapter.notifyDataSetChanged();
                            // Chaining here guarantees getData runs with the statusId just
                            // received.
                            getData(statusId);
                        } else if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // The loading indicator is hidden here, and getData shows its own.
                        hideLoading();
                    }
                });
    }

    /**
     * Requests page pageNo (20 per page) of reservations for todayTime, filtered by techId for
     * accountType 1 or by shopId for 2 and 4; accountType 0 sends neither filter.
     */
    private void getData(String statusId) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", "" + pageNo);
        params.put("pageSize", "20");
        if (accountType == 1) {
            // Concatenating with "" turns a null statusId into the text "null".
            params.put("techId", "" + statusId);
        } else if (accountType == 2 || accountType == 4) {
            params.put("shopId", "" + statusId);
        }
        params.put("queryType", "2");
        params.put("reserationDate", todayTime);
        StoreManagerApiService service = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        service.getAllSubscrib(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllSubscribBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(AllSubscribBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the accumulated list; later pages append.
                            if (pageNo == 1) {
                                itemList.clear();
                            }
                            itemList.addAll(value.data);
                            // A page shorter than the 20 asked for marks the end, e.g. 7 items on
                            // page 3 stops further load-more until pull-to-refresh clears the
                            // flag.
                            if (value.data.size() < 20) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        // Steps back so the next load-more asks for the same page again, e.g. a
                        // failed page 3 leaves pageNo at 2; page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        hideLoading();
                        // The adapter is updated only on completion, so a failed request leaves
                        // the list as it was.
                        adapter.setNewData(itemList);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every tracked request so no callback touches views after the activity
        // is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
