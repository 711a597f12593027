/*
 * Lists the second-level types nested under a CateData.DataBean, one typeName per row in
 * select_cate_right_item_layout, with no selection marking.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.CateData;

public class SelectProRightAdapter extends BaseQuickAdapter<CateData.DataBean.ItemTypeTwoLevelBean, BaseViewHolder> {
    public SelectProRightAdapter() {
        super(R.layout.select_cate_right_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateData.DataBean.ItemTypeTwoLevelBean item, int position) {
        // Only typeName is shown; selection and other fields play no part in this row.
        helper.setText(R.id.name, item.typeName);
    }
}
