/*
 * Binds per-shop statistics into item_manage_index rows, writing shopName and shopCount as given,
 * with no number formatting.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.StatisticsBean;

public class ManageIndexSubscribAdapter extends BaseQuickAdapter<StatisticsBean.DataBeanX.DataBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, StatisticsBean.DataBeanX.DataBean item, int position) {
        helper.setText(R.id.name, item.shopName);
        helper.setText(R.id.value, item.shopCount);
    }

    public ManageIndexSubscribAdapter() {
        super(R.layout.item_manage_index);
    }
}
