/*
 * Shows one item's details in a single RecyclerView made of head info, comments and related items.
 * ProjectDetailImpl loads them and calls back through the ProjectDetailView methods. Each callback
 * appends to a list that this activity owns and shares with the adapter, then notifies it. The
 * "type" extra decides which requests run and how the bottom bar looks. The bottom bar handles
 * ordering, dialing the service phone and toggling the collected state.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.ProjectDetailAdapter;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommentBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ProjectHeadBean;
import com.lanrador.gsd.presenter.impl.ProjectDetailImpl;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.view.ProjectDetailView;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

import java.util.ArrayList;
import java.util.List;

public class ProjectDeatilActivity extends BaseWhiteBarActivity implements ProjectDetailView {

    @BindView(R.id.had_subscrib)
    TextView btn;
    @BindView(R.id.imag2)
    ImageView collect;
    @BindView(R.id.donate)
    TextView donate;
    /**
     * These three lists are handed to the adapter's constructor, which reads the same instances,
     * so they must be changed in place, never reassigned.
     */
    private List<ComplexBean.DataBean> dataList = new ArrayList<>();
    private List<ProjectHeadBean> headInfo = new ArrayList<>();
    private List<CommentBean.DataBean> comment = new ArrayList<>();
    private ProjectDetailAdapter mAdapter;
    private String mItemId;
    //区分是否是活动页面
    private String pageType;
    private ProjectDetailImpl mPresenter;
    @BindView(R.id.recy)
    RecyclerView recy;
    private int count;
    /**
     * Mirrors the selected state of collect and decides whether a tap collects or cancels.
     */
    private boolean isCollected = false;
    private Dialog dialog;

    @Override
    public int initLayoutId() {
        return R.layout.activity_project_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // itemId keys every presenter request and is forwarded to the order and comment screens.
        mItemId = getIntent().getStringExtra("itemId");
        pageType = getIntent().getStringExtra("type");
        // The presenter gets this activity as its view and reports results through the update
        // methods.
        mPresenter = new ProjectDetailImpl(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The first update callback to arrive hides this indicator.
        showLoading();
        setTitleBarTitle(R.drawable.back, getString(R.string.project_detail), "");
        mAdapter = new ProjectDetailAdapter(this, mContext, headInfo, comment, dataList);
        recy.setAdapter(mAdapter);
        recy.setLayoutManager(new LinearLayoutManager(this));
        // The null check covers a missing type extra. On the activity page no related items are
        // loaded, the buy button turns green with new text, donate is shown and collect is hidden.
        if (pageType != null && pageType.equals("activity_page")) {
            mPresenter.getData(mItemId);
            mPresenter.getComment(mItemId);
            btn.setBackgroundColor(getResources().getColor(R.color.green));
            btn.setText("立即抢购");
            donate.setVisibility(View.VISIBLE);
            collect.setVisibility(View.GONE);
        } else {
            mPresenter.getData(mItemId);
            mPresenter.getComment(mItemId);
            mPresenter.getProjectHotItem(mItemId);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        // The adapter reports a tap on "all comments", which opens AllCommentActivity for the same
        // itemId.
        mAdapter.setOnclick(new ProjectDetailAdapter.Onclick() {
            @Override
            public void onAllCommentClick() {
                Intent intent = new Intent(mContext, AllCommentActivity.class);
                intent.putExtra("itemId", mItemId);
                mContext.startActivity(intent);
            }
        });
    }

    @OnClick({R.id.had_subscrib, R.id.imag,R.id.donate,R.id.imag2})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.had_subscrib:
                // A visitor who is not logged in is sent to login with a toast, and no order
                // screen opens.
                if (Utils.notLogin(mContext)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    ToastUtils.showShort(mContext, getString(R.string.please_login));
                } else {
                    Intent intent = new Intent(this, ConfirmOrderActivity.class);
                    intent.putExtra("itemid", mItemId);
                    // Head data goes along only if it has loaded, so ConfirmOrderActivity can
                    // receive the item id without "data".
                    if (headInfo.size() > 0) {
                        intent.putExtra("data", headInfo.get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.imag:
                showTipDialog();
                break;
                case R.id.imag2:
                    // Here a visitor who is not logged in only sees a toast, with no jump to
                    // login.
                    if (Utils.notLogin(mContext)) {
                    ToastUtils.showShort(mContext, "请先登录");
                } else {
                    // The presenter reports the outcome through updataCollectStatus, which updates
                    // isCollected.
                    if (!isCollected) {
                        mPresenter.collect(mItemId);
                    } else {
                        mPresenter.cancelCollect(mItemId);
                    }
                }
                    break;

        }
    }

    private void showTipDialog() {
        // The dialog text asks whether to dial the service number; the left button cancels and the
        // right one dials.
        final CustomNormalDialog dialog = new CustomNormalDialog(this, "是否拨号 " + getString(R.string.service_phone) + " ？", getString(R.string.cancel), getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                // ACTION_DIAL opens the dialer with the number filled in but places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ProjectDeatilActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter dispose of its pending requests before the activity is torn down.
        mPresenter.dispose();
        super.onDestroy();
    }

    @Override
    public void updateHeadInfo(List<ProjectHeadBean> projectInfo) {
        hideLoading();
        // Appends rather than replaces, so a second delivery would add duplicate head rows.
        headInfo.addAll(projectInfo);
        mAdapter.notifyDataSetChanged();
        if (!projectInfo.isEmpty()) {
            ProjectHeadBean.DataBean dataBean = projectInfo.get(0).data;
            // The status is parsed as a float: "1" gives true, while "0" or null gives false, and
            // a non-numeric string throws NumberFormatException.
            isCollected = dataBean.collectionItemStatus != null && Float.parseFloat(dataBean.collectionItemStatus) > 0;
            collect.setSelected(isCollected);
        }
    }

    @Override
    public void updateComment(List<CommentBean.DataBean> dataBeen) {
        hideLoading();
        comment.addAll(dataBeen);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateItem(List<ComplexBean.DataBean> data) {
        hideLoading();
        dataList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updataCollectStatus(boolean col) {
        // Keeps the icon and the flag in step, so the next tap sends the opposite request.
        collect.setSelected(col);
        isCollected = col;
    }
}
