/*
 * Shows product entries in the same counter row layout as the item list, with the item name and,
 * when present, the remaining count. The counter's maximum is the current selection plus the
 * remaining count, or plus the shared number from setSelectNum when no remaining count exists.
 * Counter clicks go to the OnClick set by setOnclick, together with the position bound at that
 * time.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CphCardListResult;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.wdiget.CountView;

public class CphKoukaProductAdapter extends BaseQuickAdapter<CphCardListResult.DataBean.ProductListBean, BaseViewHolder> {
    private OnClick mClick;

    public void setSelectNum(String selectNum) {
        mSelectNum = selectNum;
    }

    /**
     * An optional fallback for the counter maximum when a product has no remaining count.
     */
    private String mSelectNum;

    public CphKoukaProductAdapter() {
        super(R.layout.item_select_cph);
    }

    @Override
    protected void convert(BaseViewHolder helper, CphCardListResult.DataBean.ProductListBean item, final int position) {
        TextView remaind_num = helper.getView(R.id.remaind_num);
        CountView countView = helper.getView(R.id.count_view);
        helper.setText(R.id.name, item.itemName);
        if (item.remainCount == null) {
            remaind_num.setVisibility(View.GONE);
            remaind_num.setVisibility(View.GONE);
            if (mSelectNum != null) {
                countView.setMax(Integer.parseInt(DecimalUtil.add(item.select_num, mSelectNum)));
            }
        } else {
            remaind_num.setVisibility(View.VISIBLE);
            remaind_num.setText(String.format(mContext.getString(R.string.remaind_num), item.remainCount));
            // For example, select_num 1 and remainCount 4 give a maximum of 5; the sum from
            // DecimalUtil.add must be integer text for parseInt.
            countView.setMax(Integer.parseInt(DecimalUtil.add(item.select_num, item.remainCount)));
        }
        // Unlike the item list, this adapter never changes the counter's visibility.
        countView.setCountNumber(item.select_num);
        countView.setOnClick(new CountView.OnClick() {
            @Override
            public void onClick(int type, int count) {
                mClick.onResult(type, count, position);
            }
        });
    }

    public void setOnclick(OnClick click) {
        mClick = click;
    }

    public interface OnClick {
        void onResult(int type, int count, int position);
    }
}
