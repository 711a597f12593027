/*
 * Renders first-level categories with a caller-supplied layout that must contain R.id.name. Each
 * row's isSelect flag sets both the view's selected state and a pink or white background, so a
 * change to isSelect shows only after the row is bound again.
 */
package com.lanrador.gsd.adapter;

import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CateData;

public class CateLeftRecyAdapter extends BaseQuickAdapter<CateData.DataBean, BaseViewHolder> {
    public CateLeftRecyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateData.DataBean item, int position) {
        helper.setText(R.id.name, item.typeName);
        TextView name = helper.getView(R.id.name);
        name.setSelected(item.isSelect);
        name.setBackgroundColor(item.isSelect ? mContext.getResources().getColor(R.color.pink) : mContext.getResources().getColor(R.color.white));
    }
}
