/*
 * Shows a paged list of bookings in three modes, chosen from a popup below the title bar: today,
 * all and history. The today and history modes pick an order status through the title indicator.
 * The all mode has one tab per day, built from DateUtils. Every mode sends a page number and
 * either a status or a full date to SubscribePresenterImpl, and showItemView puts each result on
 * screen. The indicator, tab, popup, refresh and load-more handlers all share currentType,
 * queryType, currentIndex and pageNo, so each handler resets or reads them before it sends a
 * request.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SubscribeAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.bean.DateBean;
import com.lanrador.gsd.presenter.impl.SubscribePresenterImpl;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.wdiget.TitleBar;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约管理页面
 */
public class SubscribeManageActivity extends BaseWhiteBarActivity implements PopupWindow.OnDismissListener, View.OnClickListener {

    @BindView(R.id.base_titlebar)
    TitleBar bar;
    @BindView(R.id.recy)
    RecyclerView recy;

    @BindView(R.id.indicator)
    TitleViewpagerIndicator indicator;

    private SubscribeAdapter adapter;

    /**
     * Built on the first title click and then reused, so popView gets only one parent.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated in initView with no parent. It holds the today, all and history options, and this
     * activity handles their clicks in onClick.
     */
    private View popView;

    private TextView today, all, history;
    /**
     * Values for currentType. The refresh, load-more and indicator handlers switch on them to pick
     * getTodayData, getAllData or getHistoryData.
     */
    public static final int TYPE_TODAY_SUBSCRIB = 1000;
    public static final int TYPE_ALL_SUBSCRIBE = 2000;
    public static final int TYPE_HISTORY = 3000;

    /**
     * Labels for the indicator. Position i in each list maps to an order status in onWhichSelect.
     */
    private List<String> todayTitle, historyTitle;

    @BindView(R.id.empty)
    ImageView empty;

