/*
 * Backs a RecyclerView with two row types: a header at adapter position 0 built from the user map,
 * then one row per MineItemBean, so adapter position equals list index plus one. Clicks go out
 * through the single OnItemClick listener. The header's two buttons call subscribClick and
 * cardCoupClick, and a list row calls onItemClick with its list index. Changes to the list or map
 * appear only after the adapter is notified, since both are read on every bind.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.MineItemBean;

import java.util.List;
import java.util.Map;

/**
 * 我的
 * MineFragment's list: row 0 is the user header (avatar, nickname, phone, points and the orders
 * and card/coupon buttons), every later row one MineItemBean. The list and the user map are the
 * fragment's own, refilled in place; an empty map shows the logged-out header.
 */
public class MineRecyAdapter extends RecyclerView.Adapter {
    /**
     * View type codes; they only need to differ, since onCreateViewHolder compares the value
     * getItemViewType returned.
     */
    private static final int HEAD = 1000;
    private static final int ITEM = 2000;

    private Context mContext;
    private LayoutInflater inflater;
    private List<MineItemBean> mList;
    private Map<String, String> mUserInfo;
    /**
     * Must be set through setOnItemClick before the user can tap anything, because every click
     * handler calls it directly.
     */
    private OnItemClick mOnItemClick;

    public MineRecyAdapter(Context context, List<MineItemBean> list, Map<String, String> userInfoMap) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mList = list;
        mUserInfo = userInfoMap;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so it is shown even when the list is empty.
        return position == 0 ? HEAD : ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; an empty list still yields a count of 1.
        return mList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            return new HeadViewHolder(inflater.inflate(R.layout.item_mine_head, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_mine_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeadViewHolder head = (HeadViewHolder) holder;
            // The logged-in branch sets phone and point back to VISIBLE because a recycled header
            // may have been hidden by an earlier logged-out bind.
            if (mUserInfo.isEmpty()) {
                head.name.setText(mContext.getString(R.string.please_login));
                head.phone.setVisibility(View.GONE);
                head.point.setVisibility(View.GONE);
                head.head.setImageResource(R.drawable.head_def);
            } else {
                head.name.setText(mUserInfo.get("nickname"));
                head.phone.setText(mUserInfo.get("phone"));
                head.phone.setVisibility(View.VISIBLE);
                String point = mUserInfo.get("totalIntefral");
                // A missing points value shows as "0"; for example, totalIntefral "120" fills the
                // point_value format with "120".
                head.point.setText(String.format(mContext.getString(R.string.point_value), point == null ? "0" : point));
                head.point.setVisibility(View.VISIBLE);
                // dontAnimate loads the avatar without Glide's transition, and the default head
                // picture shows until it arrives.
                Glide.with(mContext)
                        .load(mUserInfo.get("headPortraitUrl"))
                        .dontAnimate()
                        .placeholder(R.drawable.head_def)
                        .into(head.head);
            }
        } else {
            ItemViewHolder item = (ItemViewHolder) holder;
            // Shifted by one for the header row; for example, adapter position 3 reads list index
            // 2.
            MineItemBean bean = mList.get(position - 1);
            item.name.setText(bean.name);
            item.info.setText(bean.info);
            item.icon.setImageResource(bean.iconId);
            // showBlock puts a gap above the row (the start of a group); showBottomBlock one below
            // it (the last row).
            item.topBlock.setVisibility(bean.showBlock ? View.VISIBLE : View.GONE);
            item.bottomBlock.setVisibility(bean.showBottomBlock ? View.VISIBLE : View.GONE);
        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name, phone, point, subscrib, cardCoupon;

        public HeadViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head_imag);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            point = itemView.findViewById(R.id.tv_point);
            subscrib = itemView.findViewById(R.id.subscrib);
            cardCoupon = itemView.findViewById(R.id.card_coupon);
            // The button texts do not depend on data, so they are set once when the holder is
            // created rather than on each bind.
            subscrib.setText(mContext.getString(R.string.mine_subscribe));
            cardCoupon.setText(mContext.getString(R.string.my_card_coupon));
            subscrib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClick.subscribClick();
                }
            });
            cardCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClick.cardCoupClick();
                }
            });
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View topBlock, bottomBlock;
        ImageView icon;
        TextView name, info;

        public ItemViewHolder(View itemView) {
            super(itemView);
            topBlock = itemView.findViewById(R.id.line1);
            bottomBlock = itemView.findViewById(R.id.line2);
            icon = itemView.findViewById(R.id.imag);
            name = itemView.findViewById(R.id.name);
            info = itemView.findViewById(R.id.info);
            itemView.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or the data
                    // has changed but not yet been laid out; such taps are dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The header is not in the list, so list index = adapter position - 1.
                        mOnItemClick.onItemClick(position - 1);
                    }
                }
            });
        }
    }

    /**
     * onItemClick gets the index in the fragment's list, not the adapter position.
     */
    public interface OnItemClick {
        void onItemClick(int position);

        void subscribClick();

        void cardCoupClick();
    }
}
