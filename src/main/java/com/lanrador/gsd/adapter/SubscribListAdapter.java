/*
 * Supplies the subscrib_list_item layout for StoreAchieveBean rows; convert sets no views, so each
 * row shows the layout's own content.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.StoreAchieveBean;

public class SubscribListAdapter extends BaseQuickAdapter<StoreAchieveBean, BaseViewHolder> {
    public SubscribListAdapter() {
        super(R.layout.subscrib_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreAchieveBean item, int position) {

    }
}
