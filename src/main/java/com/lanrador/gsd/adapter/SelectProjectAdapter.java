/*
 * Shows project, test or product entries, choosing which name field to show from the type string
 * given to the constructor, plus a CheckBox that appears only on selected items.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class SelectProjectAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    private String mType;

    /**
     * The type must be non-null, because convert calls equals on it for every row.
     */
    public SelectProjectAdapter(String type) {
        super(R.layout.item_select_project);
        mType = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        // Any other type string leaves the name view unset, so a recycled row would keep its
        // earlier text.
        if (mType.equals("project")) {
            helper.setText(R.id.name, item.name);
        } else if (mType.equals("test")) {
            helper.setText(R.id.name, item.experiencetName);
        } else if (mType.equals("product")) {
            helper.setText(R.id.name, item.itemName);
        }
        CheckBox cb = helper.getView(R.id.cb);
        // An unselected item hides the box entirely rather than showing it cleared.
        cb.setVisibility(item.select ? View.VISIBLE : View.GONE);
        cb.setSelected(item.select);
    }
}
