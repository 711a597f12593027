/*
 * Lays out one RecyclerView from three lists: the first header bean, the comment list and the
 * related-item list. Row positions are recomputed from the lists' current sizes on every call,
 * never stored. headCount, contentCount, commentTitlePos and itemStart mark the section
 * boundaries. getItemViewType uses them to pick a row type, and onBindViewHolder uses them to turn
 * a position into a list index. Prices, bookings and scores are formatted by static helpers that
 * ItemViewHolder shares.
 */
package com.lanrador.gsd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.CommentBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ProjectHeadBean;
import com.lanrador.gsd.ui.activity.ProjectDeatilActivity;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.Utils;

import java.util.List;

/**
 * 项目详情
 * ProjectDeatilActivity's list, in this order: the item header (picture, name, intro, price,
 * bookings, duration, score) once it has loaded, the item's description when it has one, the
 * comment title row whose "all comments" link calls Onclick.onAllCommentClick, the comment
 * preview, and the related items, each opening its own detail page. The lists are the activity's
 * own; it calls notifyDataSetChanged after each change.
 */
public class ProjectDetailAdapter extends RecyclerView.Adapter {
    private static final int HEAD = 1000;
    private static final int CONTENT = 2000;
    private static final int COMMENT_TITLE = 3000;
    private static final int COMMENT = 4000;
    private static final int ITEM = 5000;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Only the data of the first ProjectHeadBean is read; an empty list or null data removes the
     * header and description rows.
     */
    private List<ProjectHeadBean> mHeadInfo;
    private List<CommentBean.DataBean> mComment;
    private List<ComplexBean.DataBean> mDataList;
    /**
     * Must be set before the comment title row can be tapped, since its click handler calls it
     * directly.
     */
    private Onclick mOnclick;

    public ProjectDetailAdapter(Activity activity, Context context, List<ProjectHeadBean> headInfo,
                                List<CommentBean.DataBean> comment, List<ComplexBean.DataBean> dataList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mHeadInfo = headInfo;
        mComment = comment;
        mDataList = dataList;
    }

    public void setOnclick(Onclick onclick) {
        mOnclick = onclick;
    }

    private ProjectHeadBean.DataBean head() {
        // Returns null both before loading and when the first bean has no data; callers treat the
        // two cases the same.
        return mHeadInfo.isEmpty() ? null : mHeadInfo.get(0).data;
    }

    private int headCount() {
        return head() == null ? 0 : 1;
    }

    private int contentCount() {
        ProjectHeadBean.DataBean head = head();
        // The description row needs both a loaded header and a non-empty itemContent.
        return head == null || TextUtils.isEmpty(head.itemContent) ? 0 : 1;
    }

    private int commentTitlePos() {
        // The comment title follows the header and description. It sits at 0, 1 or 2 depending on
        // which of those exist, and it is always present.
        return headCount() + contentCount();
    }

    /**
     * For example, with a header, itemContent set and 3 comments, commentTitlePos is 2 and
     * itemStart is 2 + 1 + 3 = 6. Comments then occupy positions 3 to 5, and related items start
     * at 6.
     */
    private int itemStart() {
        return commentTitlePos() + 1 + mComment.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in section order, and each assumes the earlier ones failed, so the ranges
        // never overlap.
        if (position < headCount()) {
            return HEAD;
        } else if (position < commentTitlePos()) {
            // This range is either empty or only position 1, because a description row exists only
            // when a header row does.
            return CONTENT;
        } else if (position == commentTitlePos()) {
            return COMMENT_TITLE;
        } else if (position < itemStart()) {
            return COMMENT;
        }
        return ITEM;
    }

