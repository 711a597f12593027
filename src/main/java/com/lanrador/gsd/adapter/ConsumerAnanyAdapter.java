/*
 * Binds consumer analysis rows whose meaning depends on a type string set through setType. The
 * types cover income and expense entries, prestored amounts, age ranges, visit frequency and
 * project counts. Each type picks which record fields fill the name and number slots, and the
 * colour of the number. convert switches on the type, so setType must be given a non-null value
 * before binding. A type that matches no case leaves the row unchanged.
 */
package com.lanrador.gsd.adapter;

import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class ConsumerAnanyAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    /**
     * Holds one of input, comsume, prestore, age, frequency or project, and applies to every row
     * this adapter binds.
     */
    private String mType;

    public ConsumerAnanyAdapter() {
        super(R.layout.item_consumer_anaysis);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        TextView num = (TextView) helper.getView(R.id.num);
        switch (mType) {
            case "input":
                // Income and expense put a sign before the amount, with the date in the number
                // slot; for example, amount 50 shows as +50 or -50.
                helper.setText(R.id.name, "+" + item.amount);
                helper.setText(R.id.num, item.createDate);
                num.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case "comsume":
                helper.setText(R.id.name, "-" + item.amount);
                helper.setText(R.id.num, item.createDate);
                num.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            // The prestore, age and frequency types colour their numbers orange; the dated entries
            // and project stay black.
            case "prestore":
                helper.setText(R.id.name, item.customerName);
                helper.setText(R.id.num, item.amount);
                num.setTextColor(mContext.getResources().getColor(R.color.orange));
                break;
            case "age":
                helper.setText(R.id.name, item.scopeDesc);
                helper.setText(R.id.num, item.ageCount);
                num.setTextColor(mContext.getResources().getColor(R.color.orange));
                break;
            case "frequency":
                helper.setText(R.id.name, item.customerName);
                helper.setText(R.id.num, item.itemCount);
                num.setTextColor(mContext.getResources().getColor(R.color.orange));
                break;
            case "project":
                helper.setText(R.id.name, item.itemName);
                // Appends the literal suffix 次 to the count, so 3 becomes 3次.
                helper.setText(R.id.num, item.itemCount + "次");
                num.setTextColor(mContext.getResources().getColor(R.color.black));
                break;

        }
    }

    public void setType(String type) {
        mType = type;
    }
}
