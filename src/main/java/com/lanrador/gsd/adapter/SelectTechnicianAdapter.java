/*
 * Lists technicians in the shared single-text row, building each label from the name_no string
 * resource with the technician's name and job number as format arguments.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.SelectTechBean;

public class SelectTechnicianAdapter extends BaseQuickAdapter<SelectTechBean.DataBean, BaseViewHolder> {
    public SelectTechnicianAdapter() {
        super(R.layout.select_city_pop_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectTechBean.DataBean item, int position) {
        // The arguments are filled in order, name first and then jobNo, so the resource's
        // placeholders must match that order and count.
        helper.setText(R.id.name, String.format(mContext.getString(R.string.name_no), item.name, item.jobNo));
    }
}
