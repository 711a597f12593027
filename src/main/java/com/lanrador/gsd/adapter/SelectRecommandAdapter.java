/*
 * Shows recommender names in the shared single-text row. setType switches the label source: "tech"
 * reads techName, and any other value, including an unset type, reads name.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class SelectRecommandAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    private String mType;

    public SelectRecommandAdapter() {
        super(R.layout.select_city_pop_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        // The null check lets rows bind before setType is called; for example, a null type or
        // "store" shows item.name.
        if (mType != null && mType.equals("tech")) {
            helper.setText(R.id.name, item.techName);
        } else {
            helper.setText(R.id.name, item.name);
        }
    }

    /**
     * This affects only rows bound after the call; rows already shown keep their text until they
     * are bound again.
     */
    public void setType(String type) {
        mType = type;
    }
}
