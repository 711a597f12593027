/*
 * Binds the user's coupons to coupon cards. Validity sets the button state and colours, and
 * couponType with couponSubtype picks the title and value text. The button sends a usable coupon
 * to another screen, depending on its type. The validity period is built from the date parts of
 * createDates and validTimes.
 */
package com.lanrador.gsd.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.ui.activity.QuickSubscribActivity;

public class MyCouponListAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {


    public MyCouponListAdapter() {
        super(R.layout.item_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ComplexBean.DataBean item, int position) {
        TextView ok = helper.getView(R.id.btn_ok);
        TextView name = helper.getView(R.id.name);
        TextView valid_time = helper.getView(R.id.valid_time);
        TextView value = helper.getView(R.id.value);
        TextView discount_info = helper.getView(R.id.discount_info);
        ImageView imag = helper.getView(R.id.imag);
        // valid must be non-null. "0" marks a usable coupon: the button is selected, the overlay
        // image is hidden and the text uses normal colours. "1" greys the text and shows the
        // overlay image.
        if (item.valid.equals("0")) {
            ok.setSelected(true);
            imag.setVisibility(View.GONE);
            name.setTextColor(mContext.getResources().getColor(R.color.black));
            value.setTextColor(mContext.getResources().getColor(R.color.red));
            valid_time.setTextColor(mContext.getResources().getColor(R.color.gold2));
        } else if (item.valid.equals("1")) {
            ok.setSelected(false);
            name.setTextColor(mContext.getResources().getColor(R.color.gray3));
            valid_time.setTextColor(mContext.getResources().getColor(R.color.gray3));
            value.setTextColor(mContext.getResources().getColor(R.color.gray3));
            imag.setVisibility(View.VISIBLE);
        }
        discount_info.setText(item.couponDesc);
        // Type "1" shows a discount rate when discount is set, titled discount_coupon. Otherwise
        // it shows money in the price format, titled coupon. So a null discount with money 20
        // shows the price format filled with 20.
        if (item.couponType != null && item.couponType.equals("1")) {
            value.setVisibility(View.VISIBLE);
            if (item.discount != null) {
                name.setText(mContext.getString(R.string.discount_coupon));
                value.setText(String.format(mContext.getString(R.string.discount), item.discount));
            } else {
                name.setText(mContext.getString(R.string.coupon));
                value.setText(String.format(mContext.getString(R.string.price), item.money));
            }
        } else if (item.couponType != null && item.couponType.equals("2")) {
            value.setVisibility(View.VISIBLE);
            if (item.couponSubtype != null && item.couponSubtype.equals("1")) {
                name.setText("情人节特制甜蜜礼券");
            } else if (item.couponSubtype != null && item.couponSubtype.equals("2")) {
                name.setText("情人节特制爱恋券");
            } else if (item.couponSubtype != null && item.couponSubtype.equals("3")) {
                name.setText("GSD365深层补水");
            } else if (item.couponSubtype != null && item.couponSubtype.equals("4")) {
                name.setText("GSD光电冰雕身体塑型");
            } else if (item.couponSubtype != null && item.couponSubtype.equals("5")) {
                name.setText("项目券");
            }
        } else if (item.couponType != null && item.couponType.equals("3")) {
            value.setVisibility(View.GONE);
            name.setText("尊享券");
        } else if (item.couponType != null && item.couponType.equals("4")) {
            value.setVisibility(View.VISIBLE);
            name.setText("产品券");
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only coupons with valid "0" respond. Type "1" opens MainActivity on page 0. Type
                // "3" opens QuickSubscribActivity with the item name, item id and coupon id. Other
                // types do nothing.
                if (item.valid.equals("0")) {
                    if (item.couponType != null && item.couponType.equals("1")) {
                        Intent in = new Intent(mContext, MainActivity.class);
                        in.putExtra("page", 0);
                        mContext.startActivity(in);
                    }  else if (item.couponType != null && item.couponType.equals("3")) {
                        Intent intent = new Intent(mContext, QuickSubscribActivity.class);
                        intent.putExtra("proname", item.itemName);
                        intent.putExtra("itemId", item.itemId);
                        intent.putExtra("couponId", item.couponId);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        // Each date keeps only the text before its first space, so a date followed by a time shows
        // just the date. A null date becomes an empty string in the valid_time1 format.
        String stime = "";
        if (item.createDates != null)
            stime = item.createDates.split(" ")[0];
        String etime = "";
        if (item.validTimes != null)
            etime = item.validTimes.split(" ")[0];
        helper.setText(R.id.valid_time, String.format(mContext.getString(R.string.valid_time1), stime, etime));
    }
}
