/*
 * Binds ComplexBean.DataBean entries into card_recy_item rows: the given and rechargeable amounts
 * in string templates, totalAmount, compName and a validity line, plus a right button that opens
 * CardUseRecordActivity for that card.
 */
package com.lanrador.gsd.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.ui.activity.CardUseRecordActivity;
import com.lanrador.gsd.utils.DateUtils;

public class MianCardRecyAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        TextView validTime = helper.getView(R.id.valid_time);
        // The validity view is made visible on every bind, before its text is set below.
        validTime.setVisibility(View.VISIBLE);
        helper.setText(R.id.donate, String.format(mContext.getString(R.string.donate_money), item.givenAmount));
        helper.setText(R.id.input, String.format(mContext.getString(R.string.input_money), item.rechargeableAmount));
        // totalAmount is shown as given, unlike the two template-formatted amounts above it.
        helper.setText(R.id.value, item.totalAmount);
        helper.setText(R.id.name, item.compName);
        // A non-null expirationDate goes through DateUtils.getStrTime into the valid_time
        // template; null gets the permanent-validity label, the one InputCardRecyAdapter shows for
        // every card.
        if (item.expirationDate != null)
            validTime.setText(String.format(mContext.getString(R.string.valid_time), DateUtils.getStrTime(item.expirationDate)));
        else
            validTime.setText("永久有效");
        helper.getView(R.id.tvBtnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CardUseRecordActivity.class);
                intent.putExtra("upcId", item.upcId);
                intent.putExtra("type", Constant.CARD_MIAN);
                mContext.startActivity(intent);
            }
        });
    }

    public MianCardRecyAdapter() {
        super(R.layout.card_recy_item);
    }
}
