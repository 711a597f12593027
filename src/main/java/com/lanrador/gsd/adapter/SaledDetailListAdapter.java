/*
 * Binds each SubscribeDetailItem.DataBean to an item_subscrib_detail_list row, with values shown
 * as given. shopName goes in the name view, itemSalesAmount in the member view and
 * productSalesAmount in the not_member view.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.SubscribeDetailItem;

public class SaledDetailListAdapter extends BaseQuickAdapter<SubscribeDetailItem.DataBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, SubscribeDetailItem.DataBean item, int position) {
        helper.setText(R.id.name, item.shopName);
        helper.setText(R.id.member, item.itemSalesAmount);
        helper.setText(R.id.not_member, item.productSalesAmount);
    }

    public SaledDetailListAdapter() {
        super(R.layout.item_subscrib_detail_list);
    }
}
