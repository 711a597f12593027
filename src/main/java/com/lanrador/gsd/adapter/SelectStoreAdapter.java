/*
 * Binds nearby stores from NearbyBean.DataBean into the shared single-text row layout, showing
 * only each store's name.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.NearbyBean;

public class SelectStoreAdapter extends BaseQuickAdapter<NearbyBean.DataBean, BaseViewHolder> {
    public SelectStoreAdapter() {
        super(R.layout.select_city_pop_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean.DataBean item, int position) {
        helper.setText(R.id.name, item.name);
    }
}
