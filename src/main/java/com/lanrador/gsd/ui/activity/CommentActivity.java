/*
 * Collects a review for one order: a list of the order's info rows with a footer that holds a tag
 * picker, a 30-character text box, a project rating and a store rating. initData reads orderId and
 * orderCode, inflates the footer, finds its views and starts two requests, one for the selectable
 * tags and one for the order rows. initListener then attaches listeners to those footer views, so
 * it depends on initData having found them. Submitting checks that the text and both scores are
 * present, then sends the scores, the text, the stored user_id, orderId and the selected tag
 * codes. Subscriptions are collected in one CompositeDisposable and disposed in onDestroy.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.OrderDetailInfoAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.OrderInfoBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentActivity extends BaseWhiteBarActivity implements View.OnClickListener {

    @BindView(R.id.recy)
    RecyclerView recy;

    private OrderDetailInfoAdapter adapter;

    TagFlowLayout flow_layout;
    EditText editComment;
    TextView count;
    RatingBar storeRating;

    RatingBar projectRating;
    private Dialog dialog;
    /**
     * Holds the truncated text from the last over-length edit; only the text watcher uses it.
     */
    private String mNewStr;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private List<ComplexBean.DataBean> tagList = new ArrayList<>();
    /**
     * The scores stay empty until the matching rating bar reports a change, which is how click()
     * tells an unset rating from a set one.
     */
    private String proScore = "";
    private String storeScore = "";
    private String orderId = "";
    private String orderCode = "";

    private List<OrderInfoBean.DataBean.OrderInfoListBean> list = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initData() {
        super.initData();
        orderId = getIntent().getStringExtra("orderId");
        orderCode = getIntent().getStringExtra("orderCode");
        adapter = new OrderDetailInfoAdapter();
        // Inflated with no parent and added as the adapter footer, so it scrolls below the order
        // rows.
        View footView = View.inflate(mContext, R.layout.comment_foot_view, null);
        adapter.addFooterView(footView);
        flow_layout = footView.findViewById(R.id.flow_layout);
        editComment = footView.findViewById(R.id.edit);
        storeRating = footView.findViewById(R.id.ratingbar2);
        projectRating = footView.findViewById(R.id.ratingbar);
        count = footView.findViewById(R.id.count);

        footView.findViewById(R.id.imag_clear).setOnClickListener(this);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // Both requests run at the same time and finish independently: the tags fill the flow
        // layout and the order rows fill the adapter.
        getCommentTag();
        getOrderInfo();
    }


    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.comment), "");
    }


    @Override
    public void initListener() {
        super.initListener();
        projectRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast drops any fraction, so 3.5 stars becomes "3"; a reported rating of 0
                // gives "0", which passes the empty check.
                proScore = (int) RatingCount + "";
            }
        });
        storeRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                storeScore = (int) RatingCount + "";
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
                if (editable != null) {
                    int len = editable.length();
                    String str = editable.toString();
                    count.setText(len + "/30");
                    // Example: pasting up to 35 characters with the cursor at 35. The counter
                    // above first shows 35/30. setText below re-enters this watcher with 30
                    // characters, which sets 30/30 and skips trimming. The cursor is then clamped
                    // from 35 to 30. Because the nested call never trims, the recursion stops
                    // after one level.
                    if (len > 30) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        mNewStr = str.substring(0, 30);
                        editComment.setText(mNewStr);
                        editable = editComment.getText();

                        //新字符串的长度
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

    @OnClick({R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // The checks run in order and stop at the first missing field, so only one toast
                // appears.
                String comment = editComment.getText().toString().trim();
                if (comment.isEmpty()) {
                    ToastUtils.showShort(mContext, "请输入评论内容");
                    return;
                }
                if (proScore.isEmpty()) {
                    ToastUtils.showShort(mContext, "请选择项目评分");
                    return;
                }
                if (storeScore.isEmpty()) {
                    ToastUtils.showShort(mContext, "请选择门店评分");
                    return;
                }
                addComment(comment);
                break;
        }
    }

    private void initTagView() {


        // This local TagAdapter hides the order adapter field inside the method; it shows each
        // tag's itemName from tagList.
        TagAdapter adapter = new TagAdapter<ComplexBean.DataBean>(tagList) {

            @Override
            public View getView(FlowLayout parent, int position, ComplexBean.DataBean bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.comment_selectable_tag_layout, flow_layout, false);
                tv.setText(bean.itemName);
                return tv;
            }
        };
        flow_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                // A click toggles the position in selectPos, and the whole set is passed back to
                // the adapter so the shown selection matches it.
                if (selectPos.contains(pos)) {
                    selectPos.remove(pos);
                } else {
                    selectPos.add(pos);
                }
                adapter.setSelectedList(selectPos);
                return false;
            }
        });
        flow_layout.setAdapter(adapter);
    }

    /**
     * Positions index into tagList; they are valid only while tagList keeps the contents it had
     * when the tags were shown.
     */
    private Set<Integer> selectPos = new HashSet<>();

    /**
     * 评论标签
     */
    private void getCommentTag() {
        showLoading();
        // getBanner is called with the key "comment_item" to fetch the selectable tags.
        RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class)
                .getBanner("comment_item")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // A failure code shows the server message but keeps the old tag list;
                        // initTagView still runs on completion.
                        if (value.code.equals("100")) {
                            tagList.clear();
                            tagList.addAll(value.data);
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    // The tag view is built only on completion. After an error the flow layout
                    // gets no adapter, no tag can be picked, and the label sent is empty.
                    @Override
                    public void onComplete() {
                        hideLoading();
                        initTagView();
                    }
                });
    }

    /**
     * 评论
     */
    private void addComment(String comment) {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // getCommentLable runs when the request is built, so the tags selected at submit time are
        // the ones sent.
        service.addComment(storeScore, proScore, comment, SpUtil.getString(mContext, "user_id"), orderId, getCommentLable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        // The server message shows for both outcomes; only code "100" closes the
                        // screen.
                        ToastUtils.showShort(mContext, value.message);
                        if (value.code.equals("100")) {
                            finish();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, "评论提交失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * 订单详情
     */
    private void getOrderInfo() {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getOrderInfo(orderCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(OrderInfoBean value) {
                        if (value.code.equals("100")) {
                            list.clear();
                            list.addAll(value.data.orderInfoList);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Order rows reach the adapter only on completion; an error leaves the
                        // list empty.
                        adapter.setNewData(list);
                    }
                });
    }

    /**
     * Joins the itemCode of each selected tag with commas. Codes x and y build "x,y,", and the
     * trailing comma is cut to give "x,y"; with no selection the result is "". The order follows
     * HashSet iteration, not the order of clicks.
     */
    private String getCommentLable() {
        StringBuilder sb = new StringBuilder();
        for (Integer pos : selectPos) {
            sb.append(tagList.get(pos).itemCode + ",");
        }
        return sb.toString().isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Disposes every tracked request so that no callback touches views after the activity is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Only the footer's clear button uses this listener. Clearing the text fires the text watcher,
     * which resets the counter to 0/30.
     */
    @Override
    public void onClick(View v) {
        editComment.setText("");
    }
}
