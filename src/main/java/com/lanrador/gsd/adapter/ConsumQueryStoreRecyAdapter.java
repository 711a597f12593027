/*
 * Shows one store summary row per history record. It copies the shop name, presale, expenditure
 * total and percentage total straight into their text views, with no formatting.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.HistoryConsumBean;

public class ConsumQueryStoreRecyAdapter extends BaseQuickAdapter<HistoryConsumBean.DataBeanX.DataBean, BaseViewHolder> {
    /**
     * The strings are set as they arrive, so any units or percent signs have to be in the data
     * already.
     */
    @Override
    protected void convert(BaseViewHolder helper, HistoryConsumBean.DataBeanX.DataBean item, int position) {
        helper.setText(R.id.store_info, item.shopName);
        helper.setText(R.id.pre_sale, item.presale);
        helper.setText(R.id.consum_info, item.shopExpendTotal);
        helper.setText(R.id.scale, item.shopPercentTotal);
    }

    public ConsumQueryStoreRecyAdapter() {
        super(R.layout.consum_store_item_parent);
    }
}
