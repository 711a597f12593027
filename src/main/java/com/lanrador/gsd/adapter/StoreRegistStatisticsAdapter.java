/*
 * Renders shops with their registration counts as a ranked list in which the row position alone
 * decides the rank. The top three rows show a medal drawable and every later row shows its 1-based
 * rank number. The adapter does no sorting, so the order of the data list is the ranking shown.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.StoreRegistBean;

public class StoreRegistStatisticsAdapter extends BaseQuickAdapter<StoreRegistBean.DataBean.ShopCountlistBean, BaseViewHolder> {
    public StoreRegistStatisticsAdapter() {
        super(R.layout.item_regist_statistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreRegistBean.DataBean.ShopCountlistBean item, int position) {
        TextView rank = helper.getView(R.id.rank);
        ImageView iamgRank = helper.getView(R.id.imag);

        helper.setText(R.id.name, item.shopName);
        helper.setText(R.id.num, item.registerCount);
        // The first three places show a medal image instead of a rank number
        if (position < 3) {
            iamgRank.setVisibility(View.VISIBLE);
            // Each branch sets the visibility of both views, so a recycled row never shows a medal
            // and a number together, and INVISIBLE keeps the unused view's space.
            rank.setVisibility(View.INVISIBLE);

            switch (position) {
                case 0:
                    iamgRank.setImageResource(R.drawable.first);
                    break;

                case 1:
                    iamgRank.setImageResource(R.drawable.second);
                    break;
                case 2:
                    iamgRank.setImageResource(R.drawable.third);
                    break;
            }
        } else {
            iamgRank.setVisibility(View.INVISIBLE);
            rank.setVisibility(View.VISIBLE);
            // Positions are zero-based, so the fourth row, at position 3, shows "4".
            rank.setText(String.valueOf(position + 1));
        }
    }
}
