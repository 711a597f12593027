/*
 * Shows diary comment replies as one text line of the form name1 + " 回复 " + name2 + content, with
 * each name covered by a clickable blue span. Each bind builds a SpannableStringBuilder, places a
 * TextClick over each name and enables LinkMovementMethod so the spans receive taps. A tap on the
 * first name is passed to the OnCommentReplyClick listener set with setOnReplyListener.
 */
package com.lanrador.gsd.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;

public class CommentDetailAdapter extends BaseQuickAdapter<DiaryDetailCommentBean.DataBean.DiaryReplyListBean, BaseViewHolder> {


    public CommentDetailAdapter() {
        super(R.layout.item_comment_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryDetailCommentBean.DataBean.DiaryReplyListBean item, int position) {

        TextView tvContent = helper.getView(R.id.content);
        String name1 = item.nickname == null ? "" : item.nickname;
        String name2 = item.replyName == null ? "" : item.replyName;
        String content = item.content;
        String result = name1 + " 回复 " + name2 + content;

        // A null nickname or replyName is drawn as an empty name. If span setup throws, the catch
        // skips setText, so the view keeps its earlier text.
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(result);
            ClickableSpan clickOne = new TextClick(1, item.nickname, item.fromUid, item.drId, item.dcId);
            // The first span covers exactly name1; when nickname is null, name1 is empty and the
            // span has zero length.
            builder.setSpan(clickOne, 0, name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickTwo = new TextClick(2, item.nickname, item.fromUid, item.drId, item.dcId);
            // The second span starts after name1 plus the 4 characters of " 回复 " (space, two
            // characters, space); e.g. name1 "Ann" and name2 "Bo" give a span from 7 to 9.
            builder.setSpan(clickTwo, name1.length() + 4, (name1.length() + 4 + name2.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what routes touches on the text to the ClickableSpan objects.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(builder);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the ids of one reply, captured at bind time, and only forwards a tap to the listener
     * when mType is 1.
     */
    private class TextClick extends ClickableSpan {
        // 1 - 回复人 2 - 被回复人
        private int mType;
        private String mNickname;
        private String mFromUid;
        private String drId, mDcId;

        public TextClick(int type, String nickname, String fromUid, String drid, String dcId) {
            mType = type;
            mNickname = nickname;
            mFromUid = fromUid;
            drId = drid;
            mDcId = dcId;
        }

        @Override
        public void onClick(View widget) {
            if (mType == 1) {
                mClick.nameOneClick(mNickname, mFromUid, drId, mDcId);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the names get the blue1 colour but not ClickableSpan's
            // default underline.
            ds.setColor(mContext.getResources().getColor(R.color.blue1));
        }
    }

    private OnCommentReplyClick mClick;

    public void setOnReplyListener(OnCommentReplyClick listener) {
        mClick = listener;
    }

    public interface OnCommentReplyClick {
        void nameOneClick(String nickname, String fromUid, String drid, String dcId);
    }
}
