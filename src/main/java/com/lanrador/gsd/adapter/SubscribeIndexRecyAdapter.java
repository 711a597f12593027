/*
 * Binds booking rows for a summary list with the customer name, item names, payment type, date and
 * time, and technician. Unlike SubscribeAdapter, it shows paymentType as the raw code with no
 * label mapping and has no action buttons, and its OnClick interface declares no methods.
 */
package com.lanrador.gsd.adapter;

import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.utils.DateUtils;

public class SubscribeIndexRecyAdapter extends BaseQuickAdapter<AllSubscribBean.DataBean,BaseViewHolder> {
    public SubscribeIndexRecyAdapter() {
        super(R.layout.item_manager_index_subscribe);
    }


    @Override
    protected void convert(BaseViewHolder helper, AllSubscribBean.DataBean item, int position) {
        helper.setText(R.id.name,item.customerName);
        helper.setText(R.id.project_consum_info,String.format(mContext.getString(R.string.subscribe_project),item.itemNames));
        TextView paytype=(TextView)helper.getView(R.id.pay_type);
        paytype.setText(item.paymentType);

        // The date text comes from DateUtils.getStrDate and is joined to timeContent with a space
        // before formatting.
        String timeInfo=DateUtils.getStrDate(item.reserationDate)+" "+item.timeContent;
        helper.setText(R.id.time_info,String.format(mContext.getString(R.string.subscribe_time),timeInfo));
        // The technician line is filled only when tech is present, and cleared otherwise.
        if(item.tech!=null) {
            helper.setText(R.id.name1, String.format(mContext.getString(R.string.subscrib_tech), item.tech.name));
        } else {
            helper.setText(R.id.name1, "");
        }


    }

    private OnClick mClick;
    public void setOnClick(OnClick click) {
        this.mClick = click;
    }

    public interface OnClick{

    }
}
