/*
 * Binds ProjectPriceBean items into item_kouka_product rows, with the name as given and the price
 * passed into the price1 string template.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ProjectPriceBean;

public class KoukaProductRecyAdapter extends BaseQuickAdapter<ProjectPriceBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ProjectPriceBean item, int position) {
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.price, String.format(mContext.getString(R.string.price1), item.price));
    }

    public KoukaProductRecyAdapter() {
        super(R.layout.item_kouka_product);
    }
}
