/*
 * Lists performance totals as name and value rows of store_profit_item. The label depends on the
 * type passed to setType: shop rows show shopName, while project and product rows show itemName.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.utils.DecimalUtil;

public class HistoryBookRecyAdapter extends BaseQuickAdapter<BookConsumeBean.DataBean.PerformanceListBean,BaseViewHolder>{
    private String mType;

    @Override
    protected void convert(BaseViewHolder helper, final BookConsumeBean.DataBean.PerformanceListBean item, int position) {
        // The amount is formatted once with DecimalUtil.parseString and used as the value in every
        // branch.
        String amount= DecimalUtil.parseString(item.amount);
        // If setType was never called, or was given some other value, no branch runs and this bind
        // sets no text on the row.
        if(mType!=null && mType.equals("shop")){
            helper.setText(R.id.name,item.shopName);
            helper.setText(R.id.value,amount);

        }else if(mType!=null && mType.equals("project")){
            helper.setText(R.id.name,item.itemName);
            helper.setText(R.id.value,amount);

        }else if(mType!=null && mType.equals("product")){
            helper.setText(R.id.name,item.itemName);
            helper.setText(R.id.value,amount);
        }
    }

    public HistoryBookRecyAdapter() {
        super(R.layout.store_profit_item);
    }

    public void setType(String type) {
        mType = type;
    }
}
