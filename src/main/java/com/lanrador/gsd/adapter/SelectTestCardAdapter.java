/*
 * Lists plain strings, writing each one into both the name and desc views of
 * item_select_test_card.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;

public class SelectTestCardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectTestCardAdapter() {
        super(R.layout.item_select_test_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.name, item);
        helper.setText(R.id.desc, item);
    }
}
