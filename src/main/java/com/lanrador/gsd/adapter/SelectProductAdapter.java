/*
 * Lists products, each with a CountView stepper that shows the item's select_num. Every stepper
 * change is forwarded, together with the row position, to the OnClick listener set through
 * setOnclick. The adapter does not write the new count back into the item, so the listener must
 * update select_num for a rebind to show the new value.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.wdiget.CountView;

public class SelectProductAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    private OnClick mClick;

    public SelectProductAdapter() {
        super(R.layout.item_select_product);
    }


    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        helper.setText(R.id.name, item.name);
        CountView countView = helper.getView(R.id.count_view);
        countView.setCountNumber(item.select_num);
        countView.setOnClick(new CountView.OnClick() {
            @Override
            public void onClick(int tpye, int count) {
                // The tpye and count values are passed on unchanged from CountView, and mClick
                // must be set before any stepper is used.
                mClick.onResult(tpye, count, position);
            }
        });
    }

    public interface OnClick {
        void onResult(int tpye, int count, int pos);
    }

    public void setOnclick(OnClick click) {
        mClick = click;
    }
}
