/*
 * Binds experience-card rows into treat_card_recy_item, the same layout TreatCardRecyAdapter uses.
 * Each row gets a new top-left to bottom-right gradient background, the item and card names, and a
 * validity line that reads permanent when expirationDate is null.
 */
package com.lanrador.gsd.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class TestCardRecyAdapter extends BaseQuickAdapter<ComplexBean.DataBean,BaseViewHolder> {
    public TestCardRecyAdapter() {
        super(R.layout.treat_card_recy_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        TextView valid_time=(TextView)helper.getView(R.id.valid_time);valid_time.setVisibility(View.VISIBLE);

        RelativeLayout rlItem= (RelativeLayout) helper.getView(R.id.rl_item);
        // A new GradientDrawable is built on every bind, running from card_start to card_end with
        // a 25-pixel corner radius.
        int[] colors = new int[]{mContext.getResources().getColor(R.color.card_start),mContext.getResources().getColor(R.color.card_end)};
        GradientDrawable itemBg=new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        itemBg.setCornerRadius(25);
        rlItem.setBackgroundDrawable(itemBg);

        helper.setText(R.id.desc,item.itemName);
        helper.setText(R.id.name,item.experiencetName);

        // A null date shows the permanent label; otherwise the date is placed into the valid_time
        // format string.
        if(item.expirationDate==null){
            valid_time.setText("永久有效");
        }else{
            valid_time.setText(String.format(mContext.getString(R.string.valid_time),item.expirationDate));
        }

    }
}
