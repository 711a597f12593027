/*
 * Binds ComplexBean.DataBean entries to the hot-recommendation row layout: name, intro, a
 * reservation count, a star score and a cover image loaded with Glide. A row whose isFirst and
 * orderCount are both "0" shows two prices and two badge images, while any other row shows only
 * item.price in taste_pric.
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

public class HomeHotRecyAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {


    public HomeHotRecyAdapter() {
        super(R.layout.item_home_hot_recommand, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        ImageView cover = helper.getView(R.id.imag);
        ImageView imag_test = helper.getView(R.id.imag_test);
        ImageView shop_price_img = helper.getView(R.id.shop_price_img);
        TextView taste_pric = helper.getView(R.id.taste_pric);
        TextView real_price = helper.getView(R.id.real_price);
        RatingBar star = helper.getView(R.id.ratingbar);

        // Both fields must be non-null, since equals is called on them directly; only the "0"/"0"
        // case shows medicalPrice in taste_pric beside item.price in real_price.
        if (item.isFirst.equals("0") && item.orderCount.equals("0")) {
            imag_test.setVisibility(View.VISIBLE);
            shop_price_img.setVisibility(View.VISIBLE);
            taste_pric.setVisibility(View.VISIBLE);
            real_price.setVisibility(View.VISIBLE);
            real_price.setText(String.format(mContext.getString(R.string.price), Utils.settle(item.price)));
            taste_pric.setText(String.format(mContext.getString(R.string.price), Utils.settle(item.medicalPrice)));
        } else {
            imag_test.setVisibility(View.GONE);
            shop_price_img.setVisibility(View.GONE);
            real_price.setVisibility(View.GONE);
            // taste_pric is visible in both branches and its text is set in each, so a rebound row
            // shows the price that fits its own branch.
            taste_pric.setVisibility(View.VISIBLE);
            taste_pric.setText(String.format(mContext.getString(R.string.price), Utils.settle(item.price)));
        }
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.desc, item.intro);
        String num;
        // When defaultReservationCount is null or empty, only reservationCount is shown; otherwise
        // DecimalUtil.add sums the two strings before Utils.settle formats the result.
        if (item.defaultReservationCount == null || item.defaultReservationCount.isEmpty()) {
            num = Utils.settle(item.reservationCount);
        } else {
            num = Utils.settle(DecimalUtil.add(item.reservationCount, item.defaultReservationCount));
        }
        helper.setText(R.id.num, String.format(mContext.getString(R.string.subscribed), num));
        // itemScore must be a numeric string, since Float.parseFloat throws on null or non-numeric
        // text.
        star.setStar(Float.parseFloat(item.itemScore));

        Glide.with(mContext).load(item.pictureUrl).placeholder(R.drawable.imag_def).into(cover);
    }
}
