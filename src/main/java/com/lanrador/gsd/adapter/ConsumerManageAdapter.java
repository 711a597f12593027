/*
 * Shows one customer per row: the name with the phone in parentheses, the shop name, and the total
 * points.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class ConsumerManageAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {


    public ConsumerManageAdapter() {
        super(R.layout.item_consumer_manage);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        // String concatenation turns a null field into the text null, for example name(null).
        helper.setText(R.id.name, item.customerName + "(" + item.phone + ")");
        helper.setText(R.id.shop_name, item.shopName);
        helper.setText(R.id.tv_point, item.totalIntefral);
    }
}
