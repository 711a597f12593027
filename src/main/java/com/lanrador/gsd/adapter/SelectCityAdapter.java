/*
 * Binds city entries from ComplexBean.DataBean into the shared select_city_pop_item_layout row,
 * showing only each item's cityName.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class SelectCityAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    public SelectCityAdapter() {
        super(R.layout.select_city_pop_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        // Only the name view is written, so any other view in the shared layout keeps whatever
        // state it already had.
        helper.setText(R.id.name, item.cityName);
    }
}
