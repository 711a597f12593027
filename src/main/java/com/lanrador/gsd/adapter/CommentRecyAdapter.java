/*
 * Binds each entry of the full comment list: commenter name, formatted date, text, star rating,
 * avatar and labels shown as tags. Labels arrive as one comma-separated string that is split into
 * tags inflated from all_comment_tag_layout. The tags, rating and avatar are reset on every bind
 * so a reused row keeps nothing from the previous entry.
 */
package com.lanrador.gsd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.AllCommentBean;
import com.lanrador.gsd.utils.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CommentRecyAdapter extends BaseQuickAdapter<AllCommentBean.DataBeanX.DataBean, BaseViewHolder> {
    public CommentRecyAdapter() {
        super(R.layout.item_comment_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllCommentBean.DataBeanX.DataBean item, int position) {
        ImageView head = helper.getView(R.id.imag);
        RatingBar bar = (RatingBar) helper.getView(R.id.ratingbar2);
        TagFlowLayout flow = (TagFlowLayout) helper.getView(R.id.flow_layout);


        // Runs before the label check so a row whose commentLabel is null or empty shows none of
        // the previous entry's tags.
        flow.removeAllViews();
        if (item.commentLabel != null) {
            if (!item.commentLabel.isEmpty()) {
                // E.g. "clean,friendly" gives two tags; split drops trailing empty strings, so
                // "a,b," also gives two, but "a,,b" gives an empty middle tag.
                TagAdapter<String> adapter = new TagAdapter<String>(item.commentLabel.split(",")) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.all_comment_tag_layout, flow, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                flow.setAdapter(adapter);
            }
        }

        helper.setText(R.id.name, item.commentUser);
        helper.setText(R.id.time, DateUtils.getStrTime(item.createDate));
        helper.setText(R.id.comment_content, item.content);
        // Reset to zero before the score check so a reused row does not keep the previous entry's
        // stars.
        bar.setStar(0f);
        if (item.itemScore != null) {
            if (!item.itemScore.isEmpty()) {
                // itemScore must parse as a float, otherwise NumberFormatException escapes the
                // bind. A null or empty score shows no stars.
                bar.setStar(Float.parseFloat(item.itemScore));
            }
        }

        // A null or empty headimgUrl shows R.drawable.head_def directly; otherwise that drawable
        // is the placeholder while Glide loads.
        if (item.headimgUrl != null) {
            if (!item.headimgUrl.isEmpty()) {
                Glide.with(mContext).load(item.headimgUrl)
                        .placeholder(R.drawable.head_def)
                        .into(head);
            } else {
                head.setImageResource(R.drawable.head_def);
            }

        } else {
            head.setImageResource(R.drawable.head_def);
        }

    }
}
