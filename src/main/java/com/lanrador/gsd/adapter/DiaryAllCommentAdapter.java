/*
 * Renders each diary comment with the author's avatar, name, time, text, like and reply counts,
 * and a nested list of replies. Each bind builds a new CommentDetailAdapter for the inner list.
 * Taps on reply names, the comment view and the like view all go to the Onclick listener set
 * through setOnclick. The like view's selected state follows thumbsUpStatus, where any value other
 * than 0 means liked.
 */
package com.lanrador.gsd.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;

public class DiaryAllCommentAdapter extends BaseQuickAdapter<DiaryDetailCommentBean.DataBean, BaseViewHolder> {
    private Onclick mOnclick;

    public DiaryAllCommentAdapter() {
        super(R.layout.diary_all_comment_item);
    }

    public void setOnclick(Onclick onclick) {
        mOnclick = onclick;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DiaryDetailCommentBean.DataBean item, int position) {

        ImageView iamg = (ImageView) helper.getView(R.id.imag);
        TextView name = (TextView) helper.getView(R.id.name);
        TextView time = (TextView) helper.getView(R.id.time);
        TextView favor = (TextView) helper.getView(R.id.favor);
        TextView comment = (TextView) helper.getView(R.id.comment);
        TextView content = (TextView) helper.getView(R.id.comment_content);
        RecyclerView recy = (RecyclerView) helper.getView(R.id.recy);
        Glide.with(mContext).load(item.headimgUrl).into(iamg);
        name.setText(item.nickname);
        time.setText(item.createDateStr);
        content.setText(item.content);
        favor.setText(item.thumbsUpCount);
        comment.setText(item.commentCount);
        favor.setSelected(!item.thumbsUpStatus.equals("0"));
        // A fresh inner adapter and layout manager are created on every bind, so the reply rows
        // are rebuilt from diaryReplyList each time.
        CommentDetailAdapter adapter = new CommentDetailAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        adapter.setNewData(item.diaryReplyList);
        adapter.setOnReplyListener(new CommentDetailAdapter.OnCommentReplyClick() {
            @Override
            public void nameOneClick(String nickname, String fromUid, String drId, String dcId) {
                mOnclick.onReplyComment(nickname, fromUid, drId, dcId);
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the comment's dcId as the parent id and its wuId as fromUid, in the order
                // doComment declares.
                mOnclick.doComment(item.dcId, item.wuId, item.nickname);
            }
        });
        favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the liked state the item holds at click time, and the listener decides
                // whether to like or unlike.
                mOnclick.doFavor(item.dcId, !item.thumbsUpStatus.equals("0"));
            }
        });

    }

    /**
     * Callbacks from a comment row: replying to a nested reply, replying to the comment itself,
     * and toggling its like.
     */
    public interface Onclick {
        void onReplyComment(String nickname, String fromUid, String drId, String dcId);

        void doComment(String pid, String fromUid, String nickName);

        void doFavor(String dcId, boolean favor);
    }

}
