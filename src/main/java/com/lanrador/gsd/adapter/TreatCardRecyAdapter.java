/*
 * Binds treatment-card rows into the same treat_card_recy_item layout as the experience cards,
 * adding the price, the remaining uses and a right-hand button. Tapping that button starts
 * CardUseRecordActivity, passing the card's utcId and Constant.CARD_TREAT as extras.
 */
package com.lanrador.gsd.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.TreatCardBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.ui.activity.CardUseRecordActivity;

public class TreatCardRecyAdapter extends BaseQuickAdapter<TreatCardBean.DataBean,BaseViewHolder> {
    public TreatCardRecyAdapter() {
        super(R.layout.treat_card_recy_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TreatCardBean.DataBean item, int position) {
        TextView price=(TextView)helper.getView(R.id.price);
        TextView valid_time=(TextView)helper.getView(R.id.valid_time);
        TextView tvBtnRight= (TextView) helper.getView(R.id.tvBtnRight);
        tvBtnRight.setVisibility(View.VISIBLE);
        RelativeLayout rlItem= (RelativeLayout) helper.getView(R.id.rl_item);
        int[] colors = new int[]{mContext.getResources().getColor(R.color.card_start),mContext.getResources().getColor(R.color.card_end)};
        GradientDrawable itemBg=new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        itemBg.setCornerRadius(25);
        rlItem.setBackgroundDrawable(itemBg);

            helper.setText(R.id.desc,item.itemName);
            // The name shows remaining uses over the total in brackets, so remainCount 3 and
            // treatmentCount 10 give "Name(3/10)".
            helper.setText(R.id.name,item.treatmentName+"("+item.remainCount+"/"+item.treatmentCount+")");
            price.setVisibility(View.VISIBLE);price.setText(String.format(mContext.getString(R.string.price),item.amount));
            // Unlike TestCardRecyAdapter, the dated case is built by string concatenation rather
            // than the valid_time format resource.
            valid_time.setVisibility(View.VISIBLE);valid_time.setText(item.expirationDate == null ? "永久有效" : "有效期 "+item.expirationDate);

            // The listener is replaced on every bind, and item is final, so a tap uses the card
            // this view was last bound to.
            helper.getView(R.id.tvBtnRight).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(mContext, CardUseRecordActivity.class);
                    // The extra keys are plain strings here, so the receiving activity has to read
                    // the same names.
                    intent.putExtra("utcId",item.utcId);
                    //CARD_TREAT    疗程卡
                    intent.putExtra("type",Constant.CARD_TREAT);
                    mContext.startActivity(intent);
                }
            });
    }
}
