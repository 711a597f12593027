/*
 * Renders second-level categories with a caller-supplied layout that must hold R.id.name and
 * R.id.imag, setting each type name and loading its imgUrl into the image with Glide.
 */
package com.lanrador.gsd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CateData;

public class CateRightRecyAdapter extends BaseQuickAdapter<CateData.DataBean.ItemTypeTwoLevelBean, BaseViewHolder> {
    public CateRightRecyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateData.DataBean.ItemTypeTwoLevelBean item, int position) {
        helper.setText(R.id.name,item.typeName);
        ImageView iamg = helper.getView(R.id.imag);
        // R.drawable.imag_def is shown until the image from imgUrl is loaded.
        Glide.with(mContext).load(item.imgUrl)
                .placeholder(R.drawable.imag_def)
                .into(iamg);
    }
}
