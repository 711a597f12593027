/*
 * Inflates consum_project_recy_item for each StoreAchieveBean. convert binds nothing, so every row
 * shows only what the layout itself defines.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.StoreAchieveBean;

public class ProjectConsumAdapter extends BaseQuickAdapter<StoreAchieveBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, StoreAchieveBean item, int position) {

    }

    public ProjectConsumAdapter() {
        super(R.layout.consum_project_recy_item);
    }
}
