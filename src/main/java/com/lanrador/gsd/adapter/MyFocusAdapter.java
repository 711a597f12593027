/*
 * Binds each followed shop to a row showing its small picture, with a placeholder until the image
 * loads, plus its name, address and phone number.
 */
package com.lanrador.gsd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.NearbyBean;

public class MyFocusAdapter extends BaseQuickAdapter<NearbyBean.DataBean, BaseViewHolder> {

    public MyFocusAdapter() {
        super(R.layout.item_my_focus_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NearbyBean.DataBean item, int position) {
        ImageView imag = helper.getView(R.id.imag);
        // lessPictureUrl is the same field NearbyAdapter loads for its shop rows.
        Glide.with(mContext).load(item.lessPictureUrl).placeholder(R.drawable.imag_def).into(imag);
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.address, item.address);
        helper.setText(R.id.phone_num, item.phone);
    }
}
