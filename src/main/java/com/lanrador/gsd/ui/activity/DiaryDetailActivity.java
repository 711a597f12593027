/*
 * Shows one diary in a single RecyclerView fed by a header map, the image list, a five-comment
 * preview and a related list, and lets the user follow, favorite, mark and comment. The adapter is
 * built around these same map and list instances, so each loader clears and refills them in place
 * and then notifies the adapter instead of passing it new data. Follow, favorite and mark go
 * through the presenter, whose callbacks in mListener reload or patch the affected part. Sending a
 * comment is done here using the reply-target fields. Each request started in this activity is
 * added to disposables and disposed in onDestroy.
 */
package com.lanrador.gsd.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.DiaryDetailAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.DiaryDetailBean;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;
import com.lanrador.gsd.bean.FoundDataBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.impl.DiaryControlPresenterImpl;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryDetailActivity extends BaseWhiteBarActivity {
    private DiaryDetailAdapter adapter;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.send)
    TextView send;

    /**
     * Author's shop id from the header response, sent as text by onFocusClick. It stays 0 until
     * the header loads.
     */
    private int shopId;
    /**
     * Author's nickname, filled by getHeadInfo and used by initComment for the default hint.
     */
    private String userNickname;
    /**
     * Null until the first successful header response calls initComment. After that it is "0" for
     * top-level, "1" for a reply to a comment, or "2" for a reply to a reply.
     */
    private String replyType;
    private String toUid;//被回复人
    private String dcId;//当前评论主键
    private String drId;//被回复条当前评论主键
    private String diaryId;
    private String cateId;
    /**
     * Local copies of the favorite state and count as strings. onFavorSuccess toggles them without
     * fetching the header again.
     */
    private String favorStatus, favorCount;

    /**
     * Header values keyed by name and read by the adapter. The map is cleared and refilled on each
     * successful header response.
     */
    private Map<String, String> headInfo = new HashMap<>();
    private ArrayList<DiaryDetailBean.DataBean.DiaryImageListBean> imagList = new ArrayList<>();
    private List<DiaryDetailCommentBean.DataBean> commentList = new ArrayList<>();
    private List<FoundDataBean.DataBean> interestList = new ArrayList<>();
    private DiaryControlPresenterImpl presenter;
    /**
     * Holds the truncated input text produced by the length limit in the text watcher.
     */
    private String mNewStr;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_diary_detail;
    }

    @Override
    public void initData() {
        super.initData();
        diaryId = getIntent().getStringExtra("id");
        cateId = getIntent().getStringExtra("cate_id");
        // The presenter reports success through mListener, which is already assigned because field
        // initializers run before this method.
        presenter = new DiaryControlPresenterImpl(mContext, mListener);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.diary_detail), "");
        adapter = new DiaryDetailAdapter(mContext, headInfo, imagList, commentList, interestList);
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setFocusableInTouchMode(false);
        recy.setFocusable(false);
        // getHeadInfo also sets userNickname and calls initComment on its first success, so the comment hint shows the
        // author's name only once this request succeeds.
        getHeadInfo();
        // Related diaries are requested by cate_id, not by the diary id, so this list is not
        // reloaded when comments or favorites change.
        getInterest();
    }

    private DiaryControlPresenterImpl.OnRequestSuccessListener mListener = new DiaryControlPresenterImpl.OnRequestSuccessListener() {
        @Override
        public void onFocusSuccess() {
            // A follow change reloads the whole header, so concernedStatus comes from the server.
            getHeadInfo();
        }

        @Override
        public void onFavorSuccess() {
            // Flips the favorite locally. For example, status "0" with count "12" becomes "1" and
            // "13" through DecimalUtil's string arithmetic, and the other branch subtracts one.
            if (favorStatus.equals("0")) {
                favorStatus = "1";
                favorCount = DecimalUtil.add(favorCount, "1");
            } else {
                favorStatus = "0";
                favorCount = DecimalUtil.subtract(favorCount, "1");
            }
            headInfo.put("favoriteStatus", favorStatus);
            headInfo.put("favoriteCount", favorCount);
            // Rebinds only position imagList.size() + 1, for example position 4 with three images,
            // instead of the whole list.
            adapter.notifyItemChanged(imagList.size() + 1);
        }

        @Override
        public void onMarkSuccess() {
            // After a mark the preview is fetched again, so its mark state matches the server.
            getCommentList();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, first start included, so the preview is reloaded
        // each time the user comes back.
        getCommentList();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Depends on initView having already created the adapter.
        adapter.setOnclick(new DiaryDetailAdapter.Onclick() {
            @Override
            public void onFocusClick(boolean focus) {
                presenter.doFocus(focus, shopId + "");
            }

            @Override
            public void onFavorClick(boolean favor) {
                presenter.doFavor(favor, diaryId);
            }

            @Override
            public void onMark(String dcid, boolean marked) {
                presenter.doMark(marked, dcid);
            }

            @Override
            public void onComment(String dcid,String wuid, String nickname) {
                // Reply to a comment: dcId is the comment and toUid is its author. drId keeps its
                // previous value.
                replyType = "1";
                dcId = dcid;
                toUid = wuid;
                editComment.setHint(String.format(getString(R.string.comment1), nickname));
            }

            @Override
            public void onReplyComment(String nickname, String fromUid, String drid, String dcid) {
                // Reply to a reply: drId is the reply being answered and dcId is its parent
                // comment.
                replyType = "2";
                toUid = fromUid;
                dcId = dcid;
                drId = drid;
                editComment.setHint(String.format(getString(R.string.comment1), nickname));
            }
        });

        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps input at 100 characters. For example, a paste that makes 120 characters
                // with the cursor at 120 is cut to the first 100, and the cursor is clamped to
                // 100. setText fires this watcher again, but the new length is 100, so this branch
                // is not taken a second time.
                if (editable != null) {
                    int len = editable.length();
                    String content = editable.toString();
                    if (len > 100) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        mNewStr = content.substring(0, 100);
                        editComment.setText(mNewStr);

                        // The cursor is placed on the text now held by the view, read back after
                        // setText, and not on the one passed in.
                        editable = editComment.getText();
                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }

                        Selection.setSelection(editable, selEndIndex);
                    }
                }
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
                    String content = editComment.getText().toString().trim();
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
     * Sends the input with the current reply target. Success resets to top-level mode and closes
     * the keyboard, and any completed response reloads the preview.
     */
    private void saveComment(String content) {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.saveDiaryComment(SpUtil.getString(mContext, "manager_id"), diaryId, content, replyType, toUid, dcId, drId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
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
                        getCommentList();
                    }
                });
    }

    /**
     * Resets to a top-level comment with the author's nickname in the hint. drId keeps its last
     * value.
     */
    private void initComment() {
        replyType = "0";
        dcId = "";
        toUid = "";
        editComment.setText("");
        editComment.setHint(String.format(getString(R.string.comment1), userNickname));
    }

    /**
     * 获取信息
     */
    private void getHeadInfo() {
        // Loads the header. On code "100" headInfo is cleared and refilled. The try block logs any
        // exception raised while reading fields, and the values put before it remain in the map.
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getDiaryDetail(SpUtil.getString(mContext, "manager_id"), diaryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiaryDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DiaryDetailBean value) {
                        if (value.code.equals("100")) {
                            headInfo.clear();
                            try {
                                favorStatus = value.data.favoriteStatus;
                                favorCount = value.data.favoriteCount;
                                headInfo.put("content", value.data.content);
                                headInfo.put("nickname", value.data.nickname);
                                headInfo.put("createDate", value.data.createDate);
                                headInfo.put("headimgUrl", value.data.headimgUrl);
                                headInfo.put("commentCount", value.data.commentCount);
                                headInfo.put("browseCount", value.data.browseCount);
                                headInfo.put("concernedStatus", value.data.concernedStatus);
                                headInfo.put("favoriteCount", favorCount);
                                headInfo.put("type", value.data.type);
                                headInfo.put("diaryId", value.data.diaryId);
                                headInfo.put("favoriteStatus", favorStatus);
                                shopId = value.data.shopId;
                                userNickname = value.data.nickname;
                                // replyType is null only before the first successful load, so
                                // later reloads, such as after a follow, leave a reply in progress
                                // untouched.
                                if (replyType == null) {
                                    initComment();
                                }
                            } catch (Exception e) {
                                LogUtil.e("error", e.toString());
                            }
                            // The image list is replaced after the try block, once the header map
                            // has been filled.
                            imagList.clear();
                            imagList.addAll(value.data.diaryImageList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        adapter.initPos();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fetches page 1 with 5 rows as the preview. No loading indicator is shown, and on error the
     * previous preview stays.
     */
    private void getCommentList() {
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getDiaryComment(SpUtil.getString(mContext, "manager_id"), diaryId, 1, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiaryDetailCommentBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DiaryDetailCommentBean value) {
                        if (value.code.equals("100")) {
                            commentList.clear();
                            commentList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        adapter.initPos();
                        recy.setFocusableInTouchMode(false);
                        // Rebinds all rows, since the number of preview comments may change.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void getInterest() {
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Fetches related diaries by cateId. On error the list keeps its previous rows and the
        // adapter is not notified.
        req.getDiaryInterestList(SpUtil.getString(mContext, "manager_id"), cateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FoundDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FoundDataBean value) {
                        if (value.code.equals("100")) {
                            interestList.clear();
                            interestList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Notifies after every completed response, including rejected ones, which
                        // leave the list unchanged.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing every tracked request before teardown stops their callbacks from touching
        // views or the adapter after the activity is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK, so a caller that started this activity for a result
        // receives OK whether or not anything changed here.
        setResult(RESULT_OK);
        super.finish();
    }
}
