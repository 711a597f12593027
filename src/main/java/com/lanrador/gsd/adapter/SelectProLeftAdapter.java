/*
 * Renders first-level CateData categories as rows holding the typeName and a Glide-loaded image.
 * The row whose item has isSelect set gets a pink2 background and every other row gets white, so
 * the selection is held in the data items.
 */
package com.lanrador.gsd.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CateData;

public class SelectProLeftAdapter extends BaseQuickAdapter<CateData.DataBean, BaseViewHolder> {
    public SelectProLeftAdapter() {
        super(R.layout.select_cate_left_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateData.DataBean item, int position) {
        RelativeLayout rlItem = helper.getView(R.id.rl_item);
        TextView name = helper.getView(R.id.name);
        name.setText(item.typeName);
        ImageView imag = helper.getView(R.id.imag);
        // Glide loads imgUrl into the recycled ImageView, and the request is tied to mContext.
        Glide.with(mContext).load(item.imgUrl).into(imag);
        // The background is set in both branches so that a recycled row that was pink2 turns white
        // again when its new item is not selected.
        if (item.isSelect) {
            rlItem.setBackgroundColor(mContext.getResources().getColor(R.color.pink2));
        } else {
            rlItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
