/*
 * Shows each search-history string in a search_history_item_layout row and sends taps to the
 * Ondelete listener. The clear icon calls delete, and the text calls onItemClick, each with that
 * row's string.
 */
package com.lanrador.gsd.adapter;

import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Ondelete mDelete;

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.name, item);
        // setOndelListener must be called before any tap, because both listeners call mDelete
        // directly. The adapter does not remove the item from its own data; that is left to
        // delete's implementer.
        helper.getView(R.id.imag_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelete.delete(item);
            }
        });
        helper.getView(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelete.onItemClick(item);
            }
        });
    }

    public SearchHistoryAdapter() {
        super(R.layout.search_history_item_layout);
    }


    public void setOndelListener(Ondelete delete) {
        mDelete = delete;
    }

    public interface Ondelete {
        void delete(String item);
        void onItemClick(String item);
    }
}
