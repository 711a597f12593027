/*
 * Fills the shared single-text row with a customer's name and phone, joined from two
 * ComplexBean.DataBean fields into one label.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class SelectCustomerAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    public SelectCustomerAdapter() {
        super(R.layout.select_city_pop_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        // String concatenation turns a null field into the text "null"; for example customerName
        // "A" and phone "123" give "A(123)".
        String txt = item.customerName + "(" + item.phone + ")";
        helper.setText(R.id.name, txt);
    }
}
