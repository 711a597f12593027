/*
 * Renders each ComplexBean.DataBean bookkeeping record into an item_history_record_detial card,
 * with one text view per field. Each value is inserted into its own string-resource template
 * through String.format. The label wording therefore comes from resources, and only the values
 * come from the record.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.utils.DateUtils;

public class HistoryRecordAdapter extends BaseQuickAdapter<ComplexBean.DataBean,BaseViewHolder>{

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
         helper.setText(R.id.name,String.format(mContext.getString(R.string.add_record_person),item.accountName));//记账人
         // createDate is turned into display text by DateUtils.getStrTime before it is inserted,
         // while the other fields are inserted exactly as they arrive.
         helper.setText(R.id.time_info,String.format(mContext.getString(R.string.add_record_time), DateUtils.getStrTime(item.createDate)));//记账时间
         helper.setText(R.id.customer_name,String.format(mContext.getString(R.string.customer_name1), item.customerName));//客户人
         helper.setText(R.id.customer_phone,String.format(mContext.getString(R.string.customer_phone),item.phone));//客户电话
         helper.setText(R.id.type_name,String.format(mContext.getString(R.string.accounts_type),item.noteTypeDesc));//账目类型
         helper.setText(R.id.tech_name,String.format(mContext.getString(R.string.project_tech),item.techName));//服务人
         helper.setText(R.id.project_name,String.format(mContext.getString(R.string.project_record),item.itemName));//服务项目
         helper.setText(R.id.price,String.format(mContext.getString(R.string.record_price),item.itemPrice));//服务价格

    }

    public HistoryRecordAdapter() {
        super(R.layout.item_history_record_detial);
    }
}
