/*
 * Shows a card's items with their remaining counts in R.layout.item_card_info rows. The edit flag,
 * fixed when the adapter is built, decides for all rows whether the count is plain text or a
 * CountView stepper seeded with the same remainCount.
 */
package com.lanrador.gsd.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComprehensiveCardChildInfoBean;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.wdiget.CountView;

public class CardInfoAdapter extends BaseQuickAdapter<ComprehensiveCardChildInfoBean.DataBean.ComprehensiveCardItemListBean,BaseViewHolder> {

    private boolean mEdit;

    @Override
    protected void convert(BaseViewHolder helper, ComprehensiveCardChildInfoBean.DataBean.ComprehensiveCardItemListBean bean, int posiiton) {
        CountView countView = (CountView) helper.getView(R.id.count);
        TextView num = (TextView) helper.getView(R.id.num);
        // Exactly one of the two count widgets is visible: the text when not editing, the
        // CountView when editing.
        num.setVisibility(mEdit ? View.GONE : View.VISIBLE);
        countView.setVisibility(mEdit ? View.VISIBLE : View.GONE);
        helper.setText(R.id.name, bean.itemVO.name);
        helper.setText(R.id.num, bean.remainCount);
        countView.setCountNumber(bean.remainCount);
        // A stepper change only shows a toast with the new count; the bean's remainCount is not
        // updated.
        countView.setOnClick(new CountView.OnClick() {
            @Override
            public void onClick(int type, int count) {
                ToastUtils.showShort(mContext,"count : " + count);
            }
        });
    }

    public CardInfoAdapter(boolean edit) {
        super(R.layout.item_card_info);
        mEdit = edit;

    }
}
