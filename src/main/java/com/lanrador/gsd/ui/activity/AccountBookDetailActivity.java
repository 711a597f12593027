/*
 * Lists the account book entries for one item, identified by the itemId and noteType extras, and
 * lets the user edit or delete each entry. Entries arrive 15 per page into list. Each resume and
 * each pull-to-refresh reset pageNo to 1 so the list is replaced, while load-more appends the next
 * page. Editing opens WriteRecordActivity with the entry's fields as extras. Deleting asks for
 * confirmation, sends an update that marks the note deleted and closes the screen on success.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.AccountBookDetailAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function: 账本明细
 */

public class AccountBookDetailActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    private AccountBookDetailAdapter adapter;
    private String itemId;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    /**
     * Page to request next. Page 1 replaces the list and higher pages append to it. Load-more
     * increments it before the request, and the error path steps it back.
     */
    private int pageNo = 1;
    @BindView(R.id.empty)
    ImageView empty;
    private Dialog dialog;
    private String noteType;

    @Override
    public int initLayoutId() {
        return R.layout.activity_account_book_detail;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.account_book), "");
    }

    @Override
    public void initData() {
        super.initData();
        // initListener attaches click callbacks to this adapter, so the adapter must exist before
        // that runs.
        adapter = new AccountBookDetailAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // noteType is null when this screen is opened from tabs 1 and 3 of the account book.
        itemId = getIntent().getStringExtra("itemId");
        noteType = getIntent().getStringExtra("noteType");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the no-more-data state so load-more works again after an earlier short page, then
        // reloads from page 1 to pick up any change made while the screen was hidden.
        refresh.setNoMoreData(false);
        pageNo = 1;
        getDataInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnclick(new AccountBookDetailAdapter.Onclick() {
            @Override
            public void onDelClick(String noteId) {
                showTipDialog(noteId);
            }

            @Override
            public void onChangeClick(ComplexBean.DataBean item) {
                // The entry's fields are copied into extras one by one, so any field the edit
                // screen needs must be added here.
                Intent intent = new Intent(mContext,WriteRecordActivity.class);
                intent.putExtra("type","change");
                intent.putExtra("name",item.customerName);
                intent.putExtra("phone",item.phone);
                intent.putExtra("project",item.itemName);
                intent.putExtra("tech",item.techName);
                intent.putExtra("techid",item.techId);
                intent.putExtra("paytype",item.paymentTypeDesc);
                intent.putExtra("paytypeid",item.paymentType);
                intent.putExtra("price",item.itemPrice);
                intent.putExtra("noteDesc",item.noteDesc);
                intent.putExtra("noteId",item.noteId);
                intent.putExtra("noteTypeDesc",item.noteTypeDesc);
                intent.putExtra("noteType",item.noteType);
                intent.putExtra("itemId",item.itemId);
                startActivity(intent);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh.setNoMoreData(false);
                pageNo = 1;
                getDataInfo();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the call so getDataInfo requests the next page; onError steps
                // it back if the request fails.
                pageNo++;
                getDataInfo();
            }
        });
    }

    private void showTipDialog(String noteId) {
        // A new dialog is built for each confirmation. The right button deletes and the left
        // button only closes the dialog.
        CustomNormalDialog dialog = new CustomNormalDialog(this, "确认删除吗？", getString(R.string.cancel), getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                // The request is started before the dismiss; its result arrives later on the main
                // thread.
                delete(noteId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void delete(String noteId) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("wxUid", SpUtil.getString(mContext, "manager_id"));
        params.put("noteId",noteId);
        // The note type is sent as a fixed "2" with deleted "1", whatever noteType this screen was
        // opened with; the user and shop ids come from shared preferences.
        params.put("noteType","2");
        params.put("shopId", SpUtil.getString(mContext, "manager_shop_id"));
        params.put("deleted","1");

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.updateNote(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // The server message is shown for any code. Only code 100 closes the
                        // screen; any other code leaves it open with the list unchanged.
                        ToastUtils.showShort(mContext,value.message);
                        if (value.code.equals("100")) {
                            finishActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private void getDataInfo() {
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The 15 passed here must match the short-page check in onNext.
        req.getProjectBookDetial(pageNo, 15, Utils.getShopId(mContext), noteType, itemId, "1", DateUtils.getCurrentTime())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // The first page replaces the list and later pages append to it.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);
                            // A page shorter than 15 rows is treated as the last, so load-more
                            // stays off until a refresh or resume clears it. For example, 15 rows
                            // keep it on and 7 rows end it.
                            if (value.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        // A failed load-more rolls pageNo back so the next attempt asks for the
                        // same page. For example, a failed page 3 leaves pageNo at 2.
                        if (refresh.isLoading()) {
                            pageNo--;
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                        // The whole accumulated list is handed to the adapter after every page, so
                        // appended rows appear after the earlier ones.
                        adapter.setNewData(list);
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
