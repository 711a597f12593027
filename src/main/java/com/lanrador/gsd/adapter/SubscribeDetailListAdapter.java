/*
 * Binds per-shop booking counts into item_subscrib_detail_list, putting the shop name, the member
 * bookings and the non-member bookings of each bean straight into their text views.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.SubscribeDetailItem;

public class SubscribeDetailListAdapter extends BaseQuickAdapter<SubscribeDetailItem.DataBean,BaseViewHolder> {
    public SubscribeDetailListAdapter() {
        super(R.layout.item_subscrib_detail_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeDetailItem.DataBean item, int position) {
        helper.setText(R.id.name,item.shopName);
        helper.setText(R.id.member,item.memberReservations);
        helper.setText(R.id.not_member,item.nonMemberReservations);
    }
}
