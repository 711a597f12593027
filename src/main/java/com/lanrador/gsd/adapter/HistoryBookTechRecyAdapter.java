/*
 * Shows one row per technician in store_profit_item, with techName as the label and expend as the
 * value. setType only stores the string in mType.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class HistoryBookTechRecyAdapter extends BaseQuickAdapter<ComplexBean.DataBean,BaseViewHolder>{
    private String mType;

    @Override
    protected void convert(BaseViewHolder helper, final ComplexBean.DataBean item, int position) {
        helper.setText(R.id.name,item.techName);
        helper.setText(R.id.value,item.expend);
    }

    public HistoryBookTechRecyAdapter() {
        super(R.layout.store_profit_item);
    }

    public void setType(String type) {
        mType = type;
    }
}
