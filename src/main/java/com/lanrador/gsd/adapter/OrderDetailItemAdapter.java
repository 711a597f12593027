/*
 * Binds each ProjectHeadBean.DataBean to an item_order_detail row. The row shows the name, the
 * intro, a formatted price, a formatted service time and a picture that Glide loads with a
 * placeholder drawable.
 */
package com.lanrador.gsd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ProjectHeadBean;

public class OrderDetailItemAdapter extends BaseQuickAdapter<ProjectHeadBean.DataBean, BaseViewHolder> {

    public OrderDetailItemAdapter() {
        super(R.layout.item_order_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectHeadBean.DataBean item, int position) {
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.desc, item.intro);
        // An isFirst of "0" shows medicalPrice, and any other value shows price; both use the same
        // price format string. isFirst must not be null, because equals is called on it.
        if (item.isFirst.equals("0")) {
            helper.setText(R.id.count_price, String.format(mContext.getString(R.string.price), item.medicalPrice));
        } else {
            helper.setText(R.id.count_price, String.format(mContext.getString(R.string.price), item.price));
        }
        helper.setText(R.id.time, String.format(mContext.getString(R.string.time_min), item.serviceTime));
        ImageView imag = (ImageView) helper.getView(R.id.imag);
        Glide.with(mContext).load(item.pictureUrl).placeholder(R.drawable.imag_def).into(imag);
    }
}
