/*
 * Binds consumption or service records to list rows. A note type string chooses which fields and
 * labels each row shows, and the caller sets it through setType before any row is bound. Types 2
 * and 3 show the amount, shop, item and creation date. Type 4 shows the item, shop and reservation
 * date and hides the item-info line. Any other type leaves the row as it is.
 */
package com.lanrador.gsd.adapter;

import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class ComsumerExpenseDetailListAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {


    /**
     * convert calls equals on this value, so setType has to run before the list binds rows.
     */
    private String mNoteType;

    public ComsumerExpenseDetailListAdapter() {
        super(R.layout.item_consumer_consume_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        // Each text fills a localized format string with one record field; for example, the amount
        // goes into consume_money1.
        if (mNoteType.equals("2") || mNoteType.equals("3")) {
            helper.setText(R.id.price, String.format(mContext.getString(R.string.consume_money1), item.amount));
            helper.setText(R.id.store_info, String.format(mContext.getString(R.string.store_control), item.shopName));
            helper.setText(R.id.project_consum_info, String.format(mContext.getString(R.string.consume_project), item.itemName));
            helper.setText(R.id.time, String.format(mContext.getString(R.string.consume_time), item.createDate));
        } else if (mNoteType.equals("4")) {
            // For type 4 the item name takes the price slot, and the separate item line is removed
            // below.
            helper.setText(R.id.price, String.format(mContext.getString(R.string.service_project), item.itemName));
            helper.setText(R.id.store_info, String.format(mContext.getString(R.string.service_store), item.shopName));
            helper.setText(R.id.time, String.format(mContext.getString(R.string.service_time1), item.reserationDate));
            helper.getView(R.id.project_consum_info).setVisibility(View.GONE);
        }
    }

    public void setType(String noteType) {
        mNoteType = noteType;
    }
}
