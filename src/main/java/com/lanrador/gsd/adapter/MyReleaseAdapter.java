/*
 * Binds the user's own diaries to rows with images, review status, and edit and delete actions.
 * Row taps and the edit and delete buttons go to the OnClick set through setOnclick. Edit and row
 * taps pass the row position, and delete passes the diary id. The edit row is shown only for
 * status "1".
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ReleaseDiaryBean;

/**
 * 我发布
 */
public class MyReleaseAdapter extends BaseQuickAdapter<ReleaseDiaryBean.DataBean, BaseViewHolder> {
    /**
     * Must be set before any button or row tap, because the listeners call it directly.
     */
    private OnClick mClick;

    public MyReleaseAdapter() {
        super(R.layout.item_my_release);
    }

    public void setOnclick(OnClick click) {
        mClick = click;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReleaseDiaryBean.DataBean item, final int position) {
        TextView glanceNum = helper.getView(R.id.glance);
        TextView content = helper.getView(R.id.comment_content);
        TextView status = helper.getView(R.id.status);
        TextView edit = helper.getView(R.id.edit);
        LinearLayout ll_edit = helper.getView(R.id.ll_item);
        ImageView iamg1 = helper.getView(R.id.imag);
        ImageView iamg2 = helper.getView(R.id.imag2);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position bound to this row, captured when convert ran.
                mClick.onEdit(position);
            }
        });
        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onDel(item.diaryId);
            }
        });
        // Shows at most the first two diary images and hides the second view when there is only
        // one. With no images, both views are cleared and the second view is hidden.
        if (item.diaryImageList != null && !item.diaryImageList.isEmpty()) {
            if (item.diaryImageList.size() <= 1) {
                iamg2.setVisibility(View.GONE);
                Glide.with(mContext).load(item.diaryImageList.get(0).imageUrl).into(iamg1);
            } else {
                iamg2.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.diaryImageList.get(0).imageUrl).into(iamg1);
                Glide.with(mContext).load(item.diaryImageList.get(1).imageUrl).into(iamg2);
            }
        } else {
            iamg2.setVisibility(View.GONE);
            Glide.with(mContext).load((String) null).into(iamg1);
            Glide.with(mContext).load((String) null).into(iamg2);
        }
        // Status "0" and "2" show the pending or rejected label and hide the edit row. "1" hides
        // the label and shows the edit row. A null or other status leaves both views unchanged.
        if (item.status != null) {
            switch (item.status) {
                case "0":
                    status.setVisibility(View.VISIBLE);
                    ll_edit.setVisibility(View.GONE);
                    status.setText(mContext.getString(R.string.not_verify));
                    break;
                case "1":
                    status.setVisibility(View.GONE);
                    ll_edit.setVisibility(View.VISIBLE);
                    status.setText(mContext.getString(R.string.verified));
                    break;
                case "2":
                    status.setVisibility(View.VISIBLE);
                    ll_edit.setVisibility(View.GONE);
                    status.setText(mContext.getString(R.string.verify_reject));
                    break;
            }
        }
        // favoriteCount is joined to an empty string so it reaches the format as text.
        glanceNum.setText(String.format(mContext.getString(R.string.favor_num), "" + item.favoriteCount));
        content.setText(item.content);
        // A tap on the row body only reports its position; the receiver decides what to open.
        helper.getView(R.id.ll_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onItemClick(position);
            }
        });
    }
    /**
     * Callbacks that the host screen implements for edit, delete and opening a row.
     */
    public  interface OnClick {
        void onEdit(int position);
        void onDel(String id);
        void onItemClick(int position);
    }
}