    @Override
    public int getItemCount() {
        // Always at least 1: with nothing loaded and no items, the comment title is the only row.
        return itemStart() + mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEAD:
                return new HeadViewHolder(inflater.inflate(R.layout.item_project_detail_head, parent, false));
            case CONTENT:
                return new ContentViewHolder(inflater.inflate(R.layout.item_project_detail_content, parent, false));
            case COMMENT_TITLE:
                return new CommentTitleViewHolder(inflater.inflate(R.layout.item_project_detail_comment_title, parent, false));
            case COMMENT:
                return new CommentViewHolder(inflater.inflate(R.layout.item_project_detail_comment, parent, false));
            default:
                // ITEM and any other code fall here; getItemViewType returns no other value.
                return new ItemViewHolder(inflater.inflate(R.layout.item_project_detail_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position using the same boundaries, so it matches the
        // holder created for this row.
        switch (getItemViewType(position)) {
            case HEAD:
                bindHead((HeadViewHolder) holder, head());
                break;
            case CONTENT:
                ((ContentViewHolder) holder).web.loadDataWithBaseURL(null, toPage(head().itemContent), "text/html", "utf-8", null);
                break;
            case COMMENT_TITLE:
                CommentTitleViewHolder title = (CommentTitleViewHolder) holder;
                ProjectHeadBean.DataBean head = head();
                if (head != null && !TextUtils.isEmpty(head.itemCommentNum)) {
                    // For example, itemCommentNum "12" gives the comment string followed by
                    // "(12)"; a missing count shows the plain comment string.
                    title.title.setText(mContext.getString(R.string.comment) + "(" + head.itemCommentNum + ")");
                } else {
                    title.title.setText(mContext.getString(R.string.comment));
                }
                break;
            case COMMENT:
                // The index is counted from the row after the title; for example, position 4 with
                // the title at 2 reads comment 1.
                bindComment((CommentViewHolder) holder, mComment.get(position - commentTitlePos() - 1));
                break;
            case ITEM:
                ((ItemViewHolder) holder).bind(mContext, mDataList.get(position - itemStart()));
                break;
        }
    }

    private void bindHead(HeadViewHolder holder, ProjectHeadBean.DataBean bean) {
        // Tries pictureUrl first, then itemPictureUrl, then imageUrl; the last is used even if it
        // is empty.
        String url = !TextUtils.isEmpty(bean.pictureUrl) ? bean.pictureUrl
                : !TextUtils.isEmpty(bean.itemPictureUrl) ? bean.itemPictureUrl : bean.imageUrl;
        Glide.with(mContext).load(url).placeholder(R.drawable.banner_def).into(holder.imag);
        holder.name.setText(bean.name);
        holder.desc.setText(bean.intro);
        // Hidden when intro is empty so the layout has no blank line; set visible again on rebind
        // because holders are recycled.
        holder.desc.setVisibility(TextUtils.isEmpty(bean.intro) ? View.GONE : View.VISIBLE);
        // A first order (isFirst and orderCount both "0") pays medicalPrice; the shop price is
        // then shown struck through beside it. ConfirmOrderActivity charges the same way.
        if ("0".equals(bean.isFirst) && "0".equals(bean.orderCount)) {
            // Missing prices go through text() and reach Utils.settle as "0".
            holder.price.setText(String.format(mContext.getString(R.string.price), Utils.settle(text(bean.medicalPrice))));
            holder.realPrice.setText(String.format(mContext.getString(R.string.price), Utils.settle(text(bean.price))));
            holder.realPrice.setVisibility(View.VISIBLE);
        } else {
            holder.price.setText(String.format(mContext.getString(R.string.price), Utils.settle(text(bean.price))));
            holder.realPrice.setVisibility(View.GONE);
        }
        // Fills the subscribed format with the booking count from reservations().
        holder.num.setText(String.format(mContext.getString(R.string.subscribed),
                reservations(bean.reservationCount, bean.defaultReservationCount)));
        if (TextUtils.isEmpty(bean.serviceTime)) {
            // Hidden without a serviceTime; the else branch restores visibility for recycled
            // holders.
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(String.format(mContext.getString(R.string.time_min), bean.serviceTime));
        }
        // Null or empty scores give an empty rating bar.
        holder.ratingbar.setRating(score(bean.itemScore));
    }

    private void bindComment(CommentViewHolder holder, CommentBean.DataBean item) {
        // With no avatar URL the default is set directly, without a Glide load.
        if (TextUtils.isEmpty(item.headimgUrl)) {
            holder.imag.setImageResource(R.drawable.head_def);
        } else {
            Glide.with(mContext).load(item.headimgUrl).dontAnimate().placeholder(R.drawable.head_def).into(holder.imag);
        }
        holder.name.setText(item.commentUser);
        // The raw comment time goes through showTime, which converts digit-only values to a date
        // string.
        holder.time.setText(showTime(item.commentTime));
        holder.content.setText(item.content);
        holder.ratingbar.setRating(score(item.itemScore));
        // commentLabel is comma-separated, e.g. "a,b".
        if (TextUtils.isEmpty(item.commentLabel)) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            // Each comma becomes two spaces, so labels display side by side.
            holder.label.setText(item.commentLabel.replace(",", "  "));
        }
    }

    private static String text(String value) {
        // Null or empty becomes "0", so prices and counts always reach Utils.settle and
        // DecimalUtil.add as a number string.
        return value == null || value.isEmpty() ? "0" : value;
    }

    /**
     * Bookings shown = reservationCount plus defaultReservationCount when the latter is set.
     */
    private static String reservations(String count, String defaultCount) {
        if (defaultCount == null || defaultCount.isEmpty()) {
            return Utils.settle(text(count));
        }
        // A missing count counts as "0"; defaultCount is passed as given because it was just
        // checked to be non-empty.
        return Utils.settle(DecimalUtil.add(text(count), defaultCount));
    }

    private static float score(String score) {
        // Any other string must parse as a float. "4.5" gives 4.5, while a non-numeric value
        // throws NumberFormatException.
        return score == null || score.isEmpty() ? 0 : Float.parseFloat(score);
    }

    /**
     * commentTime comes either as milliseconds or already formatted; only the former is converted.
     */
    private static String showTime(String time) {
        // Only all-digit strings are converted. Null, or a string with any other character such as
        // a dash or colon, is returned unchanged.
        if (time != null && time.matches("\\d+")) {
            return DateUtils.getStrTime(time);
        }
        return time;
    }

    /**
     * Wraps the description so its pictures fit the screen width; plain text keeps its line breaks.
     */
    private static String toPage(String content) {
        // Wraps the description the same way as PointGoodsDetailAdapter.toPage; text with any "<"
        // is passed through as HTML, anything else is escaped and has its newlines turned into
        // <br/>.
        if (!content.contains("<")) {
            content = TextUtils.htmlEncode(content).replace("\n", "<br/>");
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style>"
                + "</head><body>" + content + "</body></html>";
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView imag;
        TextView name, desc, price, realPrice, num, time;
        RatingBar ratingbar;

        public HeadViewHolder(View itemView) {
            super(itemView);
            imag = itemView.findViewById(R.id.imag);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
            price = itemView.findViewById(R.id.price);
            realPrice = itemView.findViewById(R.id.real_price);
            // The strike-through does not depend on data, so it is set once; binds only decide
            // whether the view is visible.
            realPrice.setPaintFlags(realPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            num = itemView.findViewById(R.id.num);
            time = itemView.findViewById(R.id.time);
            ratingbar = itemView.findViewById(R.id.ratingbar);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        WebView web;

        public ContentViewHolder(View itemView) {
            super(itemView);
            TextView title = itemView.findViewById(R.id.title);
            // Fixed section title, set once when the holder is created.
            title.setText(mContext.getString(R.string.project_detail));
            web = itemView.findViewById(R.id.content);
        }
    }

    private class CommentTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public CommentTitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            TextView more = itemView.findViewById(R.id.more);
            more.setText(mContext.getString(R.string.all_comment1));
            // The whole title row is clickable, not only the "more" text.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnclick.onAllCommentClick();
                }
            });
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView imag;
        TextView name, time, label, content;
        RatingBar ratingbar;

        public CommentViewHolder(View itemView) {
            super(itemView);
            imag = itemView.findViewById(R.id.imag);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            label = itemView.findViewById(R.id.info);
            content = itemView.findViewById(R.id.comment_content);
            ratingbar = itemView.findViewById(R.id.ratingbar2);
        }
    }

