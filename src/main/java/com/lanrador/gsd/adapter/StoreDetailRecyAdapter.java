/*
 * Builds a two-type list where headCount decides whether a header row exists, and every position
 * past it maps to mDataList by subtracting that count. The header is filled by bindHead from the
 * first head bean; item rows borrow ProjectDetailAdapter.ItemViewHolder and its bind. Header taps
 * on follow and location go out through Onclick, while the phone button starts the dialer itself,
 * so setOnclick must come before the header can be tapped.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.StoreDetailBean;

import java.util.List;

/**
 * 门店详情
 * StoreDetailActivity's list: row 0 is the store header (picture, name, score, follow button,
 * address with the navigation link, phone, intro) once it has loaded, every later row one of the
 * store's items, which opens that item's detail page. The lists are the activity's own; it calls
 * notifyDataSetChanged after each change.
 */
public class StoreDetailRecyAdapter extends RecyclerView.Adapter {
    /**
     * Only compared with each other in onCreateViewHolder, so any two distinct values work.
     */
    private static final int HEAD = 1000;
    private static final int ITEM = 2000;

    private Context mContext;
    private LayoutInflater inflater;
    private List<ComplexBean.DataBean> mDataList;
    private List<StoreDetailBean.DataBean> mHeadList;
    private Onclick mOnclick;

    public StoreDetailRecyAdapter(Context context, List<ComplexBean.DataBean> dataList,
                                  List<StoreDetailBean.DataBean> headList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mDataList = dataList;
        mHeadList = headList;
    }

    /**
     * The header's follow and location listeners call mOnclick without a null check.
     */
    public void setOnclick(Onclick onclick) {
        mOnclick = onclick;
    }

    private int headCount() {
        // 1 only when the first head bean is present. With no header and 5 items getItemCount is
        // 5; with a loaded header it is 6 and item k sits at position k+1.
        return mHeadList.isEmpty() || mHeadList.get(0) == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headCount() ? HEAD : ITEM;
    }

    @Override
    public int getItemCount() {
        return headCount() + mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            return new HeadViewHolder(inflater.inflate(R.layout.item_store_detail_head, parent, false));
        }
        // Any type other than HEAD gets an item holder, filled by
        // ProjectDetailAdapter.ItemViewHolder.bind.
        return new ProjectDetailAdapter.ItemViewHolder(inflater.inflate(R.layout.item_project_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shifting by headCount maps position 1 to mDataList.get(0) when the header is shown, and
        // position 0 to it when not.
        if (getItemViewType(position) == HEAD) {
            bindHead((HeadViewHolder) holder, mHeadList.get(0));
        } else {
            ((ProjectDetailAdapter.ItemViewHolder) holder).bind(mContext, mDataList.get(position - headCount()));
        }
    }

    private void bindHead(HeadViewHolder holder, final StoreDetailBean.DataBean bean) {
        String url = bean.pictureUrl;
        // Falls back to the first shop image only when pictureUrl is empty and the image list has
        // entries.
        if (TextUtils.isEmpty(url) && bean.shopImgList != null && !bean.shopImgList.isEmpty()) {
            url = bean.shopImgList.get(0).imgUrl;
        }
        Glide.with(mContext).load(url).placeholder(R.drawable.banner_def).into(holder.imag);
        holder.name.setText(bean.name);
        // An absent or empty score shows 0; otherwise the string is parsed, so "4.5" sets a rating
        // of 4.5.
        holder.ratingbar.setRating(bean.shopScore == null || bean.shopScore.isEmpty() ? 0 : Float.parseFloat(bean.shopScore));
        holder.desc.setText(bean.intro);
        holder.desc.setVisibility(TextUtils.isEmpty(bean.intro) ? View.GONE : View.VISIBLE);
        // Final so the location listener can capture it; the same text is shown and passed to
        // onLocationClick.
        final String address = TextUtils.isEmpty(bean.detailAddress) ? bean.address : bean.detailAddress;
        holder.address.setText(address);
        holder.phone.setText(bean.phone);

        // shopStatus "1" is followed. The boolean passed on asks to follow (true) or unfollow.
        final boolean focused = "1".equals(bean.shopStatus);
        // Selected exactly while the store is not followed, the state in which the button offers
        // to follow.
        holder.focus.setSelected(!focused);
        holder.focus.setText(mContext.getString(focused ? R.string.had_focus : R.string.focus));
        holder.focus.setTextColor(mContext.getResources().getColor(focused ? R.color.gray : R.color.main_theme_color));
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the state captured at bind time; nothing here updates
                // shopStatus, so the button only changes when the row is bound again.
                mOnclick.onFocusClick(!focused);
            }
        });

        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity splits the coordinate as "lon,lat", so a store without one has no
                // route to offer.
                if (bean.coordinate != null && bean.coordinate.contains(",")) {
                    // A store without cityVO passes an empty city name rather than null.
                    mOnclick.onLocationClick(bean.coordinate, address,
                            bean.cityVO == null ? "" : bean.cityVO.cityName);
                }
            }
        });
        holder.dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.phone)) {
                    // ACTION_DIAL only fills the number into the dialer.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.phone));
                    // Required when mContext is not an Activity, since starting an activity from
                    // another context needs a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up the header views once per holder, so bindHead only sets values.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView imag, dial;
        TextView name, focus, desc, address, phone;
        RatingBar ratingbar;
        View location;

        public HeadViewHolder(View itemView) {
            super(itemView);
            imag = itemView.findViewById(R.id.imag);
            name = itemView.findViewById(R.id.name);
            focus = itemView.findViewById(R.id.foucus_on);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            desc = itemView.findViewById(R.id.desc);
            location = itemView.findViewById(R.id.location);
            address = itemView.findViewById(R.id.address);
            phone = itemView.findViewById(R.id.phone);
            dial = itemView.findViewById(R.id.dial);
        }
    }

    /**
     * onLocationClick gets the store's "lon,lat" coordinate, its address and city;
     * onFocusClick(true) asks to follow the store, false to unfollow it.
     */
    public interface Onclick {
        void onLocationClick(String coordinate, String address, String cityName);

        void onFocusClick(boolean shopStatus);
    }
}
