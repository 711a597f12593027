/*
 * Shows each coupon rule as a plain string, one per row, set directly as the name text.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;

/**
 * 会员使用优惠券详情规则adapter
 */

public class CustomerCouponDetailRecyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CustomerCouponDetailRecyAdapter() {
        super(R.layout.item_customer_coupon_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.name, item);
    }
}
