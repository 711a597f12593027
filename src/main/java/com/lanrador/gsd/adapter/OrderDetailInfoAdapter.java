/*
 * Binds each line of an order to a detail row. The row shows the item name, the original price in
 * the price format, the service time in the time_min format, and the item picture with a
 * placeholder while it loads.
 */
package com.lanrador.gsd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.OrderInfoBean;

public class OrderDetailInfoAdapter extends BaseQuickAdapter<OrderInfoBean.DataBean.OrderInfoListBean, BaseViewHolder> {


    public OrderDetailInfoAdapter() {
        super(R.layout.item_order_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoBean.DataBean.OrderInfoListBean item, int position) {
        helper.setText(R.id.name, item.itemName);
        helper.setText(R.id.count_price, String.format(mContext.getString(R.string.price), item.originalPrice));
        // serviceTime is passed to time_min unchanged.
        helper.setText(R.id.time, String.format(mContext.getString(R.string.time_min), item.serviceTime));
        ImageView imag = helper.getView(R.id.imag);
        Glide.with(mContext).load(item.itemPictureUrl).placeholder(R.drawable.imag_def).into(imag);
    }
}
