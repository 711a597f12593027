/*
 * Shows every comment on one diary as a paged list of 15 rows per request and lets the user post a
 * comment, reply to a comment or reply, or mark a comment. getComment is the single loader.
 * Pull-to-refresh, a successful mark and a completed send all reset pageNo to 1 and call it, while
 * load-more increments pageNo first. The fields replyType, toUid, dcId and drId hold the target of
 * the next send: adapter callbacks set them, initComment returns them to a top-level comment, and
 * saveComment sends them. The list field collects the pages and is handed to the adapter each time
 * a request completes.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.DiaryAllCommentAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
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

public class DiaryAllCommentActivity extends BaseWhiteBarActivity {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.edit_comment)
    EditText edit_comment;

    private DiaryAllCommentAdapter adapter;
    /**
     * Collects rows across pages. It is cleared only when a page-1 response arrives, so the rows
     * already shown stay visible until a replacement succeeds.
     */
    private List<DiaryDetailCommentBean.DataBean> list = new ArrayList<>();
    /**
     * 1-based page for the next getComment call. Pull-to-refresh, marks and sends reset it to 1,
     * and load-more increments it before requesting.
     */
    private int pageNo = 1;
    private String diaryId;
    /**
     * Kind of comment the next send creates: "0" a comment on the diary itself, "1" a reply to a
     * comment, "2" a reply to a reply. saveComment sends it unchanged.
     */
    private String replyType;
    private String toUid;//被回复人
    private String dcId;//当前评论主键
    private String drId;//被回复条评论主键
    private final static String TAG = "DiaryAllCommentActivity";

    @Override
    public int initLayoutId() {
        return R.layout.activity_diary_all_comment;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.all_comment1), "");
        adapter = new DiaryAllCommentAdapter();
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts in top-level mode, so a first send comments on the diary rather than on some
        // reply target.
        initComment();
    }

    /**
     * Returns the send target to a top-level comment and empties the input. It does not change
     * drId.
     */
    private void initComment(){
        replyType = "0";
        toUid = "";
        dcId = "";
        edit_comment.setText("");
        edit_comment.setHint(getString(R.string.input_comment1));
    }

    @Override
    public void initData() {
        super.initData();
        // Read before the first getComment so that the request carries the diary id.
        diaryId = getIntent().getStringExtra("diaryId");
        getComment();
    }

    @Override
    public void initListener() {
        super.initListener();
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Incremented before loading. For example, once pages 1 and 2 are shown, this
                // requests page 3, and its rows are appended.
                pageNo++;
                getComment();

            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // Clears the no-more-data flag left by a short page, so load-more works again
                // after a refresh.
                refresh.setNoMoreData(false);
                getComment();
            }
        });

        adapter.setOnclick(new DiaryAllCommentAdapter.Onclick() {
            @Override
            public void doFavor(String dcid, boolean favor) {
                // Maps the adapter's boolean to the status 1 or 0 that doMark sends.
                if (favor){
                    doMark(dcid, 1);
                }else {
                    doMark(dcid, 0);
                }
            }

            @Override
            public void doComment(String dcid,String wuId, String nickname) {
                // Reply to a comment: the comment's author becomes toUid and the comment key
                // becomes dcId. drId is not touched here.
                replyType = "1";
                toUid = wuId;
                dcId = dcid;
                edit_comment.setHint(String.format(getString(R.string.comment1), nickname));
            }

            @Override
            public void onReplyComment(String nickname, String fromUid, String replyDrId, String dcid) {
                // Reply to a reply: toUid is the reply's author, dcId is the parent comment, and
                // drId is the reply being answered.
                replyType = "2";
                toUid = fromUid;
                dcId = dcid;
                drId = replyDrId;
                edit_comment.setHint(String.format(getString(R.string.comment1), nickname));
            }
        });
    }

    @OnClick({R.id.send})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.send:
                // Guests get a prompt instead of a request. Whitespace-only input counts as empty
                // because of the trim.
                if (Utils.notLogin(mContext)) {
                    ToastUtils.showShort(mContext, getString(R.string.login_tip));
                } else {
                    String content = edit_comment.getText().toString().trim();
                    if (content.isEmpty()) {
                        ToastUtils.showShort(mContext, getString(R.string.input_comment1));
                    } else {
                        saveComment(content);
                    }
                }
                break;
        }
    }

    /**
     * Sends a mark for one comment with status 1 or 0. Nothing is sent for guests or when
     * Utils.isFastClick returns true.
     */
    private void doMark(String dcid, int status){
        if (Utils.notLogin(mContext)) {
            ToastUtils.showShort(mContext, getString(R.string.login_tip));
        } else if (!Utils.isFastClick()) {
            showLoading();
            CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
            req.mark(SpUtil.getString(mContext, "manager_id"), "1", status+"", dcid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CommonBeanResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBeanResult value) {
                            if (value.code.equals("100")) {
                                // Reloads the list from page 1 so the new mark state shows.
                                pageNo = 1;
                                refresh.setNoMoreData(false);
                                getComment();
                            } else {
                                ToastUtils.showShort(mContext, value.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The loading indicator is hidden on both terminal paths. A failed
                            // mark leaves the list as it was.
                            hideLoading();
                        }

                        @Override
                        public void onComplete() {
                            hideLoading();
                        }
                    });
        }
    }
    
    /**
     * Posts the input with the current reply-target fields. On code "100" the input goes back to
     * top-level mode and the keyboard closes; otherwise the server message is shown.
     */
    private void saveComment(String content){
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.saveDiaryComment(SpUtil.getString(mContext, "manager_id"), diaryId, content, replyType, toUid, dcId, drId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            initComment();
                            Utils.hideKeyboard(mContext);
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Runs after any response that completes, whether accepted or rejected,
                        // and reloads from page 1 so a new comment appears in place. A network
                        // error skips this reload.
                        pageNo = 1;
                        refresh.setNoMoreData(false);
                        getComment();
                    }
                });
    }

    /**
     * 获取评论
     */
    private void getComment() {
        // Fetches page pageNo with 15 rows; page 1 replaces the list and later pages append. A
        // page shorter than 15 ends load-more. For example, 37 comments arrive as 15, 15 and 7,
        // and the 7-row page sets no-more-data. With exactly 30, the third request returns 0 rows
        // and ends it. A null data with code "100" adds nothing and leaves load-more open.
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getDiaryComment(SpUtil.getString(mContext, "manager_id"), diaryId, pageNo, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiaryDetailCommentBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiaryDetailCommentBean value) {
                        if (value.code.equals("100")) {
                            if (pageNo == 1) {
                                list.clear();
                            }
                            if (value.data != null) {
                                list.addAll(value.data);
                            }
                            if (value.data != null && value.data.size() < 15) {
                                refresh.finishLoadMoreWithNoMoreData();
                            } else {
                                refresh.finishLoadMore();
                            }
                            // Only a pull-to-refresh still needs finishing here, because load-more
                            // was already finished above.
                            if (refresh.isRefreshing()){
                                refresh.finishRefresh();
                            }
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                            // On a rejected response both spinners are stopped, since the request
                            // may have come from either gesture.
                            refresh.finishRefresh();
                            refresh.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The adapter receives rows only here, after onNext. On error the old rows
                        // stay and only the spinners are stopped.
                        adapter.setNewData(list);
                    }
                });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
