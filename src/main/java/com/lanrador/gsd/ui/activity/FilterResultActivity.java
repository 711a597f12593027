/*
 * Shows a filtered result list for one of six query kinds, picked by the "type" extra, using the
 * filter values (date range, store, payment, customer source and reservation options) that the
 * launching intent carries. initData reads those extras, builds the tab labels on the indicator,
 * installs the adapter for that kind and makes the first presenter request. initListener
 * re-queries the presenter when a tab is tapped and opens detail screens when a row is tapped. The
 * public show methods put results into the one shared RecyclerView and toggle the empty image.
 * Fields type, pageType, dataType, shopId and the date range are state shared by all these steps.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ConsumQueryStoreRecyAdapter;
import com.lanrador.gsd.adapter.ConsumerAnanyAdapter;
import com.lanrador.gsd.adapter.HistoryBookConsumRecyAdapter;
import com.lanrador.gsd.adapter.HistoryBookRecyAdapter;
import com.lanrador.gsd.adapter.HistoryBookTechRecyAdapter;
import com.lanrador.gsd.adapter.SelectRecommandAdapter;
import com.lanrador.gsd.adapter.StoreProfitRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.HistoryConsumBean;
import com.lanrador.gsd.bean.StatisticsBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.presenter.impl.FilterPresenterImpl;
import com.lanrador.gsd.wdiget.TitleViewpagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are filled by FilterResultActivity_ViewBinding and set back to null by its
 * unbind, so they are usable only while bound.
 */
