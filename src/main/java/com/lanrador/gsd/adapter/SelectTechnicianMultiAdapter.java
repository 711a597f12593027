/*
 * Lists technicians for multiple selection: each row shows a name and a mark image that is visible
 * only while the item's isSelect flag is true.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.SelectTechBean;

public class SelectTechnicianMultiAdapter extends BaseQuickAdapter<SelectTechBean.DataBean, BaseViewHolder> {
    public SelectTechnicianMultiAdapter() {
        super(R.layout.select_tech_multi_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectTechBean.DataBean item, int position) {
        helper.setText(R.id.name, item.name);
        ImageView imag = helper.getView(R.id.imag);
        // Using INVISIBLE rather than GONE keeps the image's space, so the row layout does not
        // shift when the selection changes.
        if (item.isSelect) {
            imag.setVisibility(View.VISIBLE);
        } else {
            imag.setVisibility(View.INVISIBLE);
        }
    }
}
