/*
 * Shows each card's cardName next to a CheckBox whose selected state is copied from the item's
 * isSelect flag, so the selection lives in the data items, not the views.
 */
package com.lanrador.gsd.adapter;

import android.widget.CheckBox;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class SelectCustomerCouponAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    public SelectCustomerCouponAdapter() {
        super(R.layout.item_select_customer_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        helper.setText(R.id.name, item.cardName);
        // The state is reapplied on every bind, so a change to isSelect shows only once this row
        // is bound again, and a recycled row never keeps the previous item's state.
        CheckBox cb = helper.getView(R.id.select);
        cb.setSelected(item.isSelect);
    }
}
