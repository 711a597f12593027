/*
 * Lists the ProductTypeTwoLevelBean entries nested under a ProductFirstCateBean.DataBean, one
 * typeName per row in select_cate_right_item_layout, with no selection marking.
 */
package com.lanrador.gsd.adapter;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ProductFirstCateBean;

public class SelectProductRightAdapter extends BaseQuickAdapter<ProductFirstCateBean.DataBean.ProductTypeTwoLevelBean, BaseViewHolder> {
    public SelectProductRightAdapter() {
        super(R.layout.select_cate_right_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductFirstCateBean.DataBean.ProductTypeTwoLevelBean item, int position) {
        helper.setText(R.id.name, item.typeName);
    }
}
