/*
 * Binds ComplexBean.DataBean recharge entries into card_recy_item rows showing the given amount,
 * rechargeable amount, total, rcName and a fixed permanent-validity label; the row's right button
 * opens CardUseRecordActivity for that card.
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

public class InputCardRecyAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        TextView validTime = helper.getView(R.id.valid_time);
        // valid_time is set visible on every bind rather than relying on the layout default.
        validTime.setVisibility(View.VISIBLE);
        helper.setText(R.id.donate, String.format(mContext.getString(R.string.donate_money), item.givenAmount));
        helper.setText(R.id.input, String.format(mContext.getString(R.string.input_money), item.rechargeableAmount));
        // totalAmount is shown as given, without the string templates the two lines above use.
        helper.setText(R.id.value, item.totalAmount);
        helper.setText(R.id.name, item.rcName);
        // Every item gets the same label, because no expiry field is read in this adapter.
        validTime.setText("永久有效");
        helper.getView(R.id.tvBtnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card adapter opens CardUseRecordActivity with its own type value and id
                // key. Here the key is "rcId" with INPUT_CARD. MianCardRecyAdapter uses "upcId" with
                // CARD_MIAN, and ItemCardRecyAdapter uses "pcId" with CARD_PROJECT.
                Intent intent = new Intent(mContext, CardUseRecordActivity.class);
                intent.putExtra("type", Constant.INPUT_CARD);
                intent.putExtra("rcId", item.rcId);
                mContext.startActivity(intent);
            }
        });
    }

    public InputCardRecyAdapter() {
        // Uses the same card_recy_item layout as MianCardRecyAdapter.
        super(R.layout.card_recy_item);
    }
}
