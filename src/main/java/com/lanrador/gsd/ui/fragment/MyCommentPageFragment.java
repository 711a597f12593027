/*
 * Shows the user's comments in pages of 15, requested with the stored "manager_id". The first load
 * and pull-to-refresh reset pageNo to 1 and load-more advances it. A page-1 response replaces
 * allData and later pages extend it; the whole list goes to the adapter when the request
 * completes. Favourite and follow taps go through DiaryControlPresenterImpl, whose success
 * callbacks either patch one row or reload from page 1. A RESULT_OK return from the detail screen
 * also reloads.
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
import com.lanrador.gsd.base.BasePageFragment;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyCommentPageFragment extends BasePageFragment {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private MyCommentAdapter adapter;
    /**
     * Rows gathered across pages; cleared only when a page-1 response succeeds, so a failed
     * refresh keeps the old rows.
     */
    private List<ReleaseDiaryBean.DataBean> allData = new ArrayList<>();
    /**
     * One-based page index shared by the refresh, load-more and reload paths.
     */
    private int pageNo = 1;
    private DiaryControlPresenterImpl presenter;
    /**
     * Collects each request's disposable in onSubscribe; clearing it in onDestroyView disposes
     * requests still running once the view is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        super.initData();
        // mListener is set by a field initialiser, so it already exists when the presenter is
        // built here, even though it is declared further down.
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
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the no-more-data state so load-more works again after a refresh.
                refresh.setNoMoreData(false);
                pageNo = 1;
                getPageData();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; onError undoes this, so a retry asks for the same
                // page.
                pageNo++;
                getPageData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                // Positions match allData because the adapter is given that list on each
                // completion.
                intent.putExtra("id", allData.get(position).diaryId);
                intent.putExtra("cate_id", allData.get(position).categoryId);
                startActivityForResult(intent, 1000);
            }
        });
        adapter.setOnClick(new MyCommentAdapter.OnClick() {

            @Override
            public void onFavor(int pos, String id, boolean isFavor) {
                // Remembered for onFavorSuccess, which patches this row; status becomes 1 when
                // isFavor is true and 0 otherwise.
                currentPos = pos;
                if (isFavor) {
                    status = 1;
                } else {
                    status = 0;
                }
                presenter.doFavor(isFavor, id);
            }

            @Override
            public void focusOn(int pos, String shopId, String isFocus) {
                // An isFocus value of "0" passes true to doFocus; any other value passes false.
                presenter.doFocus(isFocus.equals("0"), shopId);
            }
        });
    }

    @Override
    public void fetchData() {
        pageNo = 1;
        getPageData();
    }

    /**
     * 获得我的评论列表
     */
    private void getPageData() {
        showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.myCommentList(SpUtil.getString(mContext, "manager_id"), pageNo, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReleaseDiaryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ReleaseDiaryBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the rows and later pages append. Example: after
                            // pages 1 and 2 allData holds up to 30 rows, and a refresh cuts it
                            // back to the new first page.
                            if (pageNo == 1) {
                                allData.clear();
                            }
                            allData.addAll(value.data);
                            adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        } else if (refresh.isLoading()) {
                            // Only a failed load-more rolls pageNo back; a failed refresh leaves
                            // it at 1.
                            pageNo--;
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The list is handed over only once the request has finished; onError
                        // leaves the list as it was.
                        adapter.setNewData(allData);
                        // Ends whichever spinner started the request; loads started by fetchData
                        // or by the presenter callbacks match neither branch.
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        } else if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                    }
                });
    }

    private int currentPos;
    private int status;//0：收藏   1：取消收藏

    private DiaryControlPresenterImpl.OnRequestSuccessListener mListener = new DiaryControlPresenterImpl.OnRequestSuccessListener() {
        @Override
        public void onFocusSuccess() {
            // A follow change reloads from page 1 instead of patching a single row.
            pageNo = 1;
            getPageData();
        }

        @Override
        public void onFavorSuccess() {
            // With status 0 the row is marked as a favourite and its count goes up; with status 1
            // the mark is cleared and its count goes down. Only that row is redrawn.
            if (status == 0) {
                //收藏
                allData.get(currentPos).favoriteStatus = 1;
                allData.get(currentPos).favoriteCount++;
            } else {
                //取消收藏
                allData.get(currentPos).favoriteStatus = 0;
                allData.get(currentPos).favoriteCount--;
            }
            adapter.notifyItemChanged(currentPos);
        }

        @Override
        public void onMarkSuccess() {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when the detail screen started with request code 1000 returns
        // RESULT_OK.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            getPageData();
        }
    }
}
