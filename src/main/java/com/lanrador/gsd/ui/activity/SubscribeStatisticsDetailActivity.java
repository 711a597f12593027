/*
 * Shows a list of subscription statistics rows for one project or one technician, or runs a
 * filtered statistics query, depending on the "type" extra. initData reads every parameter from
 * the launching Intent, attaches a StoreProfitRecyAdapter to the RecyclerView and starts one
 * request. Each request runs on the io scheduler, delivers on the main thread and registers its
 * Disposable in a shared CompositeDisposable that onDestroy clears. Detail results fill the shared
 * list field, which the adapter displays and which the item click listener reads by position to
 * open ListViewActivity with the chosen row's id.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.StoreProfitRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.StatisticsBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SubscribeStatisticsDetailActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.count)
    TextView count;

    /**
     * Passed unchanged to the detail requests and to ListViewActivity; the value 4 also makes
     * initData blank selectTime.
     */
    private int dateType;
    /**
     * 0 selects the project detail query and makes a clicked row supply techId; any other value
     * selects the technician query, though the click listener only handles 0 and 1.
     */
    private int dataType;

    private StoreProfitRecyAdapter adapter;
    /**
     * Backing list shared by both detail callbacks and the click listener; it is cleared and
     * refilled on each successful response, so click positions index into the latest result.
     */
    private List<StatisticsBean.DataBeanX.DataBean> list = new ArrayList<>();
    private String selectTime;
    private String techId;
    private String itemId;
    private String txtname;
    private String type;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.date)
    TextView date;

    private String startTime;
    private String endTime;
    /**
     * Collects every request subscription so that onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_subscribe_statistics_detail;
    }

    @Override
    public void initView() {
        super.initView();
        // Both fields are assigned only in initData, so the header text depends on initData having
        // run before this.
        name.setText(txtname);
        date.setText(selectTime);
    }

    @Override
    public void initData() {
        super.initData();

        // Both ints default to 0 when the extra is absent, so a missing dataType selects the
        // project query.
        dataType = getIntent().getIntExtra("dataType", 0);
        dateType = getIntent().getIntExtra("dateType", 0);
        selectTime = getIntent().getStringExtra("selectTime");
        txtname = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        techId = getIntent().getStringExtra("techId");
        itemId = getIntent().getStringExtra("itemId");
        adapter = new StoreProfitRecyAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // The "type" extra must be present, since a null value throws here; any value other than
        // filter or detail starts no request and leaves the list empty.
        if (type.equals("filter")){
            //筛选的明细
            setTitleBarTitle(R.drawable.back, "筛选结果", "");
            String conditionType = getIntent().getStringExtra("conditionType");
            String paymentType = getIntent().getStringExtra("paymentType");
            String reserationType = getIntent().getStringExtra("reserationType");
            String customerSource = getIntent().getStringExtra("customerSource");
            getFilterData( startTime, endTime, conditionType, paymentType, reserationType, customerSource);



        }else if (type.equals("detail")) {
            //查看具体
            setTitleBarTitle(R.drawable.back, getString(R.string.subscribe_detail), "");
            // For dateType 4 the selection time is blanked, so both the detail request and the
            // Intent built on a row click carry an empty selectTime.
            if (dateType==4){
                selectTime = "";
            }

            if (dataType == 0) {
                getProjectDetail();

            } else {
                getTechDetail();
            }
        }


    }

    /**
     * Requests project statistics for the shop over the given range with page size 15, page 1, the
     * fixed value 4 and an empty string, followed by the four filter conditions.
     */
    private void getFilterData(String startTime, String endTime, String conditionType, String paymentType, String reserationType, String customerSource) {

        StoreManagerApiService req =
                RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);

        req.getProjectStatistics(15,
                1,
                Utils.getShopId(mContext),
                startTime,
                endTime,
                4,
                "",
                conditionType,
                paymentType,
                reserationType,
                customerSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        if (value.code.equals("100")) {
                            
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void initListener() {
        super.initListener();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(mContext, ListViewActivity.class);
                intent.putExtra("type", "detail");

                // With dataType 0 the rows are technicians for this screen's project, so the row
                // supplies techId and itemId comes from the extras; dataType 1 is the reverse, and
                // any other value adds neither id.
                if (dataType == 0) {
                    intent.putExtra("itemid", itemId);
                    intent.putExtra("techId", list.get(position).techId);
                } else if (dataType == 1) {
                    intent.putExtra("itemid", list.get(position).itemId);
                    intent.putExtra("techId", techId);

                }
                intent.putExtra("dateType", dateType);
                intent.putExtra("dataType", dataType);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                // For dateType 4 this is the empty string set in initData.
                intent.putExtra("selectTime", selectTime);
                startActivity(intent);
            }
        });
    }


    /**
     * 美容师
     */
    private void getTechDetail() {
        // Loads page 1 with 15 rows for techId, taking the shop id stored under manager_shop_id
        // rather than Utils.getShopId.
        StoreManagerApiService req =
                RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);

        req.getTechSubscribeDetail(15,
                1,
                SpUtil.getString(mContext,"manager_shop_id"),
                startTime,
                endTime,
                techId,
                dateType,
                selectTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        // Only code 100 updates the total and replaces the list; any other code
                        // keeps the previous rows, which onComplete still rebinds.
                        if (value.code.equals("100")) {
                            count.setText(value.data.total);

                            list.clear();

                            list.addAll(value.data.data);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error skips onComplete, so the adapter keeps whatever it showed
                        // before.
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // Rows from the technician query carry itemId, which the click listener
                        // reads for dataType 1, so the adapter type is set to project before the
                        // list is rebound.
                        adapter.setType("project");
                        adapter.setNewData(list);
                    }
                });
    }


    /**
     * 项目
     */
    private void getProjectDetail() {
        StoreManagerApiService req =
                RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);

        // Loads page 1 with 20 rows for itemId using the shop id from Utils.getShopId.
        req.getProSubscribeDetail(20,
                1,
                Utils.getShopId(mContext),
                startTime,
                endTime,
                itemId,
                dateType,
                selectTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        // Same rule as the technician query: only code 100 replaces the total and
                        // the rows.
                        if (value.code.equals("100")) {
                            count.setText(value.data.total);

                            list.clear();

                            list.addAll(value.data.data);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // Mirror of the technician case: these rows carry techId, so the adapter
                        // type is tech.
                        adapter.setType("tech");
                        adapter.setNewData(list);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Clearing disposes any request still in flight, so its callbacks cannot touch views or
        // show toasts after the Activity is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
