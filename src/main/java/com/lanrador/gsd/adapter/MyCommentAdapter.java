/*
 * Binds the diaries the user commented on to feed rows. Each row shows the author, counts, up to
 * two images, and favor and focus buttons. Favor and focus taps are not handled here: each goes to
 * the OnClick set by setOnClick, with the row position and the ids and state read at bind time. A
 * tap on the row body opens the diary detail screen directly.
 */
package com.lanrador.gsd.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ReleaseDiaryBean;
import com.lanrador.gsd.ui.activity.DiaryDetailActivity;

/**
 * 我评论
 */
public class MyCommentAdapter extends BaseQuickAdapter<ReleaseDiaryBean.DataBean, BaseViewHolder> {
    /**
     * Receives favor and focus taps. It must be set before either button is tapped, because the
     * listeners call it without a check.
     */
    private OnClick mClick;

    public MyCommentAdapter() {
        super(R.layout.item_found);
    }

    public void setOnClick(OnClick click) {
        mClick = click;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReleaseDiaryBean.DataBean item, final int position) {
        ImageView head = helper.getView(R.id.head_imag);
        TextView name = helper.getView(R.id.name);
        TextView status = helper.getView(R.id.status);
        TextView comment_content = helper.getView(R.id.comment_content);
        TextView glance = helper.getView(R.id.glance);
        TextView favor = helper.getView(R.id.favor);
        TextView comment = helper.getView(R.id.comment);
        TextView foucus_on = helper.getView(R.id.foucus_on);
        ImageView iamg1 = helper.getView(R.id.imag);
        ImageView iamg2 = helper.getView(R.id.imag2);
        glance.setText(String.format(mContext.getString(R.string.glance_num), item.browseCount));
        // favoriteCount is joined to an empty string so the count reaches the format as text.
        favor.setText(String.format(mContext.getString(R.string.favor_num), "" + item.favoriteCount));
        comment_content.setText(item.content);
        // type must be non-null. "0" hides the merchant tag and the focus button. "1" shows both;
        // the button is selected and labelled focus only when concernedStatus is "0", and
        // otherwise reads had_focus.
        if (item.type.equals("0")) {
            status.setVisibility(View.GONE);
            foucus_on.setVisibility(View.GONE);
        } else if (item.type.equals("1")) {
            status.setText(mContext.getString(R.string.merchant));
            status.setVisibility(View.VISIBLE);
            foucus_on.setVisibility(View.VISIBLE);
            foucus_on.setSelected(item.concernedStatus != null && item.concernedStatus.equals("0"));
            if (item.concernedStatus != null && item.concernedStatus.equals("0")) {
                foucus_on.setText(mContext.getString(R.string.focus));
            } else {
                foucus_on.setText(mContext.getString(R.string.had_focus));
            }
        }
        // A favoriteStatus of 1 marks the diary as favored; any other number shows it as not
        // favored.
        favor.setSelected(item.favoriteStatus==1);
        foucus_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the concernedStatus bound to this row, so the receiver sees the state from
                // before the tap.
                mClick.focusOn(position, item.shopId, item.concernedStatus);
            }
        });

        favor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean is the favored state at bind time: true when favoriteStatus is 1.
                mClick.onFavor(position, item.diaryId, item.favoriteStatus==1);
            }
        });
        Glide.with(mContext).load(item.headimgUrl).into(head);
        name.setText(item.nickname);
        comment.setText(String.format(mContext.getString(R.string.comment_num), item.commentCount));
        if (item.diaryImageList != null && !item.diaryImageList.isEmpty()) {
            // One image hides the second view; two or more images show only the first two.
            if (item.diaryImageList.size() <= 1) {
                iamg2.setVisibility(View.GONE);
                Glide.with(mContext).load(item.diaryImageList.get(0).imageUrl).into(iamg1);
            } else {
                iamg2.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.diaryImageList.get(0).imageUrl).into(iamg1);
                Glide.with(mContext).load(item.diaryImageList.get(1).imageUrl).into(iamg2);
            }
        }
        helper.getView(R.id.ll_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the diary detail screen with the diary id under "id" and the category
                // under "cate_id".
                Intent intent = new Intent(mContext, DiaryDetailActivity.class);
                intent.putExtra("id", item.diaryId);
                intent.putExtra("cate_id", item.categoryId);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Callbacks that the host screen implements for the two row buttons.
     */
    public  interface OnClick {
        void onFavor(int position, String id, boolean isFavor);
        void focusOn(int position, String shopId, String concernedStatus);
    }
}
