/*
 * Binds ProjectBean items into item_kouka rows, with itemName in the name view and the bean's name
 * field in the value view.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ProjectBean;

public class KoukaProjectAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item, int position) {
        helper.setText(R.id.name, item.itemName);
        helper.setText(R.id.value, item.name);
    }

    public KoukaProjectAdapter() {
        super(R.layout.item_kouka);
    }
}
