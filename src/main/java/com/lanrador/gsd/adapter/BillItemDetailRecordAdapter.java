/*
 * Binds each item line of a bill detail into an R.layout.item_saled_detail row, showing its
 * itemName and its amount inserted into the R.string.price template.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CheckBillDetail;

public class BillItemDetailRecordAdapter extends BaseQuickAdapter<CheckBillDetail.DataBean.ItemListBean, BaseViewHolder> {

    public BillItemDetailRecordAdapter() {
        super(R.layout.item_saled_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckBillDetail.DataBean.ItemListBean item, int position) {
        helper.setText(R.id.name,item.itemName);
        helper.setText(R.id.amount, String.format(mContext.getString(R.string.price),item.amount));
    }
}
