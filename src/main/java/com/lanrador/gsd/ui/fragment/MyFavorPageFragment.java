/*
 * Shows the diaries returned by myFavorList for the manager id stored under "manager_id" as a
 * paged, pull-to-refresh list, and opens a diary's detail screen on tap. getPageData fetches one
 * page of 15 rows and is the only loader. onResume, pull-to-refresh, load-more, activity results
 * and presenter callbacks all call it, and it reads and extends the shared pageNo and allData.
 * Favor and follow taps go to DiaryControlPresenterImpl, whose success callbacks reload from page
 * 1 so the list shows the change.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MyCommentAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.ReleaseDiaryBean;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.impl.DiaryControlPresenterImpl;
import com.lanrador.gsd.ui.activity.DiaryDetailActivity;
import com.lanrador.gsd.utils.SpUtil;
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

public class MyFavorPageFragment extends BaseFragment {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private MyCommentAdapter adapter;
    private List<ReleaseDiaryBean.DataBean> allData = new ArrayList<>();
    private int pageNo = 1;
    private DiaryControlPresenterImpl presenter;
    private int currentPos;
    private int status;
    private String itemCode;
    /**
     * After a favor or follow call succeeds, the list is fetched again from page 1, since either
     * can add or remove rows; a mark success changes nothing here.
     */
    private DiaryControlPresenterImpl.OnRequestSuccessListener mListener = new DiaryControlPresenterImpl.OnRequestSuccessListener() {
        @Override
        public void onFavorSuccess() {
            pageNo = 1;
            getPageData();
        }

        @Override
        public void onFocusSuccess() {
            pageNo = 1;
            getPageData();
        }

        @Override
        public void onMarkSuccess() {

        }
    };


    @Override
    protected void initData() {
        super.initData();
        // Given mContext and mListener, so the presenter's success callbacks come back to this
        // fragment.
        presenter = new DiaryControlPresenterImpl(mContext, mListener);
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_found_page, null);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new MyCommentAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment drops the paging state and reloads from the first page, so
        // changes made on other screens show up.
        pageNo = 1;
        getPageData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears an earlier no-more-data state before reloading; otherwise load-more would
                // stay switched off after a refresh.
                refresh.setNoMoreData(false);
                pageNo = 1;
                getPageData();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moved forward before the fetch; getPageData's onError steps it back if the
                // request fails, so the same page is asked for again next time.
                pageNo++;
                getPageData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                intent.putExtra("id", allData.get(position).diaryId);
                intent.putExtra("cate_id", allData.get(position).categoryId);
                startActivity(intent);
            }
        });

        // Launches with request code 1000 so that onActivityResult reloads the list when the
        // detail screen returns RESULT_OK.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                intent.putExtra("id", allData.get(position).diaryId);
                intent.putExtra("cate_id", allData.get(position).categoryId);
                startActivityForResult(intent, 1000);
            }
        });
        adapter.setOnClick(new MyCommentAdapter.OnClick() {
            @Override
            public void onFavor(int position, String id, boolean isFavour) {
                // status becomes 1 when isFavour is true and 0 otherwise; the presenter gets the
                // flag and the diary id, and the reload happens in mListener.onFavorSuccess.
                currentPos = position;
                if (isFavour) {
                    status = 1;
                } else {
                    status = 0;
                }
                presenter.doFavor(isFavour, id);
            }

            @Override
            public void focusOn(int position, String shopId, String concernedStatus) {
                // Passes true when concernedStatus is "0" and false for any other value, so "1"
                // gives doFocus(false, shopId); a null status would throw here.
                presenter.doFocus(concernedStatus.equals("0"), shopId);
            }
        });
    }

    /**
     * Requests page pageNo, 15 rows, for the stored manager id; the network work runs on the io
     * scheduler and the results are handled on the main thread. showLoading here is matched by
     * hideLoading in either onError or onComplete.
     */
    private void getPageData() {
        showLoading();
        ManagerApiService reg = RetrofitManager.getInstance(mContext).
                createReq(ManagerApiService.class);
        reg.myFavorList(SpUtil.getString(mContext, "manager_id"), pageNo, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReleaseDiaryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReleaseDiaryBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the list and later pages add to it: after pages 1
                            // and 2 of 15 rows, allData holds 30, and a refresh cuts it back to
                            // the first 15.
                            if (pageNo == 1) {
                                allData.clear();
                            }
                            allData.addAll(value.data);
                            // Sets only the view the adapter shows when it has no rows; the rows
                            // themselves are handed over in onComplete.
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (refresh.isRefreshing())
                            refresh.finishRefresh();
                        else if (refresh.isLoading()) {
                            // Undoes the increment from onLoadMore, never going below 1: a failed
                            // request for page 3 leaves pageNo at 2.
                            if (pageNo > 1)
                                pageNo--;
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The list reaches the adapter only on completion, so a failed request
                        // leaves the rows already on screen.
                        adapter.setNewData(allData);
                        if (refresh.isRefreshing())
                            refresh.finishRefresh();
                        else if (refresh.isLoading())
                            refresh.finishLoadMore();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 matches the launch in the item click handler; all other results are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            getPageData();
        }
    }

}
