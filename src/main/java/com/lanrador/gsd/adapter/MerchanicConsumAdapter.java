/*
 * Ties StoreAchieveBean items to the consum_mechanic_recy_item layout; convert sets no views, so
 * each row shows the layout as inflated.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.StoreAchieveBean;

public class MerchanicConsumAdapter extends BaseQuickAdapter<StoreAchieveBean, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, StoreAchieveBean item, int position) {

    }

    public MerchanicConsumAdapter() {
        super(R.layout.consum_mechanic_recy_item);
    }
}
