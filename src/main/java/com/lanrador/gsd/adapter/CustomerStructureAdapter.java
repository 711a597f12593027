/*
 * Lists a customer-structure breakdown with one row per shop. The shop name and its consumption
 * count are copied as given into the name and number views.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CustomerStructureData;

public class CustomerStructureAdapter extends BaseQuickAdapter<CustomerStructureData.DataBean.CustomerStructureDetailsBean, BaseViewHolder> {
    public CustomerStructureAdapter() {
        super(R.layout.subscrib_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerStructureData.DataBean.CustomerStructureDetailsBean item, int position) {
        helper.setText(R.id.name, item.shopName);
        helper.setText(R.id.num, item.consumptionNumber);

    }

}
