/*
 * Shows the diaries returned by myPublishList for the stored manager id as a paged,
 * pull-to-refresh list, with open, edit and delete actions on each row. getPageData loads 15 rows
 * per page into allData, and pageNo tracks which page to request. onResume, pull-to-refresh,
 * load-more and activity results all drive it. A delete goes from the row's button through a
 * confirmation dialog to delDiary, which reloads from page 1 on success. Edit hands the row's bean
 * to ReleaseDiaryActivity.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.MyReleaseAdapter;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ReleaseDiaryBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.ui.activity.DiaryDetailActivity;
import com.lanrador.gsd.ui.activity.ReleaseDiaryActivity;
import com.lanrador.gsd.utils.SpUtil;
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
import java.util.List;

public class MyReleasePageFragment extends BaseFragment {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private MyReleaseAdapter adapter;
    private List<ReleaseDiaryBean.DataBean> allData = new ArrayList<>();
    private int pageNo = 1;
    /**
     * Read from the fragment arguments in initData and set through getInstance.
     */
    private String type;

    @Override
    protected void initData() {
        super.initData();
        // getArguments() is only filled when the fragment was made through getInstance; built any
        // other way, it returns null and this line throws.
        type = getArguments().getString("type");
    }

    /**
     * Stores type in the arguments Bundle, which is kept with the fragment and read back in
     * initData.
     */
    public static MyReleasePageFragment getInstance(String type) {
        MyReleasePageFragment fragment = new MyReleasePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_found_page, null);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new MyReleaseAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1, including coming back from the edit or
        // detail screen, and that is how edits reach the list.
        pageNo = 1;
        getPageData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Turns load-more back on in case an earlier load marked the list as finished,
                // then starts again at page 1.
                refresh.setNoMoreData(false);
                pageNo = 1;
                getPageData();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increased before the request; onError decreases it again if the load fails.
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
        adapter.setOnclick(new MyReleaseAdapter.OnClick() {
            @Override
            public void onDel(String diaryId) {
                // A delete must be confirmed first; the request runs only from the dialog's
                // right-hand button.
                showTipDialog(diaryId);
            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                intent.putExtra("id", allData.get(position).diaryId);
                intent.putExtra("cate_id", allData.get(position).categoryId);
                startActivity(intent);
            }

            @Override
            public void onEdit(int position) {
                Intent intent = new Intent(mContext, ReleaseDiaryActivity.class);
                // The row bean is sent whole, as a Parcelable, with type "found", for
                // ReleaseDiaryActivity to work on.
                intent.putExtra("data", (Parcelable) allData.get(position));
                intent.putExtra("type", "found");
                startActivity(intent);
            }
        });
    }

    private void getPageData() {
        showLoading();
        ManagerApiService reg = RetrofitManager.getInstance(mContext).
                createReq(ManagerApiService.class);
        // Fetches page pageNo of 15 rows for the manager id saved under "manager_id". The network
        // call runs on io and the callbacks on the main thread, with showLoading matched by
        // hideLoading in onError or onComplete.
        reg.myPublishList(SpUtil.getString(mContext, "manager_id"), pageNo, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReleaseDiaryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReleaseDiaryBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces allData and later pages add to it, so two successful
                            // pages give 30 rows; a response whose code is not "100" leaves it
                            // unchanged.
                            if (pageNo == 1) {
                                allData.clear();
                            }
                            allData.addAll(value.data);
                            // The empty view is set only when no rows were gathered at all, for
                            // example when page 1 comes back as an empty list.
                            if (allData.isEmpty())
                                adapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (refresh.isRefreshing())
                            refresh.finishRefresh();
                        else if (refresh.isLoading()) {
                            // Takes back the load-more increment so the failed page is asked for
                            // again; a failed page 4 leaves pageNo at 3.
                            pageNo--;
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Rows reach the adapter only here, so the list on screen changes only
                        // after a request completes.
                        adapter.setNewData(allData);
                        if (refresh.isRefreshing())
                            refresh.finishRefresh();
                        else if (refresh.isLoading())
                            refresh.finishLoadMore();
                    }
                });

    }

    /**
     * Deletes one diary by id through CustomerApiService; on a "100" response the list reloads
     * from page 1, so the removed row disappears.
     */
    private void delDiary(String diaryId) {
        showLoading();
        CustomerApiService reg = RetrofitManager.getInstance(mContext).
                createReq(CustomerApiService.class);
        reg.delDiary(diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            pageNo = 1;
                            getPageData();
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

    public void showTipDialog(String diaryId) {
        // A two-button dialog that asks the user to confirm the delete: the left button cancels
        // and the right one confirms.
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext, "确认要删除吗？", getString(R.string.cancel), getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                //执行删除
                delDiary(diaryId);
                // The dialog closes after delDiary has already subscribed, so closing it does not
                // affect the request.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 when request code 1000 returns RESULT_OK; every other result is
        // ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            getPageData();
        }
    }
}
