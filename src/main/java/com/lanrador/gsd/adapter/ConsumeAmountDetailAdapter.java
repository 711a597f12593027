/*
 * Renders a detailed consumption ranking row. The list position sets a medal image, and the
 * record's kind, found from which name field is present, picks the texts. Positions 0, 1 and 2 get
 * the first, second and third drawables; later rows keep the image view but hide it. Item,
 * technician and product records fill the name, price, amount and count lines differently.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class ConsumeAmountDetailAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {


    public ConsumeAmountDetailAdapter() {
        super(R.layout.comsume_amount_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        TextView name = (TextView) helper.getView(R.id.name);
        TextView price = (TextView) helper.getView(R.id.price);
        TextView consum_amount = (TextView) helper.getView(R.id.consum_amount);
        TextView num = (TextView) helper.getView(R.id.num);
        TextView num2 = (TextView) helper.getView(R.id.num2);
        ImageView rank = (ImageView) helper.getView(R.id.rank);

        // INVISIBLE keeps the image's space, so for position 3 and beyond the names stay aligned
        // with the medal rows above them, behind an empty gap.
        if (position > 2) {
            rank.setVisibility(View.INVISIBLE);
        } else {
            rank.setVisibility(View.VISIBLE);
        }
        // There is no default case: from position 3 on the image source is left as it was, and the
        // step above hides it.
        switch (position) {
            case 0:
                rank.setImageResource(R.drawable.first);
                break;
            case 1:
                rank.setImageResource(R.drawable.second);
                break;
            case 2:
                rank.setImageResource(R.drawable.third);
                break;

        }

        // The item name is checked before the technician and product names, so this order picks
        // the kind when several are set.
        if (item.itemName != null) {
            name.setText(String.format(mContext.getString(R.string.pro_name), item.itemName));
            price.setText(String.format(mContext.getString(R.string.unit_price1), item.price));
            consum_amount.setText(String.format(mContext.getString(R.string.consume_price1), item.consumptionAmount));
            consum_amount.setVisibility(View.VISIBLE);
            num.setVisibility(View.VISIBLE);
            num2.setVisibility(View.VISIBLE);
            num.setText(String.format(mContext.getString(R.string.operate_times), item.operators));
            num2.setText(String.format(mContext.getString(R.string.operate_frequency), item.nums));
        } else if (item.techName != null) {
            name.setText(String.format(mContext.getString(R.string.name1), item.techName));
            // Technician rows swap roles: the amount line shows the price, and the price line
            // shows the shop name through below_to_store.
            consum_amount.setText(String.format(mContext.getString(R.string.consume_price1), item.price));
            price.setText(String.format(mContext.getString(R.string.below_to_store), item.shopName));
            num.setVisibility(View.GONE);
            num2.setVisibility(View.GONE);
        } else if (item.productName != null) {
            name.setText(String.format(mContext.getString(R.string.goods_name), item.productName));
            price.setText(String.format(mContext.getString(R.string.unit_price1), item.price));
            // For products the amount line shows the count, the first count line shows the
            // consumption amount, and the second count line is removed.
            consum_amount.setText(String.format(mContext.getString(R.string.nums), item.nums));
            num.setText(String.format(mContext.getString(R.string.consume_price1), item.consumptionAmount));
            consum_amount.setVisibility(View.VISIBLE);
            num.setVisibility(View.VISIBLE);
            num2.setVisibility(View.GONE);
        }

    }
}
