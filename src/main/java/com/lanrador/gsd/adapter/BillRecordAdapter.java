/*
 * Lists bill records in R.layout.item_saled_detail rows, putting dateTime in the name field and
 * amount in the amount field unformatted, without the price template.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.BillRecord;

public class BillRecordAdapter extends BaseQuickAdapter<BillRecord.DataBean.ListBean, BaseViewHolder> {
    public BillRecordAdapter() {
        super(R.layout.item_saled_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillRecord.DataBean.ListBean item, int position) {
        helper.setText(R.id.name,item.dateTime);
        helper.setText(R.id.amount,item.amount);
    }
}
