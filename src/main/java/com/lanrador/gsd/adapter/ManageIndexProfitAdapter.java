/*
 * Binds per-shop performance entries into item_manage_index rows, showing shopName and the amount
 * after DecimalUtil.parseString formats it.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.utils.DecimalUtil;

public class ManageIndexProfitAdapter extends BaseQuickAdapter<BookConsumeBean.DataBean.PerformanceListBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, BookConsumeBean.DataBean.PerformanceListBean item, int position) {
        helper.setText(R.id.name, item.shopName);
        helper.setText(R.id.value, DecimalUtil.parseString(item.amount));
    }

    public ManageIndexProfitAdapter() {
        // Shares item_manage_index with ManageIndexSubscribAdapter, so both fill the same name and
        // value views.
        super(R.layout.item_manage_index);
    }
}
