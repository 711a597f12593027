/*
 * Binds KoukaHistoryBean records into item_kouka_history rows, putting the operator, customer name
 * and phone, cbrDesc and the formatted createDate into string templates, with the cancel button
 * and real_price hidden.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.KoukaHistoryBean;
import com.lanrador.gsd.utils.DateUtils;

public class KoukaHistoryItemAdapter extends BaseQuickAdapter<KoukaHistoryBean.DataBean, BaseViewHolder> {

    private OnCancelLisenter mListener;

    @Override
    protected void convert(BaseViewHolder helper, KoukaHistoryBean.DataBean item, int position) {
        TextView real = helper.getView(R.id.real_price);
        TextView cancel = helper.getView(R.id.cancel);
        // KoukaHistoryProductAdapter uses this layout and sets real_price visible, so both views
        // are hidden again on every bind here.
        cancel.setVisibility(View.GONE);
        helper.setText(R.id.name, String.format(mContext.getString(R.string.kouka_manager), item.operator));
        // customerVO must be non-null; its name and phone fill the two placeholders of below_to.
        helper.setText(R.id.customer_info, String.format(mContext.getString(R.string.below_to), item.customerVO.customerName, item.customerVO.phone));
        helper.setText(R.id.product, String.format(mContext.getString(R.string.kouka_item), item.cbrDesc));
        helper.setText(R.id.time_info, String.format(mContext.getString(R.string.kouka_time), DateUtils.getStrTime(item.createDate)));
        real.setVisibility(View.GONE);
    }

    public KoukaHistoryItemAdapter() {
        super(R.layout.item_kouka_history);
    }

    public void setOnCancelListener(KoukaHistoryItemAdapter.OnCancelLisenter listener) {
        // Replaces any listener set earlier.
        mListener = listener;
    }

    public interface OnCancelLisenter {
        void cancel(String cbrId);
    }
}
