/*
 * Binds sold item-card profit entries into item_saled_detail rows, with cardName in the name view
 * and price in the amount view as given.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.SaledItemCardProfitBean;

public class ItemCardSaledDetailAdapter  extends BaseQuickAdapter<SaledItemCardProfitBean.DataBeanX.ItemListBean.DataBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SaledItemCardProfitBean.DataBeanX.ItemListBean.DataBean item, int position) {
        helper.setText(R.id.name, item.cardName);
        helper.setText(R.id.amount, item.price);
    }

    public ItemCardSaledDetailAdapter() {
        // ItemSaledDetailAdapter uses this same layout and view ids for its own bean type.
        super(R.layout.item_saled_detail);
    }
}
