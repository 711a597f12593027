/*
 * Binds SaledItemDetail entries into item_saled_detail rows, with itemName in the name view and
 * itemTotalAmount in the amount view, neither one formatted.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.SaledItemDetail;

public class ItemSaledDetailAdapter  extends BaseQuickAdapter<SaledItemDetail.DataBean.ItemListBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SaledItemDetail.DataBean.ItemListBean item, int position) {
        helper.setText(R.id.name, item.itemName);
        helper.setText(R.id.amount, item.itemTotalAmount);
    }

    public ItemSaledDetailAdapter() {
        super(R.layout.item_saled_detail);
    }
}
