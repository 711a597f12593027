/*
 * Shows each consumption entry as a two-column store_profit_item row, with itemName as the label
 * and expend as the value text, shown without reformatting.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.HistoryConsumBean;

public class HistoryBookConsumRecyAdapter extends BaseQuickAdapter<HistoryConsumBean.DataBeanX.DataBean,BaseViewHolder>{
    private String mType;


    @Override
    protected void convert(BaseViewHolder helper, final HistoryConsumBean.DataBeanX.DataBean item, int position) {
        helper.setText(R.id.name,item.itemName);
        helper.setText(R.id.value,item.expend);
    }

    public HistoryBookConsumRecyAdapter() {
        super(R.layout.store_profit_item);
    }

    public void setType(String type) {
        mType = type;
    }
}
