/*
 * Binds order item names into subscribe_detail_item_layout and shows the subtract icon only for
 * items whose edit flag is set. A listener with onDel(int position) can be stored through
 * setOnDelListener.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.SubscribeProjectDetailBean;

public class SubscribeDetialListAdapter extends BaseQuickAdapter<SubscribeProjectDetailBean.DataBean.OrderInfoListBean,BaseViewHolder> {
    public SubscribeDetialListAdapter() {
        super(R.layout.subscribe_detail_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeProjectDetailBean.DataBean.OrderInfoListBean item, int position) {
        helper.setText(R.id.name,item.itemName);
        ImageView imag=(ImageView)helper.getView(R.id.subtract);
        // Both branches set visibility, so a recycled view never keeps the icon from an item that
        // was being edited.
        if(item.edit){
            imag.setVisibility(View.VISIBLE);
        }else{
            imag.setVisibility(View.GONE);
        }
    }

    private OndelListener mListener;

    public void setOnDelListener(OndelListener listener){
        this.mListener=listener;
    }

    public interface OndelListener{
        void onDel(int position);
    }
}