    private SubscribePresenterImpl presenter;
    /**
     * Starts at 1. Every mode switch, indicator pick, tab pick and pull-to-refresh sets it back to
     * 1, and only load-more increases it.
     */
    private int pageNo = 1;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.tablayout)
    TabLayout tablayout;


    /**
     * 通过时间获取全部信息
     */
    private List<String> allTitle = new ArrayList<>();

    /**
     * Full "YYYY-MM-DD" dates of the tabs, in the same order as allTitle.
     */
    private List<String> allDate = new ArrayList<>();

    /**
     * Starts in the today mode, which matches the option that initView pre-selects.
     */
    private int currentType = TYPE_TODAY_SUBSCRIB;

    /**
     * Order status last sent for the today or history mode. Refresh and load-more send it again.
     */
    private int queryType = 0;

    /**
     * Holds an indicator position in the today and history modes and a tab position in the all
     * mode. It indexes allDate only in the all mode.
     */
    private int currentIndex = 1;


    @Override
    public int initLayoutId() {
        return R.layout.activity_subscrib_manage;
    }

    @Override
    public void initView() {
        super.initView();
        // Passing no parent means the inflated root has no layout params until titleClick sets
        // MATCH_PARENT params on it.
        popView = LayoutInflater.from(mContext).inflate(R.layout.select_query_type, null);
        today = popView.findViewById(R.id.today);
        all = popView.findViewById(R.id.all);
        history = popView.findViewById(R.id.history);
        today.setOnClickListener(this);
        all.setOnClickListener(this);
        history.setOnClickListener(this);
        today.setSelected(true);
        todayTitle = new ArrayList<>();
        todayTitle.add("进行中");
        todayTitle.add("待赴约");
        todayTitle.add("已完成");


        historyTitle = new ArrayList<>();
        historyTitle.add("已完成");
        historyTitle.add("已取消");

        // The today labels go on the indicator at start, so they match currentType before any
        // popup choice.
        indicator.setData(todayTitle, 1);


        setTitleBarTitle(R.drawable.back, getString(R.string.today_subscrib), "");
    }

    @Override
    public void initData() {
        super.initData();
        //必须先去初始化adapter
        adapter = new SubscribeAdapter();
        recy.setAdapter(adapter);

        recy.setLayoutManager(new LinearLayoutManager(mContext));
        presenter = new SubscribePresenterImpl(this);
        // The first load is page 1 with status 0 (待赴约), the same value queryType starts with.
        presenter.getTodayData(pageNo, queryType);


        // getAllTitle also refills allDate, so the tab labels and allDate stay in the same order.
        allTitle.clear();
        allTitle.addAll(getAllTitle());

        for (int i = 0; i < allTitle.size(); i++) {
            String title = allTitle.get(i);
            tablayout.addTab(tablayout.newTab().setText(title));
        }
    }

    //通过日期来拿title
    private List<String> getAllTitle() {
        // Each dateNum is kept whole in allDate and shortened for the label.
        List<DateBean> twoWeekDate = DateUtils.getTwoWeekDate();
        List<String> titles = new ArrayList<>();
        allDate.clear();
        for (int i = 0; i < twoWeekDate.size(); i++) {
            String date = twoWeekDate.get(i).dateNum;
            allDate.add(date);

            // The text after the first "-" is kept, so "YYYY-MM-DD" becomes "MM-DD". If there is
            // no "-", indexOf gives -1, the index becomes 0 and the whole string is kept.
            int index = date.indexOf("-") + 1;

            String subDate = date.substring(index);

            titles.add(subDate);
        }
        return titles;

    }


    @OnClick({R.id.add})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.add:
                // The add screen is opened and this activity is finished, so going back does not
                // return to this list.
                startActivity(new Intent(mContext, AddSubscribeActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnClick(new SubscribeAdapter.OnClick() {
            @Override
            public void over(String orderId, String paymentType) {
                presenter.confirmOver(orderId, paymentType);
            }

            @Override
            public void kouka(int position) {
                //跳转到选择类型
                Intent intent = new Intent(mContext, ProjectKoukaActivity.class);
                // allSubscrib holds the list that showItemView last put on screen, so the adapter
                // position indexes the same item here.
                intent.putExtra("data", (Parcelable) allSubscrib.get(position));
                // Request code 1000 makes onActivityResult reload today's 进行中 list when the result
                // is OK.
                startActivityForResult(intent, 1000);
            }

            @Override
            public void add_record(int position) {
                //加录
                Intent intent = new Intent(mContext, WriteRecordActivity.class);
                intent.putExtra("type", "add");
                intent.putExtra("data", (Parcelable) allSubscrib.get(position));
                startActivityForResult(intent, 1000);
            }

            @Override
            public void confirmArrive(String orderId) {
                //确认到店
                presenter.confirmArrive(orderId);
            }

            @Override
            public void cancelSubscribe(String orderId) {

                //取消预约
                presenter.cancelSubscribe(orderId);
            }
        });


        indicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                currentIndex = which;
                pageNo = 1;

                // Stays 0 if which is outside the cases below, so the today mode then loads 待赴约.
                int orderStatus=0;
                //由于这里是全局的公用，所以，需要有个变量来记录哪个tab
                switch (currentType) {
                    case TYPE_TODAY_SUBSCRIB:
                        // Today indicator positions map to statuses as 0→1 (进行中), 1→0 (待赴约) and
                        // 2→2 (已完成).
                        switch (which) {
                            case 0:
                                //进行中
                                 orderStatus = 1;
                                break;
                            case 1:
                                //待赴约
                                 orderStatus = 0;
                                break;
                            case 2:
                                //已完成
                                 orderStatus = 2;
                                break;
                        }
                        // Saved so that pull-to-refresh and load-more ask for the same status
                        // again.
                        queryType=orderStatus;
                        presenter.getTodayData(pageNo, orderStatus);
                        break;
                    case TYPE_HISTORY:
                        // History indicator positions map to statuses as 0→2 (已完成) and 1→3 (已取消).
                        switch (which) {
                            case 0:
                                //已完成
                                orderStatus = 2;
                                break;
                            case 1:
                                //已取消
                                orderStatus = 3;
                                break;
                        }
                        queryType=orderStatus;
                        presenter.getHistoryData(pageNo, orderStatus);
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, SubscribeDetailActivity.class);

                // The bean is read from the adapter's own data, so the position always matches the
                // row that was tapped.
                AllSubscribBean.DataBean bean = (AllSubscribBean.DataBean) adapter.getData().get(position);
                intent.putExtra("type", "");
                intent.putExtra("orderId",bean.orderId);
                intent.putExtra("orderCode",bean.orderCode);
                // Request code 2000 is checked in onActivityResult and reloads only when the today
                // mode is on index 1.
                startActivityForResult(intent, 2000);
            }
        });


        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                pageNo = 1;
                // The tab position is stored so that refresh and load-more in the all mode fetch
                // the same day.
                currentIndex = tab.getPosition();
                // Uses the full date kept for this tab.
                presenter.getAllData(pageNo, allDate.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Pull-to-refresh asks again for page 1 of the current mode. The spinner is stopped in
        // showItemView.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;

                switch (currentType) {
                    case TYPE_TODAY_SUBSCRIB:

                        presenter.getTodayData(pageNo, queryType);
                        break;
                    case TYPE_ALL_SUBSCRIBE:
                        presenter.getAllData(pageNo, allDate.get(currentIndex));
                        break;
                    case TYPE_HISTORY:

                        presenter.getHistoryData(pageNo, queryType);
                        break;
                }


            }
        });
        // pageNo goes up before the request. showItemView replaces the list with the returned
        // page.
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                pageNo++;
                switch (currentType) {
                    case TYPE_TODAY_SUBSCRIB:

                        presenter.getTodayData(pageNo, queryType);
                        break;
                    case TYPE_ALL_SUBSCRIBE:
                        presenter.getAllData(pageNo, allDate.get(currentIndex));
                        break;
                    case TYPE_HISTORY:
                        presenter.getHistoryData(pageNo, queryType);
                        break;
                }

            }
        });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void titleClick() {
        super.titleClick();
        if (popupWindow == null) {
            LinearLayout layout = new LinearLayout(mContext);
            // popView is made to fill the wrapper layout, and the wrapper is added to the
            // PopupWindow.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (popView != null) {
                popView.setLayoutParams(params);
            }
            layout.addView(popView);
            popupWindow = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
            popupWindow.setOutsideTouchable(true); // 设置PopupWindow可触摸补充区域
            // A background drawable is set together with outside-touchable, so a tap outside the
            // popup closes it.
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
            popupWindow.setOnDismissListener(this); //  设置PopupWindow退出监听
            // A tap on the wrapper outside popView's own options also closes the popup.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        // The popup opens under the title bar, 30 px lower.
        popupWindow.showAsDropDown(bar, 0, 30);
    }

    private void darkenBackground(Float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Does nothing if the popup was never built or is already closed.
     */
    public void hidePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each option sets the title, closes the popup, marks itself as selected and chooses which
        // selector is shown. It then resets the paging state and loads page 1 with that mode's
        // default status or date.
        switch (v.getId()) {
            case R.id.today:
                setTitleBarTitle(getString(R.string.today_subscrib));
                hidePop();
                select(today);
                currentType = TYPE_TODAY_SUBSCRIB;
                indicator.setVisibility(View.VISIBLE);
                tablayout.setVisibility(View.GONE);
                indicator.setData(todayTitle, 1);
                pageNo = 1;
                // Status 0 matches position 1 (待赴约), the position that the today setData call is
                // given.
                queryType = 0;
                presenter.getTodayData(1, 0);
                break;
            case R.id.all:

                setTitleBarTitle(getString(R.string.all_subscrib));
                hidePop();
                select(all);
                currentType = TYPE_ALL_SUBSCRIBE;
                indicator.setVisibility(View.GONE);
                tablayout.setVisibility(View.VISIBLE);
                // The indicator shares currentIndex, so take the day of the selected tab again.
                currentIndex = tablayout.getSelectedTabPosition();
                pageNo = 1;
                presenter.getAllData(1, allDate.get(currentIndex));
                break;
            case R.id.history:
                setTitleBarTitle(getString(R.string.histroy_order));
                hidePop();
                select(history);
                currentType = TYPE_HISTORY;
                indicator.setVisibility(View.VISIBLE);
                tablayout.setVisibility(View.GONE);
                indicator.setData(historyTitle, 0);
                pageNo = 1;
                // Status 2 is 已完成, the first history label, and matches the 0 passed to setData.
                queryType = 2;
                presenter.getHistoryData(1, 2);
                break;
        }
    }

    /**
     * Clears all three options, then marks one, so only one of them is ever highlighted.
     */
    private void select(TextView view) {
        today.setSelected(false);
        all.setSelected(false);
        history.setSelected(false);
        view.setSelected(true);
    }

    //所有的界面都共享一个额data

    private List<AllSubscribBean.DataBean> allSubscrib=new ArrayList<>();
    /**
     * Replaces the whole shared list with the new result, not appending to it, and gives the
     * adapter the row type before the data. It also stops any running refresh or load-more
     * animation.
     */
    public void showItemView( List<AllSubscribBean.DataBean> list ,int indicatortype) {
       allSubscrib.clear();
       allSubscrib.addAll(list);

         adapter.setType(indicatortype);
        adapter.setNewData(allSubscrib);
        // The empty image is shown only when the result has no items.
        empty.setVisibility(allSubscrib.isEmpty() ? View.VISIBLE : View.GONE);
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }


        if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 comes from the kouka and add_record screens. It reloads today's 进行中 list (status 1).
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                //直接去执行数据
                refreshDoing();
            }

        } else if (requestCode == 2000) {
            // 2000 comes from the detail screen. It reloads only when the today view has index 1
            // selected; refreshPage then loads today's 待赴约 list (status 0).
            if (resultCode == RESULT_OK) {
                if (currentType == TYPE_TODAY_SUBSCRIB && currentIndex==1){
                    refreshPage();
                }

            }
        }
    }


    /**
     * Reloads page 1 of today's 待赴约 list (status 0). It does not update queryType or the
     * indicator.
     */
    public void refreshPage() {
        presenter.getTodayData(1, 0);
    }

    /**
     * Reloads page 1 of today's 进行中 list (status 1). It does not update queryType or the
     * indicator.
     */
    public void refreshDoing(){
        presenter.getTodayData(1, 1);
    }
}
