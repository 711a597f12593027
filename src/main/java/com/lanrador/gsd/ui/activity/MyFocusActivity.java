/*
 * Lists the stores followed under the manager id stored in preferences, loaded a page at a time
 * from the customer service, and opens a store's detail screen on tap. onResume and
 * pull-to-refresh both call getData. Each successful response replaces (page 1) or extends the
 * shared list that both the adapter and the click handler read. The hideLoading override ties the
 * loader to the refresh layout, so a finished request also stops the pull animation.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MyFocusAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.NearbyBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 我关注的页面
 */
public class MyFocusActivity extends BaseWhiteBarActivity {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Backing list for the adapter; clicked positions index into it directly.
     */
    private List<NearbyBean.DataBean> list = new ArrayList<>();
    private MyFocusAdapter mAdapter;

    /**
     * Current page, starting at 1 and reset to 1 by pull-to-refresh; onResume requests whichever
     * page is stored.
     */
    private int pageNo = 1;

    @Override
    public int initLayoutId() {
        // Supplies the recy and refresh views bound above.
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.my_focus), "");
        mAdapter = new MyFocusAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData(pageNo);
    }

    @Override
    public void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page so the list is rebuilt rather than appended
                // to.
                pageNo = 1;
                getData(pageNo);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mContext,StoreDetailActivity.class);
                intent.putExtra("shopId", list.get(position).shopId);
                startActivity(intent);

            }
        });
    }

    private void getData(int pageNo) {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Requests 10 stores per page, sending the page number and size as strings.
        service.myFoucusStore(SpUtil.getString(mContext, "manager_id"),pageNo + "","10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NearbyBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NearbyBean beans) {
                        if (beans.code.equals("100")) {
                            // This pageNo is the parameter, not the field. Page 1 replaces the
                            // list and later pages append, so page 2 with 10 items grows a 10-item
                            // list to 20.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(beans.data);
                            // The empty view is set only when the merged list has no entries.
                            if (list.isEmpty()) {
                                mAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                            }
                            mAdapter.setNewData(list);
                        } else {
                            // Other codes leave the list unchanged and show the server message.
                            ToastUtils.showShort(mContext, beans.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows nothing beyond stopping the loader and any refresh
                        // animation.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ends whichever of the refresh or load-more animations is running, so the pull gesture
        // stops once a request ends either way.
        if (refresh.isRefreshing()) {
            refresh.finishRefresh();
        } else if (refresh.isLoading()) {
            refresh.finishLoadMore();
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
