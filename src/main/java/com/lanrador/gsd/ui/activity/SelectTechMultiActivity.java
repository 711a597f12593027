/*
 * Lets the user pick several technicians from a paged, searchable list and returns the choice to
 * the caller. The "type" extra decides whether getList asks the shop-only endpoint or the
 * shop-plus-item endpoint. The search box, pull-to-refresh and load-more all go through getList
 * and share pageNo. Both loaders fill the shared list, clear it only on page 1, and hand it to the
 * adapter when the request completes. Taps toggle isSelect on list entries, and the OK button
 * joins the selected ones into one string result.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.SelectTechnicianMultiAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.SelectTechBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.ToastUtils;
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
 * 多选技师
 */
public class SelectTechMultiActivity extends BaseWhiteBarActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * Item id from the "itemid" extra; only the shop-plus-item query sends it.
     */
    private String itemid;
    /**
     * Picks the loader in getList; only "select_with_sid_itemid" and "select_with_sid" load
     * anything, and any other value leaves the list empty.
     */
    private String type;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private SelectTechnicianMultiAdapter adapter;
    /**
     * Holds every loaded page. The selection flags live on these beans, so a reset to page 1 drops
     * earlier selections along with the rows.
     */
    private List<SelectTechBean.DataBean> list = new ArrayList<>();
    /**
     * Page to request next. Search and refresh set it to 1, and load-more raises it before the
     * request.
     */
    private int pageNo = 1;


    @Override
    public int initLayoutId() {
        return R.layout.activity_select_tech_multi;
    }

    @Override
    public void initData() {
        super.initData();
        // getList reads type, so these extras have to be read before the first load in initView.
        itemid = getIntent().getStringExtra("itemid");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.select_tech), "");
        adapter = new SelectTechnicianMultiAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The first load uses an empty search term with pageNo still at 1.
        getList("");
    }

    private void getList(String searchName) {
        if (type.equals("select_with_sid_itemid")) {
            getTechWithProject(searchName);
        } else if (type.equals("select_with_sid")) {
            getTechWithShop(searchName);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes list directly, the same list passed to setNewData, so flipping
                // the flag here changes what the adapter draws after notifyDataSetChanged.
                list.get(position).isSelect = !list.get(position).isSelect;
                adapter.notifyDataSetChanged();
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
                // Each text change restarts at page 1, so the loader clears the list and shows
                // only matches for the new text.
                pageNo = 1;
                getList(searchName);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                getList(edit_search.getText().toString());

            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is raised before the request, so the loader appends instead of clearing
                // because pageNo is no longer 1.
                pageNo++;
                getList(edit_search.getText().toString());
            }
        });
    }


    @OnClick(R.id.ok)
    public void click(View view) {
        // Builds name=techId pairs joined by '&'. With A (id 3) and B (id 7) selected, sb holds
        // "A=3&B=7&", and the substring below drops the last '&' to give "A=3&B=7".
        StringBuilder sb = new StringBuilder();
        for (SelectTechBean.DataBean bean : list) {
            if (bean.isSelect) {
                sb.append(bean.name + "=" + bean.techId + "&");
            }
        }

        String s = sb.toString();

        // With nothing selected the string is empty, so the user is prompted and the activity
        // stays open.
        if (s.isEmpty()) {
            ToastUtils.showShort(mContext, getString(R.string.select_tech));
        } else {
            Intent intent = new Intent();
            intent.putExtra("value", s.substring(0, s.length() - 1));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void getTechWithShop(String searchName) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Asks for 20 rows per page for the current shop; in this call the size comes before
        // pageNo.
        req.arrangeGetTech(20, pageNo, Utils.getShopId(mContext), searchName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SelectTechBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SelectTechBean value) {
                // Only code "100" updates the list. Page 1 replaces the earlier rows and later
                // pages append.
                if (value.code.equals("100")) {
                    if (pageNo == 1) {
                        list.clear();
                    }
                    list.addAll(value.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the list and adapter stay as they were; only the loading indicators are
                // cleared.
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
                adapter.setNewData(list);
            }
        });
    }

    private void getTechWithProject(String searchName) {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Page size here is 10, with pageNo first, and both itemid and the search term are sent.
        req.chooseTechnician(pageNo, 10, Utils.getShopId(mContext), itemid, searchName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SelectTechBean>() {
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
     * Also ends whichever refresh or load-more animation started the request, so the layout can
     * accept the next gesture.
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
