/*
 * Binds each performance entry from BookConsumeBean to a store_profit_item row. The row shows
 * itemName and the amount after DecimalUtil.parseString has formatted it for the value view.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.utils.DecimalUtil;

public class ProductProfitRecyAdapter extends BaseQuickAdapter<BookConsumeBean.DataBean.PerformanceListBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, BookConsumeBean.DataBean.PerformanceListBean item, int position) {

        helper.setText(R.id.name, item.itemName);
        helper.setText(R.id.value, DecimalUtil.parseString(item.amount));
    }

    public ProductProfitRecyAdapter() {
        super(R.layout.store_profit_item);
    }
}
