/*
 * Shows the comments for one item, whose id comes from the launching intent, as a list that pages
 * 15 comments at a time. pageNo is the shared state. Pull-to-refresh resets it to 1, load-more
 * raises it before the request, and a failed request lowers it again. Each page's comments are
 * collected into one list, which goes to the adapter when the request completes. A loading
 * indicator is shown for every request and hidden when it errors or completes.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.CommentRecyAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.AllCommentBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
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

public class AllCommentActivity extends BaseWhiteBarActivity {
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recy)
    RecyclerView recy;
    private String itemId;
    private CommentRecyAdapter adapter;
    private List<AllCommentBean.DataBeanX.DataBean> list= new ArrayList<>();
    /**
     * One-based page number for the next request.
     */
    private int pageNo=1;
    private Dialog dialog;
    private static final String TAG = "AllCommentActivity";

    @Override
    public int initLayoutId() {
        return R.layout.activity_all_comment;
    }


    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.all_comment1), "");
        adapter = new CommentRecyAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    }

    @Override
    public void initData() {
        super.initData();
        // Read before the first request; without this extra the request is sent with a null id.
        itemId   = getIntent().getStringExtra("itemId");
        getComment();
    }

    @Override
    public void initListener() {
        super.initListener();
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            // Raised before the request so getComment asks for the next page; onError undoes it.
            pageNo++;
                getComment();
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enables load-more, which a short last page turns off below.
                refresh.setNoMoreData(false);
                pageNo=1;
                getComment();

            }
        });
    }

    private void getComment() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The page size "15" goes as a string and has to match the 15 used in the no-more-data
        // check.
        service.getComment(itemId, pageNo, "15")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllCommentBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllCommentBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 replaces the list, as on a refresh; later pages append to it.
                            if (pageNo==1) {
                                list.clear();
                            }
                            if (value.data.data != null) {
                                list.addAll(value.data.data);
                                refresh.finishLoadMore();
                            }
                            // A page shorter than 15 is taken as the last one. For example, with
                            // 23 comments, page 1 returns 15 and page 2 returns 8, which ends
                            // loading.
                            if (value.data.data!=null&&value.data.data.size()<15){
                                refresh.finishLoadMoreWithNoMoreData();
                            }
                            if (refresh.isRefreshing()) {
                                refresh.finishRefresh();
                            }
                        }else {
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Lowering the page makes the next load-more ask for the same page again;
                        // page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        refresh.finishLoadMore();
                        if (refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The adapter is given the same list object each time, holding every page
                        // loaded so far.
                        adapter.setNewData(list);
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

}
