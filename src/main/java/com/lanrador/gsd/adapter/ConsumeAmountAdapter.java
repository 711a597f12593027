/*
 * Renders a ranking row for a consumption record. The kind of ranking comes from whichever name
 * field is non-null, checked in order: item name, then technician name, then product name. Each
 * kind sets a heading, a formatted name and a price line. It also shows or hides the amount line
 * and two count lines to fit its data. A record with none of the three names keeps the texts and
 * visibilities the row view already holds.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class ConsumeAmountAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {


    public ConsumeAmountAdapter() {
        super(R.layout.comsume_amount_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        TextView name = helper.getView(R.id.name);
        TextView type_name = (TextView) helper.getView(R.id.type_name);
        TextView price = (TextView) helper.getView(R.id.price);
        TextView consum_amount = (TextView) helper.getView(R.id.consum_amount);
        TextView num = (TextView) helper.getView(R.id.num);
        TextView num2 = (TextView) helper.getView(R.id.num2);
        ImageView rank = (ImageView) helper.getView(R.id.rank);

        // Every row gets the first-place drawable here, whatever its position.
        rank.setImageResource(R.drawable.first);
        // The order of checks decides the kind: a record that carries both an item name and a
        // product name is shown as an item ranking.
        if (item.itemName != null) {
            type_name.setText(mContext.getString(R.string.pro_consume_ranking));
            name.setText(String.format(mContext.getString(R.string.pro_name), item.itemName));
            price.setText(String.format(mContext.getString(R.string.unit_price1), item.price));
            consum_amount.setText(String.format(mContext.getString(R.string.consume_price1), item.consumptionAmount));
            // Each branch sets visibility explicitly, because the other kinds hide or reuse these
            // same three lines.
            consum_amount.setVisibility(View.VISIBLE);
            num.setVisibility(View.VISIBLE);
            num2.setVisibility(View.VISIBLE);
            num.setText(String.format(mContext.getString(R.string.operate_times), item.operators));
            num2.setText(String.format(mContext.getString(R.string.operate_frequency), item.nums));
        } else if (item.techName != null) {
            type_name.setText(mContext.getString(R.string.tech_consume_ranking));
            name.setText(String.format(mContext.getString(R.string.name1), item.techName));
            price.setText(String.format(mContext.getString(R.string.consume_price1), item.price));
            // Technician rows keep only the heading, name and price lines; the amount line and
            // both count lines leave the layout.
            consum_amount.setVisibility(View.GONE);
            num.setVisibility(View.GONE);
            num2.setVisibility(View.GONE);
        } else if (item.productName != null) {
            type_name.setText(mContext.getString(R.string.goods_consume_ranking));
            name.setText(String.format(mContext.getString(R.string.goods_name), item.productName));
            price.setText(String.format(mContext.getString(R.string.unit_price1), item.price));
            // Product rows reuse the slots: the amount line shows the count (nums), and the first
            // count line shows the consumption amount.
            consum_amount.setText(String.format(mContext.getString(R.string.nums), item.nums));
            num.setText(String.format(mContext.getString(R.string.consume_price1), item.consumptionAmount));
            consum_amount.setVisibility(View.VISIBLE);
            num.setVisibility(View.VISIBLE);
            num2.setVisibility(View.GONE);
        }

    }
}
