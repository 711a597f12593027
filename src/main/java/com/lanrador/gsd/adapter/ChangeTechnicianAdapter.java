/*
 * Lists a project's items with the technician assigned to each. A tap on a row's change button is
 * reported through the OnChangeListener set with setOnchangeListener, with the item's itemId and
 * its position.
 */
package com.lanrador.gsd.adapter;

import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ProjectBean;

public class ChangeTechnicianAdapter extends BaseQuickAdapter<ProjectBean,BaseViewHolder> {


    public ChangeTechnicianAdapter() {
        super(R.layout.change_technician_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProjectBean item, final int position) {

        helper.setText(R.id.name, item.itemName);
        helper.setText(R.id.tech_name,item.techName);
        helper.getView(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, not read at tap time, and
                // the listener must be set before any tap.
                mListener.onChange(item.itemId,position);
            }
        });
    }

    private OnChangeListener mListener;

    public void setOnchangeListener(OnChangeListener listener){
        mListener = listener;
    }

    public interface OnChangeListener{
        void onChange(String itemId, int posiiton);
    }
}
