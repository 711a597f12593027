/*
 * Binds nearby shops to rows showing picture, name, address, phone, star rating and distance. The
 * star bar is set on every bind, so a reused row does not keep an earlier shop's rating.
 */
package com.lanrador.gsd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.NearbyBean;

public class NearbyAdapter extends BaseQuickAdapter<NearbyBean.DataBean, BaseViewHolder> {


    public NearbyAdapter() {
        super(R.layout.item_nearby);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NearbyBean.DataBean item, int position) {
        ImageView imag = helper.getView(R.id.imag);
        RatingBar bar = helper.getView(R.id.ratingbar);
        TextView distance = helper.getView(R.id.distance);
        // The placeholder stays until the shop picture has loaded.
        Glide.with(mContext).load(item.lessPictureUrl).placeholder(R.drawable.imag_def).into(imag);
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.address, item.address);
        helper.setText(R.id.phone_num, item.phone);
        // Stars are set from a non-empty shopScore; otherwise the bar is cleared.
        // A non-numeric score throws NumberFormatException.
        if (item.shopScore != null && !item.shopScore.isEmpty()) {
            bar.setStar(Float.parseFloat(item.shopScore));
        } else {
            bar.setStar(0f);
        }
        // positionDistance goes into the kilometer format string as it is; no unit conversion
        // happens here.
        distance.setText(String.format(mContext.getString(R.string.kilometer), item.positionDistance));
    }
}
