/*
 * Shows a paged technician list and returns the one the user taps, together with the "position"
 * extra it was opened with. The "type" extra picks one of four loaders at start-up, and refresh
 * and load-more repeat the same choice after resetting or raising pageNo. Every loader writes into
 * the shared list, clears it only when pageNo is 1, and passes it to the adapter once the request
 * completes. Typing in the search box stores the text in technicianName and reloads page 1 through
 * getData, whatever the type is.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectTechnicianAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.SelectTechBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选技师
 */
public class SelectTechSingleActivity extends BaseWhiteBarActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private SelectTechnicianAdapter adapter;
    /**
     * Rows shown by the adapter; the item click handler reads name and techId from here by
     * position.
     */
    private List<SelectTechBean.DataBean> list = new ArrayList<>();
    private int pageNo = 1;
    /**
     * technicianName holds the last search term, so refresh and load-more keep the same name
     * filter as the search.
     */
    private String technicianName = "";
    /**
     * Comes from the "itemsId" extra; only getData sends it.
     */
    private String itemsId;
    /**
     * Chooses the loader: "select_tech_with_project", "change" or "arrange". Any other value,
     * including null, goes to getData.
     */
    private String type;
    /**
     * Read from the "position" extra (default 0) and returned unchanged with the selected
     * technician.
     */
    private int preItemPosition;
    private Dialog dialog;


    @Override
    public int initLayoutId() {
        return R.layout.activity_select_tech;
    }


    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.select_tech), "");
        adapter = new SelectTechnicianAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The null checks let a missing "type" fall through to getData, with itemsId and the
        // initial empty name.
        type = getIntent().getStringExtra("type");
        itemsId = getIntent().getStringExtra("itemsId");
        preItemPosition = getIntent().getIntExtra("position", 0);
        if (type != null && type.equals("select_tech_with_project")) {
            // The item ids come from the "itemid" extra, which is a different key from the
            // "itemsId" that getData uses.
            String items = getIntent().getStringExtra("itemid");
            getTechWithProject(items);
        } else if (type != null && type.equals("change")) {
            // An order code and its item ids feed the change-technician query in place of the shop
            // id.
            String ordercode = getIntent().getStringExtra("ordercode");
            String itemIds = getIntent().getStringExtra("itemIds");
            getTechWithItem(ordercode, itemIds);
        } else if (type != null && type.equals("arrange")) {
            getArrangeTech();
        } else {
            getData(itemsId, technicianName);
        }
    }

    private void getArrangeTech() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Asks for 20 rows per page for the current shop, filtered by the stored technicianName.
        req.arrangeGetTech(20, pageNo, Utils.getShopId(mContext), technicianName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SelectTechBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SelectTechBean value) {
                // Only code "100" changes list. Page 1 starts afresh and later pages append.
                if (value.code.equals("100")) {
                    if (pageNo == 1) {
                        list.clear();
                    }
                    list.addAll(value.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves list and adapter untouched and only stops the
                // indicators.
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                adapter.setNewData(list);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The result carries the tapped technician's name and techId plus preItemPosition,
                // and the activity closes straight away.
                Intent intent = new Intent();
                intent.putExtra("name", list.get(position).name);
                intent.putExtra("techid", list.get(position).techId);
                intent.putExtra("position", preItemPosition);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchName = s.toString();
                technicianName = searchName;
                pageNo = 1;
                // getData runs here for every type, with pageNo at 1, so its results replace the
                // list.
                getData(itemsId, searchName);
            }
        });


        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each type reloads from the source it was opened with, as initView does.
                pageNo = 1;
                if (type != null && type.equals("select_tech_with_project")) {
                    String items = getIntent().getStringExtra("itemid");
                    getTechWithProject(items);
                } else if (type != null && type.equals("change")) {
                    String ordercode = getIntent().getStringExtra("ordercode");
                    String itemIds = getIntent().getStringExtra("itemIds");
                    getTechWithItem(ordercode, itemIds);
                } else if (type != null && type.equals("arrange")) {
                    getArrangeTech();
                } else {
                    getData(itemsId, technicianName);
                }
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the dispatch so the loader requests the next page and appends to
                // list rather than clearing it.
                pageNo++;
                if (type != null && type.equals("select_tech_with_project")) {
                    String items = getIntent().getStringExtra("itemid");
                    getTechWithProject(items);
                } else if (type != null && type.equals("change")) {
                    String ordercode = getIntent().getStringExtra("ordercode");
                    String itemIds = getIntent().getStringExtra("itemIds");
                    getTechWithItem(ordercode, itemIds);
                } else if (type != null && type.equals("arrange")) {
                    getArrangeTech();
                } else {
                    getData(itemsId, technicianName);
                }
            }
        });


    }

    private void getTechWithProject(String items) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The search text is always sent empty here, with 10 rows per page and pageNo first.
        req.chooseTechnician(pageNo, 10, Utils.getShopId(mContext), items, "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SelectTechBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SelectTechBean value) {
                if (value.code.equals("100")) {
                    if (pageNo == 1) {
                        list.clear();
                    }
                    list.addAll(value.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                adapter.setNewData(list);
            }
        });
    }

    private void getTechWithItem(String ordercode, String itemIds) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Returns a ComplexBean, 20 rows per page, keyed by order code and item ids rather than
        // the shop.
        req.changeTech(20, pageNo, ordercode, itemIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComplexBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ComplexBean value) {
                if (value.code.equals("100")) {
                    if (pageNo == 1) {
                        list.clear();
                    }

                    // Each ComplexBean entry is copied into a new SelectTechBean.DataBean that
                    // carries only name, jobNo and techId, so the adapter and click handler can
                    // treat every source alike.
                    for (ComplexBean.DataBean bean : value.data) {
                        SelectTechBean.DataBean temp = new SelectTechBean.DataBean();
                        temp.name = bean.name;
                        temp.jobNo = bean.jobNo;
                        temp.techId = bean.techId;
                        list.add(temp);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                adapter.setNewData(list);
            }
        });
    }

    /**
     * The technicianName parameter shadows the field; callers pass either the field or the fresh
     * search text.
     */
    private void getData(String itemsId, String technicianName) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Asks for 20 rows per page for the shop and itemsId, filtered by name.
        req.getTechnican(pageNo, 20, Utils.getShopId(mContext), itemsId, technicianName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SelectTechBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SelectTechBean value) {
                if (value.code.equals("100")) {
                    if (pageNo == 1) {
                        list.clear();
                    }
                    list.addAll(value.data);

                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                adapter.setNewData(list);
            }
        });
    }

    /**
     * Besides hiding the base indicator, ends any running refresh or load-more so the layout
     * accepts the next pull.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        }
        if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }
}
