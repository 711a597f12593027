/*
 * Binds each CommonBeanResult.DataBean to an item_kouka_input_mian_card row. rcName is the title,
 * while givenAmount, rechargeableAmount and the pair a_amount, b_amount each go into their own
 * format string resource.
 */
package com.lanrador.gsd.adapter;

import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CommonBeanResult;

public class SelectCardInputMianAdapter extends BaseQuickAdapter<CommonBeanResult.DataBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, CommonBeanResult.DataBean item, int position) {
        TextView name = helper.getView(R.id.name);
        TextView input = helper.getView(R.id.input);
        TextView donate = helper.getView(R.id.donate);
        TextView info = helper.getView(R.id.info);
        name.setText(item.rcName);
        donate.setText(String.format(mContext.getString(R.string.donate_money), item.givenAmount));
        input.setText(String.format(mContext.getString(R.string.input_money), item.rechargeableAmount));
        // kouka_info takes two arguments, which are filled in order with a_amount and then
        // b_amount.
        info.setText(String.format(mContext.getString(R.string.kouka_info), item.a_amount, item.b_amount));
    }

    public SelectCardInputMianAdapter() {
        super(R.layout.item_kouka_input_mian_card);
    }
}