public class FilterResultActivity extends BaseWhiteBarActivity {
    @BindView(R.id.indicator)
    TitleViewpagerIndicator indicator;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.empty)
    ImageView empty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.select_time)
    TextView select_time;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.ll_tap)
    LinearLayout ll_tap;
    @BindView(R.id.pre_sale)
    TextView pre_sale;
    @BindView(R.id.consum_info)
    TextView consum_info;
    @BindView(R.id.scale)
    TextView scale;
    @BindView(R.id.status)
    TextView status;
    /**
     * Query kind from the "type" extra. It selects the branch in initData, in the tab listener and
     * in the store row click handler.
     */
    private int type;
    /**
     * Passed as the page to the subscription queries. Nothing here changes it, so those requests
     * ask for page 1.
     */
    private int pageno =1;
    /**
     * shopId starts as an empty string and is read from the intent for FILTER_SUBSCRIB, QUERY_SUBSCRIBE,
     * PROFIT_QUERY and CONSUME_QUERY.
     */
    private String shopId="", startTime, endTime, paymentType, customerSource, reserationType, conditionType,titleName;
    /**
     * For FILTER_SUBSCRIB, QUERY_SUBSCRIBE, CONSUME_QUERY and FILTER_CUSTOMER_ANANYSIS, dataType is overwritten with the tapped tab index.
     * For the other types it keeps the value from the intent.
     */
    private int dataType, pageType;

    /**
     * Created only for FILTER_SUBSCRIB and QUERY_SUBSCRIBE. Whether it is non-null also decides
     * which row click handler initListener installs.
     */
    private StoreProfitRecyAdapter storeProfitAdapter;
    /**
     * Created only for HISTORY_RECORD and PROFIT_QUERY.
     */
    private HistoryBookRecyAdapter historyBookAdapter;
    /**
     * Technician adapter for HISTORY_RECORD with pageType 1. It is made in initData or later in
     * shoHistoryTech, whichever comes first.
     */
    private HistoryBookTechRecyAdapter historyTech;
    /**
     * Project and product consumption adapter for HISTORY_RECORD with pageType 1. It is made in
     * initData or later in showHistoryConsum.
     */
    private HistoryBookConsumRecyAdapter consumeAdapter;
    /**
     * Replaced by a new instance on every showConsumStore call.
     */
    private ConsumQueryStoreRecyAdapter consumQueryStoreRecyAdapter;
    private FilterPresenterImpl presenter;
    private Dialog dialog;
    /**
     * Tab labels for the current type. Each index matches the which value that the tab listener
     * receives.
     */
    private List<String> title;
    /**
     * Created only for FILTER_CUSTOMER_ANANYSIS. Whether it is non-null decides whether the
     * customer row click handler is installed.
     */
    private ConsumerAnanyAdapter ananysisAdapter;

    @Override
    public int initLayoutId() {
        return R.layout.activity_filter_result;
    }

    @Override
    public void initData() {
        super.initData();
        // Created before the switch, because each branch issues its first request through it.
        presenter = new FilterPresenterImpl(this);
        // A missing int extra reads as 0, so a missing dataType or pageType selects the first tab
        // or first page variant.
        type = getIntent().getIntExtra("type", 0);
        pageType = getIntent().getIntExtra("pageType", 0);
        dataType = getIntent().getIntExtra("dataType", 0);
        // A missing string extra stays null. Java string concatenation then prints it as "null" in
        // the date headers below.
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        paymentType = getIntent().getStringExtra("paymentType");
        customerSource = getIntent().getStringExtra("customerSource");
        reserationType = getIntent().getStringExtra("reserationType");
        conditionType = getIntent().getStringExtra("conditionType");
        titleName = getIntent().getStringExtra("name");
        // Filled per type in the switch, then handed to indicator.setData together with the
        // starting tab index.
        title = new ArrayList<>();
        switch (type) {
            case Constant.FILTER_SUBSCRIB:
                //门店
                shopId = getIntent().getStringExtra("shopId");
                storeProfitAdapter = new StoreProfitRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(storeProfitAdapter);
                tvTitle.setText(titleName);
                select_time.setVisibility(View.VISIBLE);
                select_time.setText(startTime + "至" + endTime);
                title.add("项目");
                title.add("技师");
                // Two tabs, with the highlighted tab taken from the intent's dataType.
                indicator.setData(title, dataType);
                // Only tab 0 or 1 triggers a request. Any other dataType leaves the list empty
                // until a tab is tapped.
                if (dataType == 0) {
                    presenter.getSubscribProject(pageno,shopId, startTime, endTime, conditionType, paymentType, customerSource, reserationType);
                } else if (dataType == 1) {
                    presenter.getSubscribeTech(1, "", startTime, endTime, paymentType, customerSource, reserationType, conditionType);
                }
                break;
            case Constant.QUERY_SUBSCRIBE:
                //门店
                shopId = getIntent().getStringExtra("shopId");
                // This screen always opens on its first tab, whatever tab the caller showed.
                dataType = 0;
                storeProfitAdapter = new StoreProfitRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(storeProfitAdapter);
                status.setText("预约累计");
                title.add("门店");
                title.add("项目");
                // The indicator is forced to tab 0 to match the dataType reset above.
                indicator.setData(title, 0);
                tvTitle.setText(titleName);
                select_time.setVisibility(View.VISIBLE);
                select_time.setText(startTime + "至" + endTime);
                presenter.getSubscribeStore(pageno,shopId, startTime, endTime);
                break;
            case Constant.HISTORY_RECORD:
                // This kind uses the date range as its header title instead of the "name" extra.
                tvTitle.setText(startTime + "至" + endTime);
                historyBookAdapter = new HistoryBookRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(historyBookAdapter);
                // pageType 0 shows booking history with project and product tabs. pageType 1 shows
                // consumption with project, product and technician tabs, plus the ll_tap row.
                if (pageType == 0) {
                    title.add("项目");
                    title.add("产品");
                    switch (dataType) {
                        case 0:
                            presenter.getHistoryBookProject(startTime, endTime);
                            break;
                        case 1:
                            presenter.getHistoryBookProduct(startTime, endTime);
                            break;
                    }
                } else if (pageType == 1) {
                    ll_tap.setVisibility(View.VISIBLE);
                    title.add("项目");
                    title.add("产品");
                    title.add("技师");
                    switch (dataType) {
                        case 0:
                            status.setText("项目消耗");
                            // The project and product tabs swap historyBookAdapter out for
                            // consumeAdapter. "3" goes with the project tab and "5" with the
                            // product tab, as in getConsumList.
                            consumeAdapter = new HistoryBookConsumRecyAdapter();
                            recy.setLayoutManager(new LinearLayoutManager(mContext));
                            recy.setAdapter(consumeAdapter);
                            presenter.getHistoryProjectConsum(startTime, endTime, "3");
                            break;
                        case 1:
                            status.setText("产品消耗");
                            consumeAdapter = new HistoryBookConsumRecyAdapter();
                            recy.setLayoutManager(new LinearLayoutManager(mContext));
                            recy.setAdapter(consumeAdapter);
                            presenter.getHistoryProjectConsum(startTime, endTime, "5");
                            break;
                        case 2:
                            // Only the technician tab hides the rl_top header. The tab listener
                            // makes it visible again on tabs 0 and 1.
                            rl_top.setVisibility(View.GONE);
                            historyTech = new HistoryBookTechRecyAdapter();
                            recy.setLayoutManager(new LinearLayoutManager(mContext));
                            recy.setAdapter(historyTech);
                            presenter.getHistoryConsumTech(startTime, endTime);
                            break;
                    }
                }
                // This runs after both pageType branches. With any other pageType, title is empty
                // and no request is made.
                indicator.setData(title, dataType);
                break;

            case Constant.PROFIT_QUERY:
                // FilterActivity sends a null shopId when no store was picked: that means all stores.
                shopId = getIntent().getStringExtra("shopId") == null ? "" : getIntent().getStringExtra("shopId");
                status.setText("收益累计");
                historyBookAdapter = new HistoryBookRecyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(historyBookAdapter);
                tvTitle.setText(titleName);
                select_time.setVisibility(View.VISIBLE);
                select_time.setText(startTime + "至" + endTime);
                // The tab set depends on whether a store was chosen. With a store: project,
                // product. With no store: store, project, product. The tab listener shifts indexes
                // to match.
                if (!shopId.isEmpty()) {
                    title.add("项目");
                    title.add("产品");
                    presenter.getProfitProject( shopId, startTime, endTime);
                } else {
                    title.add("门店");
                    title.add("项目");
                    title.add("产品");
                    presenter.getStoreList(shopId, startTime, endTime);
                }
                // The screen opens on the first tab: the project list for a store, the store list
                // otherwise.
                indicator.setData(title, 0);

                break;

            case Constant.CONSUME_QUERY:
                // No adapter is made here. Each showConsum method installs a new adapter for every
                // response.
                shopId = getIntent().getStringExtra("shopId");
                tvTitle.setText(titleName);
                select_time.setVisibility(View.VISIBLE);
                select_time.setText(startTime + "至" + endTime);
                title.add("门店");
                title.add("项目");
                title.add("产品");
                title.add("技师");
                // Opens on the intent's dataType, which getConsumList then uses to pick the
                // request.
                indicator.setData(title, dataType);
                getConsumList();
                break;

            case Constant.FILTER_CUSTOMER_ANANYSIS:
                ananysisAdapter = new ConsumerAnanyAdapter();
                recy.setLayoutManager(new LinearLayoutManager(mContext));
                recy.setAdapter(ananysisAdapter);
                tvTitle.setText(startTime + "至" + endTime);
                title.add("频次");
                title.add("预存金额");
                title.add("消费金额");
                title.add("年龄段");
                indicator.setData(title, dataType);
                getCustomerAnaysisDataList();
                break;


        }
    }

    //消费列表分类（0：门店；1：项目；2：产品，3：技师）
    private void getConsumList() {
        // A dataType outside 0 to 3 sends no request. Example: tab 2 asks getProjectProductConsume
        // with "5", and the answer comes back through showConsumProjectProduct.
        switch (dataType) {
            case 0:
                presenter.getStoreConsume( startTime, endTime,shopId);
                break;
            case 1:
                presenter.getProjectProductConsume("3", startTime, endTime,shopId);
                break;
            case 2:
                presenter.getProjectProductConsume("5", startTime, endTime,shopId);

                break;
            case 3:
                presenter.getTechConsume( startTime, endTime,shopId);
                break;
        }
    }

    /**
     * Maps the tab to a request. Tab 1 calls getConsume with 2 and tab 2 calls it with 3, so both
     * amount tabs share one presenter method. A dataType outside 0 to 3 sends nothing.
     */
    private void getCustomerAnaysisDataList() {
        switch (dataType) {
            case 0://频次
                presenter.getTimeFrequency(startTime,endTime);
                break;
            case 1://预存金额
                presenter.getConsume(2,startTime,endTime);
                break;
            case 2://消费金额
                presenter.getConsume(3,startTime,endTime);

                break;
            case 3://年龄段
                presenter.getAgeScope(startTime,endTime);
                break;
        }
    }



    @Override
    public void initListener() {
        super.initListener();
        // which is the tapped tab index within title for the current type.
        indicator.setOnTimeSelect(new TitleViewpagerIndicator.OnTimeSelect() {
            @Override
            public void onWhichSelect(int which) {
                switch (type) {
                    case Constant.FILTER_SUBSCRIB:
                        // dataType is stored so the store row click handler knows which list the
                        // rows belong to.
                        dataType = which;
                        switch (which) {
                            case 0:
                                presenter.getSubscribProject(pageno,shopId, startTime, endTime, conditionType, paymentType, customerSource, reserationType);
                                break;
                            case 1:
                                presenter.getSubscribeTech(1, "", startTime, endTime, paymentType, customerSource, reserationType, conditionType);
                                break;
                        }
                        break;

                    case Constant.QUERY_SUBSCRIBE:
                        dataType = which;
                        switch (which) {
                            case 0:
                                presenter.getSubscribeStore(pageno,shopId, startTime, endTime);
                                break;
                            case 1:
                                presenter.getSubscribProject(pageno,shopId, startTime, endTime, conditionType, paymentType, customerSource, reserationType);
                                break;
                        }
                        break;
                    // HISTORY_RECORD and PROFIT_QUERY do not store which in dataType. They only
                    // issue the request for the tapped tab.
                    case Constant.HISTORY_RECORD:
                        if (pageType == 0) {
                            switch (which) {
                                case 0:
                                    presenter.getHistoryBookProject(startTime, endTime);
                                    break;
                                case 1:
                                    presenter.getHistoryBookProduct(startTime, endTime);
                                    break;
                            }
                        } else if (pageType == 1) {
                            switch (which) {
                                case 0:
                                    // rl_top is made visible again because tab 2 hides it.
                                    status.setText("项目消耗");
                                    rl_top.setVisibility(View.VISIBLE);
                                    presenter.getHistoryProjectConsum(startTime, endTime, "3");
                                    break;
                                case 1:
                                    status.setText("产品消耗");
                                    rl_top.setVisibility(View.VISIBLE);
                                    presenter.getHistoryProjectConsum(startTime, endTime, "5");
                                    break;
                                case 2:
                                    rl_top.setVisibility(View.GONE);
                                    presenter.getHistoryConsumTech(startTime, endTime);
                                    break;
                            }
                        }
                        break;

                    // The same index means different lists depending on shopId. Example: with no
                    // store chosen, tapping 1 asks for projects; with a store chosen, tapping 1
                    // asks for products.
                    case Constant.PROFIT_QUERY:
                        switch (which) {
                            case 0:
                                if (!shopId.isEmpty()) {
                                    presenter.getProfitProject(shopId, startTime, endTime);
                                } else {
                                    presenter.getStoreList(shopId, startTime, endTime);
                                }
                                break;
                            case 1:
                                if (!shopId.isEmpty()) {
                                    presenter.getProfitProduct(shopId, startTime, endTime);
                                } else {
                                    presenter.getProfitProject(shopId, startTime, endTime);
                                }
                                break;
                            case 2:
                                presenter.getProfitProduct(shopId, startTime, endTime);
                                break;
                        }
                        break;
                    case Constant.CONSUME_QUERY:
                        // dataType is stored first, because getConsumList reads it to choose the
                        // request.
                        dataType = which;
                        getConsumList();
                        break;

                    case Constant.FILTER_CUSTOMER_ANANYSIS:
                        // dataType is stored first, because getCustomerAnaysisDataList reads it
                        // and the row click handler later reads it to pick noteType.
                        dataType = which;
                        getCustomerAnaysisDataList();
                        break;
                }
            }
        });

        // Listeners attach only to adapters that initData has already created, so this must run
        // after it. Types HISTORY_RECORD, PROFIT_QUERY and CONSUME_QUERY get no item click handler.
        if (storeProfitAdapter != null) {
            storeProfitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // QUERY_SUBSCRIBE lists stores (no detail screen) and then projects.
                    int kind = type == Constant.QUERY_SUBSCRIBE ? dataType - 1 : dataType;
                    // Example: QUERY_SUBSCRIBE on tab 0 gives kind -1, so a store row tap does
                    // nothing. On tab 1 kind is 0 and the project detail screen opens.
                    if (kind < 0) {
                        return;
                    }
                    // The rows are read at tap time, so position indexes whatever list the adapter
                    // holds now.
                    List<StatisticsBean.DataBeanX.DataBean> list = storeProfitAdapter.getData();
                    Intent intent = new Intent(mContext, SubscribeStatisticsDetailActivity.class);
                    intent.putExtra("type","detail");
                    intent.putExtra("dataType", kind);
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime",endTime);
                    intent.putExtra("dateType", 4);
                    intent.putExtra("itemId", list.get(position).itemId);
                    // Project rows are named by item. Technician rows are named by technician and
                    // also carry techId.
                    if(kind==0){
                        intent.putExtra("name", list.get(position).itemName);
                    }else if(kind==1){
                        intent.putExtra("techId",list.get(position).techId);
                        intent.putExtra("name",list.get(position).techName);
                    }

                    startActivity(intent);
                }
            });
        }else if(ananysisAdapter!=null){
            ananysisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<ComplexBean.DataBean> list = ananysisAdapter.getData();
                    Intent intent = new Intent(mContext, ComsumerInfoActivity.class);
                    intent.putExtra("customerid",list.get(position).customerId);
                    // Tabs 0 and 3 both send "4". A dataType outside 0 to 3 sends no noteType at
                    // all.
                    switch (dataType){
                        case 0:
                            intent.putExtra("noteType", "4");
                            break;
                        case 1:
                            intent.putExtra("noteType", "2");
                            break;
                        case 2:
                            intent.putExtra("noteType", "3");
                            break;
                        case 3:
                            intent.putExtra("noteType", "4");
                            break;
                    }
                    intent.putExtra("datetype",3);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime",endTime);
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick({R.id.back})
    public void click(View view) {
        // back is the only id bound to this method, and tapping it closes the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Shows the given text in the count view as it is.
     */
    public void showCount(String val) {
        count.setText(val);
    }

    /**
     * Requires storeProfitAdapter, which only types FILTER_SUBSCRIB and QUERY_SUBSCRIBE create. The list must be
     * non-null because isEmpty is called on it.
     */
    public void showSubscribQuery(List<StatisticsBean.DataBeanX.DataBean> subscribList, String type) {
        // The empty image shows exactly when the new list has no rows. A null list throws here.
        empty.setVisibility(subscribList.isEmpty()?View.VISIBLE:View.GONE);
        storeProfitAdapter.setType(type);
        storeProfitAdapter.setNewData(subscribList);
    }

    /**
     * Requires historyBookAdapter, which is created only for HISTORY_RECORD and PROFIT_QUERY.
     */
    public void showHistoryBookItem(List<BookConsumeBean.DataBean.PerformanceListBean> historyBook, String type) {
        empty.setVisibility(historyBook.isEmpty()?View.VISIBLE:View.GONE);
        historyBookAdapter.setType(type);
        historyBookAdapter.setNewData(historyBook);
    }

    /**
     * Fills the three summary text views with the strings as given.
     */
    public void showHistoryValue(String presale, String consuminfo, String sca) {
        pre_sale.setText(presale);
        consum_info.setText(consuminfo);
        scale.setText(sca);
    }

    /**
     * HISTORY_RECORD with pageType 1: the project and product tabs share consumeAdapter, made here when the
     * screen started on the technician tab, and put back on the list after a tab switch.
     */
    public void showHistoryConsum(List<HistoryConsumBean.DataBeanX.DataBean> list) {
        empty.setVisibility(list.isEmpty()?View.VISIBLE:View.GONE);
        // The existing adapter is reused, so switching tabs does not make a new one each time.
        consumeAdapter = consumeAdapter == null ? new HistoryBookConsumRecyAdapter() : consumeAdapter;
        // The adapter is set again because the technician tab may have put historyTech on the
        // list.
        recy.setAdapter(consumeAdapter);
        consumeAdapter.setNewData(list);
    }

    /**
     * HISTORY_RECORD with pageType 1: the technician tab's historyTech, made here when the screen started on
     * another tab, and put back on the list after a tab switch.
     */
    public void shoHistoryTech(final List<ComplexBean.DataBean> techList) {
        empty.setVisibility(techList.isEmpty()?View.VISIBLE:View.GONE);
        // The existing adapter is reused, so switching tabs does not make a new one each time.
        historyTech = historyTech == null ? new HistoryBookTechRecyAdapter() : historyTech;
        // The adapter is set again because the project or product tab may have put consumeAdapter
        // on the list.
        recy.setAdapter(historyTech);
        historyTech.setNewData(techList);
    }

    public void showConsumStore(List<HistoryConsumBean.DataBeanX.DataBean> list) {
        // A new adapter and layout manager on each response mean no rows or scroll position carry
        // over from the previous tab.
        consumQueryStoreRecyAdapter = new ConsumQueryStoreRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(consumQueryStoreRecyAdapter);
        consumQueryStoreRecyAdapter.setNewData(list);
        empty.setVisibility(list.isEmpty()?View.VISIBLE:View.GONE);
    }

    public void showConsumProjectProduct(List<HistoryConsumBean.DataBeanX.DataBean> list) {
        // Kept only in a local variable, so nothing else in the activity can reach these rows
        // after this call.
        HistoryBookConsumRecyAdapter adapter = new HistoryBookConsumRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        adapter.setNewData(list);
        empty.setVisibility(list.isEmpty()?View.VISIBLE:View.GONE);
    }

    public void showConsumeTech(List<ComplexBean.DataBean> techList) {
        // The same adapter class is used for technician rows by setting its type to "tech" before
        // the data arrives.
        SelectRecommandAdapter adapter = new SelectRecommandAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        adapter.setType("tech");
        adapter.setNewData(techList);
        empty.setVisibility(techList.isEmpty()?View.VISIBLE:View.GONE);
    }

    /**
     * Requires ananysisAdapter, which is created only for FILTER_CUSTOMER_ANANYSIS. prestore is handed to the adapter
     * as its type before the rows arrive.
     */
    public void showCustomerAnanysisView(String prestore,List<ComplexBean.DataBean> ananysisList){
        // This throws if the type is not FILTER_CUSTOMER_ANANYSIS, because ananysisAdapter is then
        // null.
        ananysisAdapter.setType(prestore);
        ananysisAdapter.setNewData(ananysisList);
        empty.setVisibility(ananysisList.isEmpty()?View.VISIBLE:View.GONE);
    }

}
