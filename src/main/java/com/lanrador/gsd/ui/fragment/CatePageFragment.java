/*
 * Shows one category's items as a list that the server fills 10 at a time, with pull-to-refresh,
 * load-more and a name search. newInstance stores itemId and pId as arguments, and initData reads
 * them back for every request. fetchData, refresh, load-more and query all call getData, which
 * reads the shared pageIndex and mSearchName fields. Refresh and query set pageIndex to 1 first,
 * and load-more increments it. Loaded items build up in list, which goes to the adapter when a
 * request completes. Every subscription is collected so onDestroyView can cancel it.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.HomeHotRecyAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.ui.activity.ProjectDeatilActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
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
import java.util.List;

public class CatePageFragment extends BasePageFragment{
    @BindView(R.id.recy)
    RecyclerView recy;
    private Dialog dialog;
    private HomeHotRecyAdapter mAdapter;
    /**
     * Holds the items of every page loaded so far. Item clicks index into it by adapter position,
     * which works because the adapter is handed this same list in onComplete.
     */
    private List<ComplexBean.DataBean> list=new ArrayList<>();
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private String itemId="";
    private String parentId="";
    /**
     * One-based number of the page the next request asks for. A value of 1 also tells onNext to
     * replace the items instead of appending to them.
     */
    private int pageIndex=1;
    /**
     * The last name set by query. Refresh and load-more reuse it, so paging keeps the same filter.
     */
    private String mSearchName="";
    private CompositeDisposable mDisposables=new CompositeDisposable();

    @Override
    protected View initLayout() {
        return View.inflate(mContext,R.layout.fragment_cate_page,null);
    }


    @Override
    protected void initData() {
        super.initData();
        // Expects the arguments put in place by newInstance. Without them getArguments() returns
        // null here.
        itemId=getArguments().getString("itemId");
        parentId=getArguments().getString("pId");
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter=new HomeHotRecyAdapter();
        recy.setAdapter(mAdapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    public void fetchData() {
        getData(mSearchName);
    }

    /**
     * The ids are stored under the keys "itemId" and "pId", which initData reads back.
     */
    public static CatePageFragment newInstance(int page, String itemId, String pid) {
        CatePageFragment fragmnet = new CatePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        bundle.putString("pId", pid);
        fragmnet.setArguments(bundle);
        return fragmnet;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ProjectDeatilActivity.class);
                intent.putExtra("itemId",list.get(position).itemId);
                mContext.startActivity(intent);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before the request. For example, once page 1 is shown,
                // load-more asks for page 2 and its items are appended.
                pageIndex++;
                getData(mSearchName);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A short page earlier may have switched load-more off, so refresh turns it back
                // on before asking for page 1 again.
                refresh.setNoMoreData(false);
                pageIndex=1;
                getData(mSearchName);
            }
        });
    }

    /**
     * Asks for page pageIndex of size 10 with the given name, the stored user id and this
     * fragment's itemId and parentId. The request runs on the IO scheduler and results arrive on
     * the main thread.
     */
    public void getData(String name) {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getCateList("0",name, SpUtil.getString(mContext,"user_id"),pageIndex,10,"1",itemId,parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroyView can dispose of a request that is still
                        // pending.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean getCode) {
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        // Only code "100" is treated as success. Any other code stops load-more
                        // and shows the server's message.
                        if(getCode.code.equals("100")) {
                            // For the first page the old items are dropped. A short page,
                            // for example 7 items, means there is no further page, so load-more is
                            // switched off. Every page is checked against the page size.
                            if(pageIndex==1){
                                list.clear();
                            }
                            if(getCode.data!=null) {
                                list.addAll(getCode.data);
                                if(getCode.data.size()<10) {
                                    refresh.finishLoadMoreWithNoMoreData();
                                } else {
                                    refresh.finishLoadMore();
                                }
                            } else {
                                refresh.finishLoadMore();
                            }
                        }else{
                            refresh.finishLoadMore();
                            ToastUtils.showShort(mContext,getCode.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava, onComplete does not follow onError. So on failure the adapter
                        // is not updated, and both indicators and the loading view are stopped
                        // here.
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // The adapter gets the whole list only at the end of a request. The empty
                        // view is set only when no items were loaded at all.
                        mAdapter.setNewData(list);
                        if (list.isEmpty()){
                            mAdapter.setEmptyView(View.inflate(mContext,R.layout.empty_view,null));
                        }
                        hideLoading();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending requests stops their callbacks from touching views after they are
        // gone.
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Starts a new search from page 1, so the next successful result replaces the old items.
     */
    public void query(String name) {
        mSearchName=name;
        pageIndex=1;
        getData(name);
    }
}
