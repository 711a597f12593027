package com.lanrador.gsd.wdiget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.adapter.CardInfoAdapter;
import com.lanrador.gsd.bean.ComprehensiveCardChildInfoBean;

/**
 * Shows a comprehensive card: its name and the items on it with their remaining counts. The
 * confirm button closes the dialog and hands the card shown to the listener (null when no card
 * was set). setData and setEdit may be called after show().
 */
public class CardInfoListDialog extends Dialog {

    private TextView mTitle;
    private RecyclerView mRecy;
    private CardInfoAdapter mAdapter;
    private ComprehensiveCardChildInfoBean.DataBean mData;
    private ClickListenerInterface mClickListener;

    public CardInfoListDialog(Context context) {
        super(context, R.style.pop_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_card_info_list);
        mTitle = (TextView) findViewById(R.id.title);
        mRecy = (RecyclerView) findViewById(R.id.recy);
        mRecy.setLayoutManager(new LinearLayoutManager(context));
        // read-only rows until setEdit()
        mAdapter = new CardInfoAdapter(false);
        mRecy.setAdapter(mAdapter);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first: the listener may finish the activity.
                dismiss();
                if (mClickListener != null) {
                    mClickListener.comfirm(mData);
                }
            }
        });
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        mClickListener = clickListenerInterface;
    }

    /**
     * Shows the card's name and lists its comprehensiveCardItemList.
     */
    public void setData(ComprehensiveCardChildInfoBean.DataBean data) {
        mData = data;
        mTitle.setText(data.compName);
        mAdapter.setNewData(data.comprehensiveCardItemList);
    }

    /**
     * Switches the rows to edit mode, where each count shows as a plus/minus counter. The adapter
     * fixes its mode when it is made, so a new one takes over the current items.
     */
    public void setEdit() {
        mAdapter = new CardInfoAdapter(true);
        mRecy.setAdapter(mAdapter);
        if (mData != null) {
            mAdapter.setNewData(mData.comprehensiveCardItemList);
        }
    }

    public interface ClickListenerInterface {
        void comfirm(ComprehensiveCardChildInfoBean.DataBean data);
    }
}