    /** An item row (item_project_detail_item); StoreDetailRecyAdapter lists the store's items with it too. */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imag;
        TextView name, desc, price, realPrice, num;
        RatingBar ratingbar;

        ItemViewHolder(View itemView) {
            super(itemView);
            imag = itemView.findViewById(R.id.imag);
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
            price = itemView.findViewById(R.id.price);
            realPrice = itemView.findViewById(R.id.real_price);
            realPrice.setPaintFlags(realPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            num = itemView.findViewById(R.id.num);
            ratingbar = itemView.findViewById(R.id.ratingbar);
        }

        /**
         * Sets a new click listener on every bind, replacing the previous one, so a recycled row
         * opens the item it now shows.
         */
        void bind(final Context context, final ComplexBean.DataBean item) {
            Glide.with(context).load(item.pictureUrl).placeholder(R.drawable.imag_def).into(imag);
            name.setText(item.name);
            desc.setText(item.intro);
            // Same prices as the home list: a first order shows medicalPrice, with the shop price
            // struck through.
            if ("0".equals(item.isFirst) && "0".equals(item.orderCount)) {
                // Missing prices pass through text() as "0" before Utils.settle formats them.
                price.setText(String.format(context.getString(R.string.price), Utils.settle(text(item.medicalPrice))));
                realPrice.setText(String.format(context.getString(R.string.price), Utils.settle(text(item.price))));
                realPrice.setVisibility(View.VISIBLE);
            } else {
                price.setText(String.format(context.getString(R.string.price), Utils.settle(text(item.price))));
                realPrice.setVisibility(View.GONE);
            }
            num.setText(String.format(context.getString(R.string.subscribed),
                    reservations(item.reservationCount, item.defaultReservationCount)));
            // Uses the same score parsing as the header, so an empty score shows an empty bar.
            ratingbar.setRating(score(item.itemScore));
            // Opens the item's own detail page, with the "itemId" extra the other item lists send.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectDeatilActivity.class);
                    // The item captured here is the one bound last, because each bind replaces the
                    // listener.
                    intent.putExtra("itemId", item.itemId);
                    context.startActivity(intent);
                }
            });
        }
    }

    public interface Onclick {
        void onAllCommentClick();
    }
}
