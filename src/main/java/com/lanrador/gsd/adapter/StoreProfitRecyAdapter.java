/*
 * Shows statistics rows whose name and value fields depend on a type set through setType:
 * "project", "tech", "book" or "store".
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.StatisticsBean;

public class StoreProfitRecyAdapter extends BaseQuickAdapter<StatisticsBean.DataBeanX.DataBean, BaseViewHolder> {
    /**
     * It must be set through setType before the first bind, because convert calls equals on it for
     * each row.
     */
    private String mType;

    public StoreProfitRecyAdapter() {
        super(R.layout.store_profit_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsBean.DataBeanX.DataBean item, int position) {
        // An unknown type sets neither view. For example, "tech" shows techName with techCount,
        // while "book" pairs itemName with expend instead of a count.
        if (mType.equals("project")) {
            helper.setText(R.id.name, item.itemName);
            helper.setText(R.id.value, item.itemCount);
        } else if (mType.equals("tech")) {
            helper.setText(R.id.name, item.techName);
            helper.setText(R.id.value, item.techCount);
        } else if (mType.equals("book")) {
            helper.setText(R.id.name, item.itemName);
            helper.setText(R.id.value, item.expend);
        } else if (mType.equals("store")) {
            helper.setText(R.id.name, item.shopName);
            helper.setText(R.id.value, item.shopCount);
        }
    }

    public void setType(String type) {
        mType = type;
    }
}
