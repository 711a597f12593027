/*
 * Binds order summary rows into item_subscrib_detail, showing the customer, a status label mapped
 * from orderStatus, the order code, the technician and the booked time. setType decides whether
 * the technician line is hidden on each row.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class SubscribeDetailAdapter extends BaseQuickAdapter<ComplexBean.DataBean,BaseViewHolder> {
    public SubscribeDetailAdapter() {
        super(R.layout.item_subscrib_detail);
    }
    /**
     * When true, tech_name is hidden, but it is still filled with text either way.
     */
    private boolean mHide;

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {

        helper.setText(R.id.name,item.customerName);
        TextView status= (TextView) helper.getView(R.id.status);
        TextView tech_name=(TextView)helper.getView(R.id.tech_name);
        String txtstatus="";
        //订单状态: '0'表示预约，'1'表示进行中，'2'表示已完成，'3'表示已取消
        switch (item.orderStatus){
            case "0":
                txtstatus="待赴约";
            break;
            case "1":
                txtstatus="进行中";
            break;
            case "2":
                txtstatus="已完成";
            break;
            case "3":
                txtstatus="已经取消";
                break;
        }
        status.setText(String.format(mContext.getString(R.string.subscribe_status),txtstatus));
        helper.setText(R.id.order_no,String.format(mContext.getString(R.string.orderno),item.orderCode));
        tech_name.setVisibility(mHide?View.GONE:View.VISIBLE);
        tech_name.setText(String.format(mContext.getString(R.string.subscrib_tech),item.techName));
        // reservationDate is shown as received, unlike the list adapters that pass it through
        // DateUtils.
        helper.setText(R.id.time_info,String.format(mContext.getString(R.string.subscribe_time),item.reservationDate+" "+item.timeContent));
    }
    /**
     * Takes effect only on rows bound afterwards, because no refresh of already bound rows is
     * triggered here.
     */
    public void setType(boolean hide) {mHide = hide;}

}
