/*
 * Shows chosen cards as rows with a name, an optional intro block and a delete button. Pressing
 * delete reports the row position to the listener registered through setOnclickListener; the
 * adapter removes nothing itself.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;

public class SelectOtherCardResultAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {
    /**
     * It must be set before any delete button is pressed, because the click handler calls it
     * without a null check.
     */
    private OnClickInterface mClick;

    public SelectOtherCardResultAdapter() {
        super(R.layout.item_cph);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplexBean.DataBean item, int position) {
        TextView select_info = helper.getView(R.id.value);
        RelativeLayout infoItem = helper.getView(R.id.rl_item);
        helper.setText(R.id.name, item.cardName);

        // A null intro hides the whole rl_item block rather than showing it empty; for example,
        // intro "x" makes rl_item visible with the text x.
        if (item.intro != null) {
            select_info.setText(item.intro);
            infoItem.setVisibility(View.VISIBLE);
        } else {
            infoItem.setVisibility(View.GONE);
        }

        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index passed on is the position given to this bind, and it is kept even if
                // the list changes before the tap.
                mClick.onDel(position);
            }
        });
    }

    public interface OnClickInterface {
        public void onDel(int pos);
    }

    public void setOnclickListener(OnClickInterface click) {
        mClick = click;
    }
}
