/*
 * Lists the shop's customers in pages of 15, filtered by the search box, with pull-to-refresh and
 * load-more. The type extra only decides which title the bar shows and which title appears as the
 * right-hand action. The list reloads from page 1 on every resume, on each change of the search
 * text, and after the open-card screen returns RESULT_OK. Each load goes through getData, which
 * first disposes the previous request so that only the newest reply updates the shared list and
 * page counter. Tapping a customer opens that customer's card and coupon screen.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.lanrador.gsd.adapter.ConsumerManageAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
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

public class ComsumerManageActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    private Dialog dialog;
    private ConsumerManageAdapter mAdapter;
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * One-based page index; load-more raises it first, and failures lower it again, never below 1.
     */
    private int pageNo = 1;
    @BindView(R.id.edit_search)
    EditText edit_search;
    /**
     * Last search text, kept so refresh, load-more and resume repeat the current query. It starts
     * empty, which is what the first resume sends.
     */
    private String searchname = "";
    private String type;
    /**
     * Subscription of the newest getData request, cancelled when another request starts or the
     * activity is destroyed.
     */
    private Disposable mDisposable;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_comsumer_manage;
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");

        mAdapter = new ConsumerManageAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mAdapter);
        mAdapter.setNewData(list);
    }

    @Override
    public void initView() {
        super.initView();

        // In warning mode the main title and the right-hand action text swap, so the right text
        // names the other mode.
        if (type != null && type.equals("warning")) {
            setTitleBarTitle(R.drawable.back, getString(R.string.warning_query), getString(R.string.comsumer_manage));
        } else {

            setTitleBarTitle(R.drawable.back, getString(R.string.comsumer_manage), getString(R.string.warning_query));
        }
        setRightTextColor(getResources().getColor(R.color.warning));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first, reloads page 1 and clears the no-more-data state, so
        // changes made on screens opened from here show up.
        refresh.setNoMoreData(false);
        pageNo = 1;
        getData(searchname);
    }

    @OnClick({R.id.btn_ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                //开通
                startActivityForResult(new Intent(mContext, OpenCardActivity.class), 1000);
                break;
        }
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();

        // Switches mode by starting a new instance and finishing this one: a null type opens
        // warning mode, and warning mode opens one with no type extra.
        Intent intent = new Intent(mContext, ComsumerManageActivity.class);
        if (type == null) {
            intent.putExtra("type", "warning");
        }
        startActivity(intent);
        finishActivity();
    }

    @Override
    public void initListener() {
        super.initListener();

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CardCouponActivity.class);
                intent.putExtra("customerId", list.get(position).customerId);
                startActivity(intent);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh.setNoMoreData(false);
                pageNo = 1;
                getData(searchname);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                getData(searchname);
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

                // Each text change restarts paging with the new text; getData cancels the previous
                // request, so only the reply to the latest text fills the list.
                String search = s.toString();
                searchname = search;
                pageNo = 1;
                getData(search);
            }
        });
    }

    private void getData(String searchname) {
        // Cancelling the older request stops a slower reply from overwriting the list or the page
        // counter after a newer request has started.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getCustomerList(pageNo, 15, Utils.getShopId(mContext), searchname).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // The refresh indicator closes when a reply or an error arrives.
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (value.code.equals("100")) {
                            // Page 1 replaces the list; an empty first page also installs the
                            // empty view.
                            if (pageNo == 1) {
                                list.clear();
                                if (null != value.data && value.data.isEmpty()) {
                                    mAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                                }
                            }
                            // A page shorter than 15 ends load-more until a refresh or resume
                            // calls setNoMoreData(false). Null data with a success code is treated
                            // like a full page and adds no rows.
                            if (value.data != null && value.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh.finishLoadMore();
                            }
                            if (value.data != null) {
                                list.addAll(value.data);
                            }

                        } else {
                            // A code other than "100" closes load-more and gives back the page it
                            // raised, so the same page is requested next time.
                            refresh.finishLoadMore();
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        // Same rollback for transport errors; a failed first-page load keeps
                        // pageNo at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {


                        // The adapter is refreshed only when the request completes.
                        mAdapter.setNewData(list);
                        hideLoading();


                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 is the open-card screen started from btn_ok; a successful result
        // reloads the first page with the current search text.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            getData(searchname);
        }
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
