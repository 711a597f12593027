/*
 * Lists the diaries of one category, whose itemCode comes from the fragment arguments (an empty
 * code is used for the unfiltered tab), ten per request with pull-to-refresh and load-more. All
 * loaded items build up in allData, which both request paths fill and hand back to the adapter.
 * Favoring a diary updates the row locally, while following a shop reloads every loaded item in
 * one request and scrolls back to the row. Opening a diary uses request code 1000, and an OK
 * result reloads from the first page.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.FoundPageAdapter;
import com.lanrador.gsd.base.BasePageFragment;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.FoundDataBean;
import com.lanrador.gsd.net.CustomerApiService;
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

public class FoundPageFragment extends BasePageFragment {

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private String itemCode;
    private FoundPageAdapter adapter;
    private List<FoundDataBean.DataBean> allData = new ArrayList<>();
    /**
     * pageNo is 1-based; status holds the favor state before the last favor request; currentPos is
     * the row last acted on, and both callbacks below use it.
     */
    private int pageNo = 1, status, currentPos;

    @Override
    protected void initData() {
        super.initData();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            itemCode = mBundle.getString("itemCode");
        }
        // mListener is set by its field initializer when the fragment is constructed, so it is
        // ready before this call.
        presenter = new DiaryControlPresenterImpl(mContext, mListener);
    }


    private DiaryControlPresenterImpl presenter;
    private DiaryControlPresenterImpl.OnRequestSuccessListener mListener = new DiaryControlPresenterImpl.OnRequestSuccessListener() {
        @Override
        public void onFocusSuccess() {
            // A successful follow reloads the loaded items instead of changing one row.
            refreshPageData();
        }

        @Override
        public void onMarkSuccess() {

        }

        @Override
        public void onFavorSuccess() {
            // status 0 means the diary was not favored, so success marks it favored and adds one;
            // status 1 does the reverse.
            if (status == 0) {
                allData.get(currentPos).favoriteStatus=1;
                allData.get(currentPos).favoriteCount++;
            } else {
                allData.get(currentPos).favoriteStatus=0;
                allData.get(currentPos).favoriteCount--;
            }
            // Only the changed row is redrawn.
            adapter.notifyItemChanged(currentPos);
        }
    };

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_found_page, null);
    }

    /**
     * 生成页面实例
     */
    public static FoundPageFragment newInstance(String itemCode) {
        // The code travels in the arguments Bundle so initData can read it back, also when the
        // system recreates the fragment.
        FoundPageFragment mFragment = new FoundPageFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("itemCode", itemCode);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new FoundPageAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initListener() {
        super.initListener();

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the end-of-list state a previous load set, so load-more works again after
                // a refresh.
                refresh.setNoMoreData(false);
                pageNo = 1;
                getPageData();
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onError steps it back if the load
                // fails.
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
                // Both click paths use request code 1000, which onActivityResult checks.
                startActivityForResult(intent, 1000);
            }
        });

        adapter.setOnclick(new FoundPageAdapter.Onclick() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                intent.putExtra("id", allData.get(pos).diaryId);
                intent.putExtra("cate_id", allData.get(pos).categoryId);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void focusOn(int pos, String shopId, int status) {
                currentPos = pos;
                // The status parameter hides the field, so a follow leaves the favor state as it
                // was; status 0 is sent as true.
                presenter.doFocus(status == 0, shopId);
            }

            @Override
            public void onFavor(int pos, String diaryId, boolean isFavor) {
                currentPos = pos;
                // Records the state before the request; onFavorSuccess flips it.
                if (isFavor) {
                    status = 1;
                } else {
                    status = 0;
                }
                presenter.doFavor(isFavor, diaryId);
            }

            @Override
            public void onComment() {

            }
        });
    }

    private void refreshPageData() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Asks for page 1 with a size of pageNo * 10, so everything loaded so far comes back in
        // one call: after three pages that is 30 items.
        service.getFoundPageDataList(SpUtil.getString(mContext, "manager_id"), itemCode, 1, pageNo * 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FoundDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FoundDataBean value) {
                        // On any other code the list is left unchanged, though onComplete still
                        // hands it back to the adapter.
                        if (value.code.equals("100")) {
                            allData.clear();
                            allData.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        adapter.setNewData(allData);
                        // Scrolls back to the row that was acted on, because the list was
                        // replaced.
                        recy.scrollToPosition(currentPos);
                    }
                });
    }

    @Override
    public void fetchData() {
        // Starts over from the first page each time the page is fetched.
        pageNo = 1;
        getPageData();
    }

    private void getPageData() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getFoundPageDataList(SpUtil.getString(mContext, "manager_id"), itemCode, pageNo, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FoundDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FoundDataBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the list; later pages are appended.
                            if (pageNo == 1) {
                                allData.clear();
                            }
                            allData.addAll(value.data);
                            // A short page ends paging: 7 items on page 3 turns load-more off
                            // until the next refresh.
                            if (value.data.size() < 10) {
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                            if (allData.isEmpty()) {
                                // The empty view is set only when nothing at all has loaded.
                                adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        } else if (refresh.isLoading()) {
                            // A failed load-more steps pageNo back, so the next try asks for the
                            // same page: a failure on page 4 leaves pageNo at 3.
                            pageNo--;
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The adapter always gets the whole list, not just the new page.
                        adapter.setNewData(allData);
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        } else if (refresh.isLoading()) {
                            refresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen reloads, from page 1.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            getPageData();
        }
    }
}
