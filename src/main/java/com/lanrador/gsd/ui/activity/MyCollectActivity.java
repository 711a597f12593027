/*
 * Shows the current user's collected projects as a list paged 10 at a time, with pull-to-refresh
 * and load-more. Every load goes through getData with an explicit page number, while the pageNo
 * field tracks the page shown; onResume and pull-to-refresh start again at page 1, and load-more
 * advances the field first. Results gather in list, which is handed to the adapter on completion;
 * a tap opens the project detail with the collected item's itemId.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MyCollectAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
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
 * 我的->我的收藏
 */

public class MyCollectActivity extends BaseWhiteBarActivity {


    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private MyCollectAdapter mAdapter;
    private Dialog dialog;
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    /**
     * 1-based page index, reset to 1 by pull-to-refresh and on resume.
     */
    private int pageNo = 1;

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.my_collect), "");
        // The list adapter; item clicks index into list, which is the collection the adapter is
        // given on each completion.
        mAdapter = new MyCollectAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1, so pages loaded before are not appended again.
        pageNo = 1;
        // Clears any end-of-data flag left from an earlier short page so load-more is re-enabled.
        refresh.setNoMoreData(false);
        getData(pageNo);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                refresh.setNoMoreData(false);
                getData(pageNo);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The field moves first; onError moves it back if this page fails.
                pageNo++;
                getData(pageNo);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ProjectDeatilActivity.class);
                // Reads the item from list, the data last given to the adapter.
                intent.putExtra("itemId", list.get(position).itemId);
                startActivity(intent);
            }
        });
    }

    /**
     * The pageNo parameter is the page this request asked for and hides the field of the same
     * name; the field is reached as MyCollectActivity.this.pageNo.
     */
    private void getData(int pageNo) {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Fetches the user's collections with page size "10", matching the short-page check below.
        service.getCollectList(SpUtil.getString(mContext, "user_id"), "1", pageNo, "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the collected list; later pages append.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);
                            // A page with fewer than the 10 asked for ends paging until
                            // pull-to-refresh or a resume clears the flag.
                            if (value.data.size() <10){
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                            // Sets the empty view only when nothing at all has been collected
                            // after this page.
                            if (list.isEmpty()) {
                                mAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                            }
                        } else {
                            // A non-"100" code shows the server message and leaves the list as it
                            // was.
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Rolls back only if the field still equals the failed page, e.g. field 3
                        // with page 3 failing gives 2, but if a refresh has since set the field to
                        // 1 it is left alone.
                        if (pageNo > 1 && MyCollectActivity.this.pageNo == pageNo) {
                            MyCollectActivity.this.pageNo--;
                        }
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The adapter is refreshed only on completion, after the list is updated;
                        // failed requests never reach here.
                        mAdapter.setNewData(list);
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
