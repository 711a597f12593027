/*
 * Shows followed users. The avatar loads through Glide without animation and with a default head
 * image in its place, followed by the nickname and the last update time.
 */
package com.lanrador.gsd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.utils.DateUtils;

public class FocusAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {


    public FocusAdapter() {
        super(R.layout.item_focus);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        ImageView head = (ImageView) helper.getView(R.id.head_imag);
        Glide.with(mContext).load(item.headimgUrl).dontAnimate().placeholder(R.drawable.head_def).into(head);
        helper.setText(R.id.name, item.nickname);
        // lastUpdateDate is converted by DateUtils.getStrDate and then inserted into the localized
        // focus_time string.
        helper.setText(R.id.time, String.format(mContext.getString(R.string.focus_time), DateUtils.getStrDate(item.lastUpdateDate)));
    }
}
