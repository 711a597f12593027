/*
 * Lists items, each with a counter for choosing how many to use. Every counter click is forwarded,
 * with its row position, to the listener set through setOnclick. The counter's maximum is the
 * row's current selection plus its remaining count. When the remaining count is absent, the shared
 * number from setSelectNum is added instead. The counter is shown only when the item's num parses
 * to a value above zero.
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

public class CphKoukaItemAdapter extends BaseQuickAdapter<CphCardListResult.DataBean.ItemListBean, BaseViewHolder> {

    /**
     * A shared fallback added to select_num for the maximum of rows without a remaining count; it
     * stays null until setSelectNum is called.
     */
    private String mSelectNum;
    private OnClick mClick;

    public CphKoukaItemAdapter() {
        super(R.layout.item_select_cph);
    }

    @Override
    protected void convert(BaseViewHolder helper, CphCardListResult.DataBean.ItemListBean item, final int position) {
        TextView remaind_num = helper.getView(R.id.remaind_num);
        CountView countView = helper.getView(R.id.count_view);
        helper.setText(R.id.name, item.itemName);
        if (item.remainCount == null) {
            remaind_num.setVisibility(View.GONE);
            if (mSelectNum != null) {
                // DecimalUtil.add returns a string, which is parsed as an int; for example,
                // select_num 2 plus selectNum 3 gives a maximum of 5. With neither value present,
                // no maximum is set on this bind.
                countView.setMax(Integer.parseInt(DecimalUtil.add(item.select_num, mSelectNum)));
            }
        } else {
            remaind_num.setVisibility(View.VISIBLE);
            remaind_num.setText(String.format(mContext.getString(R.string.remaind_num), item.remainCount));
            countView.setMax(Integer.parseInt(DecimalUtil.add(item.select_num, item.remainCount)));
        }

        // num is parsed as a float, so decimal text such as 0.5 counts as positive.
        if(Float.parseFloat(item.num)>0) {
            countView.setVisibility(View.VISIBLE);
        }else{
            countView.setVisibility(View.GONE);
        }
        countView.setCountNumber(item.select_num);
        countView.setOnClick(new CountView.OnClick() {
            @Override
            public void onClick(int type, int count) {
                // The position is captured when the row is bound, and the listener receives that
                // value.
                mClick.onResult(type, count, position);
            }
        });

    }

    public void setSelectNum(String selectNum) {
        mSelectNum = selectNum;
    }

    public void setOnclick(OnClick click) {
        mClick = click;
    }

    public interface OnClick {
        void onResult(int type, int count, int position);
    }
}
