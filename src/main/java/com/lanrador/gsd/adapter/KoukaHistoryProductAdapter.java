/*
 * Binds KoukaHistoryBean records into item_kouka_history rows and links the cancel button to a
 * confirmation dialog. A tap on cancel opens showTipDialog with the record's cbrId and row
 * position. Confirming passes both to the listener from setOnCancelListener, while declining only
 * closes the dialog.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.KoukaHistoryBean;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.wdiget.CustomNormalDialog;

public class KoukaHistoryProductAdapter extends BaseQuickAdapter<KoukaHistoryBean.DataBean, BaseViewHolder> {
    
    private OnCancelLisenter mListener;

    @Override
    protected void convert(BaseViewHolder helper, KoukaHistoryBean.DataBean item, int position) {
        TextView real = helper.getView(R.id.real_price);
        TextView cancel = helper.getView(R.id.cancel);
        helper.setText(R.id.name, String.format(mContext.getString(R.string.kouka_manager), item.operator));
        helper.setText(R.id.customer_info, String.format(mContext.getString(R.string.below_to), item.customerVO.customerName, item.customerVO.phone));
        helper.setText(R.id.product, String.format(mContext.getString(R.string.kouka_product), item.cbrDesc));
        helper.setText(R.id.time_info, String.format(mContext.getString(R.string.kouka_time), DateUtils.getStrTime(item.createDate)));
        // real_price is made visible here, whereas KoukaHistoryItemAdapter hides it on the same
        // layout.
        real.setVisibility(View.VISIBLE);
        real.setText(String.format(mContext.getString(R.string.real_kouka), "缺少字段"));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value convert received at bind time, and it reaches the listener
                // unchanged.
                showTipDialog(item.cbrId, position);
            }
        });
    }

    private void showTipDialog(String cbrId, int position) {
        CustomNormalDialog dialog = new CustomNormalDialog(mContext, "确定撤销此条扣卡记录吗？",
                mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                // setOnCancelListener must be called before any confirm, since mListener is called
                // with no null check; the dialog is dismissed after the callback returns.
                mListener.cancel(cbrId, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public KoukaHistoryProductAdapter() {
        super(R.layout.item_kouka_history);
    }

    public void setOnCancelListener(KoukaHistoryProductAdapter.OnCancelLisenter listener) {
        // Replaces any earlier listener, so only the last one set receives confirmed
        // cancellations.
        mListener = listener;
    }

    public interface OnCancelLisenter {
        void cancel(String cbrId, int position);
    }
}
