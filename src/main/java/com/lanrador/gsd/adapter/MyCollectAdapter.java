/*
 * Binds each collected item to a recommendation row showing its name, description, price labels,
 * subscriber count, cover image and star rating. The shared BaseQuickAdapter inflates the layout
 * given to the constructor. It then calls convert once for each row, passing the item and its
 * position.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.Utils;

public class MyCollectAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {

    public MyCollectAdapter() {
        super(R.layout.item_home_hot_recommand);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ComplexBean.DataBean item, int position) {
        helper.setText(R.id.name, item.itemName);
        helper.setText(R.id.desc, item.desc);
        ImageView imag_test = helper.getView(R.id.imag_test);
        ImageView shop_price_img = helper.getView(R.id.shop_price_img);
        TextView taste_pric = helper.getView(R.id.taste_pric);
        TextView real_price = helper.getView(R.id.real_price);
        taste_pric.setVisibility(View.VISIBLE);
        // isFirst must be non-null. With "0", the extra price row is shown: real_price holds
        // itemPrice and taste_pric holds medicalPrice. Any other value hides that row and moves
        // itemPrice into taste_pric. Both branches set visibility explicitly, so a reused row
        // never keeps the other case's state.
        if (item.isFirst.equals("0")) {
            imag_test.setVisibility(View.VISIBLE);
            shop_price_img.setVisibility(View.VISIBLE);
            real_price.setVisibility(View.VISIBLE);
            real_price.setText(String.format(mContext.getString(R.string.price), Utils.settle(item.itemPrice)));
            taste_pric.setText(String.format(mContext.getString(R.string.price), Utils.settle(item.medicalPrice)));
        } else {
            imag_test.setVisibility(View.GONE);
            shop_price_img.setVisibility(View.GONE);
            real_price.setVisibility(View.GONE);
            taste_pric.setText(String.format(mContext.getString(R.string.price), Utils.settle(item.itemPrice)));
        }
        String num;
        // When a default count is present, it is combined with reservationCount through
        // DecimalUtil.add before formatting. A null or empty default leaves reservationCount as
        // the only input.
        if (item.defaultReservationCount != null && !item.defaultReservationCount.isEmpty()) {
            num = Utils.settle(DecimalUtil.add(item.reservationCount, item.defaultReservationCount));
        } else {
            num = Utils.settle(item.reservationCount);
        }
        helper.setText(R.id.num, String.format(mContext.getString(R.string.subscribed), num));
        RatingBar bar = helper.getView(R.id.ratingbar);
        ImageView imag = helper.getView(R.id.imag);
        Glide.with(mContext).load(item.pictureUrl).placeholder(R.drawable.imag_def).into(imag);
        // itemScore must be a numeric string, because Float.parseFloat throws on null or
        // non-numeric text.
        bar.setStar(Float.parseFloat(item.itemScore));
    }
}
