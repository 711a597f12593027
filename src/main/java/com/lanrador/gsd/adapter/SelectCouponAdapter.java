/*
 * Lists card entries from ComplexBean.DataBean in the same single-text row layout the city list
 * uses, showing each item's cardName.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class SelectCouponAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    public SelectCouponAdapter() {
        super(R.layout.select_city_pop_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        // The text comes from cardName rather than cityName, even though the row layout is shared
        // with the city list.
        helper.setText(R.id.name, item.cardName);
    }
}
