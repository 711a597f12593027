/*
 * Turns the first goods entry of a list into up to two RecyclerView rows: a head row with picture,
 * name and points, and a content row whose WebView renders the description. getItemCount decides
 * whether the content row exists, using the same description fallback that the bind uses. The
 * description is wrapped into a full HTML page by toPage.
 */
package com.lanrador.gsd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.ProjectHeadBean;

import java.util.List;

/**
 * 积分商品详情
 * PointGoodsDetailActivity's list. The list holds at most one goods entry, shown as two rows:
 * picture, name and points, then the goods description (HTML from the server).
 */
public class PointGoodsDetailAdapter extends RecyclerView.Adapter {
    private static final int HEAD = 1000;
    private static final int CONTENT = 2000;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Only index 0 is read; any later entries are ignored.
     */
    private List<ProjectHeadBean.DataBean> mInfoList;

    public PointGoodsDetailAdapter(Context context, List<ProjectHeadBean.DataBean> infoList) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mInfoList = infoList;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEAD : CONTENT;
    }

    @Override
    public int getItemCount() {
        // Nothing until the goods has loaded; the description row only when there is one.
        if (mInfoList.isEmpty()) {
            return 0;
        }
        // For example, goodsContent empty and intro "abc" gives 2 rows, while both empty gives 1,
        // so the WebView row never binds without text.
        return TextUtils.isEmpty(description(mInfoList.get(0))) ? 1 : 2;
    }

    private static String description(ProjectHeadBean.DataBean bean) {
        // Falls back to intro when goodsContent is null or empty; the result may itself be empty,
        // which getItemCount treats as no content row.
        return TextUtils.isEmpty(bean.goodsContent) ? bean.intro : bean.goodsContent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            return new HeadViewHolder(inflater.inflate(R.layout.item_point_goods_detail_head, parent, false));
        }
        return new ContentViewHolder(inflater.inflate(R.layout.item_point_goods_detail_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both rows read the same entry; index 0 exists here because getItemCount returns 0 for an
        // empty list.
        ProjectHeadBean.DataBean bean = mInfoList.get(0);
        if (position == 0) {
            HeadViewHolder head = (HeadViewHolder) holder;
            // The goods list shows imageUrl; pictureUrl is the fallback.
            String url = TextUtils.isEmpty(bean.imageUrl) ? bean.pictureUrl : bean.imageUrl;
            Glide.with(mContext).load(url).placeholder(R.drawable.banner_def).into(head.imag);
            // Uses name when productName is null or empty.
            head.name.setText(TextUtils.isEmpty(bean.productName) ? bean.name : bean.productName);
            // A missing integral shows as "0" in the point_value format.
            head.point.setText(String.format(mContext.getString(R.string.point_value), bean.integral == null ? "0" : bean.integral));
        } else {
            ContentViewHolder content = (ContentViewHolder) holder;
            // With a null base URL the page loads as about:blank, so only absolute image URLs in
            // the description load.
            content.web.loadDataWithBaseURL(null, toPage(description(bean)), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps the description so its pictures fit the screen width; plain text keeps its line breaks.
     */
    private static String toPage(String content) {
        // Text without "<" is treated as plain text. It is HTML-escaped and newlines become <br/>,
        // so "a & b\nc" becomes "a &amp; b<br/>c". Text with any "<" passes through as HTML
        // unchanged.
        if (!content.contains("<")) {
            content = TextUtils.htmlEncode(content).replace("\n", "<br/>");
        }
        // The viewport meta sizes the page to the device width, and the CSS scales images down to
        // the column and wraps long words.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style>"
                + "</head><body>" + content + "</body></html>";
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView imag;
        TextView name, point;

        public HeadViewHolder(View itemView) {
            super(itemView);
            imag = itemView.findViewById(R.id.imag);
            name = itemView.findViewById(R.id.name);
            point = itemView.findViewById(R.id.tv_point);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        WebView web;

        public ContentViewHolder(View itemView) {
            super(itemView);
            TextView title = itemView.findViewById(R.id.title);
            // The section title never changes, so it is set once at holder creation.
            title.setText(mContext.getString(R.string.detail));
            web = itemView.findViewById(R.id.content);
        }
    }
}
