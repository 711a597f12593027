/*
 * Binds each account-book entry into an R.layout.item_account_book_detail row, filling nine
 * labelled text fields from resource templates and wiring a change button and a delete button.
 * Taps go to the Onclick listener given to setOnclick. The change button passes the whole entry,
 * and the delete button passes only its noteId.
 */
package com.lanrador.gsd.adapter;

import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.baseadapter.BaseQuickAdapter;
import com.lanrador.gsd.base.baseadapter.BaseViewHolder;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.utils.DateUtils;

public class AccountBookDetailAdapter extends BaseQuickAdapter<ComplexBean.DataBean, BaseViewHolder> {

    public AccountBookDetailAdapter() {
        super(R.layout.item_account_book_detail);

    }

    @Override
    protected void convert(BaseViewHolder helper, final ComplexBean.DataBean item, int position) {
        // Each value is placed into its resource template with String.format; createDate is the
        // only one converted first, through DateUtils.getStrTime.
        helper.setText(R.id.name, String.format(mContext.getString(R.string.according_person), item.accountName));
        helper.setText(R.id.time_info, String.format(mContext.getString(R.string.according_time), DateUtils.getStrTime(item.createDate)));
        helper.setText(R.id.customer_info, String.format(mContext.getString(R.string.customer_name1), item.customerName));
        helper.setText(R.id.phone_num, String.format(mContext.getString(R.string.phone_num1), item.phone));
        helper.setText(R.id.account_type, String.format(mContext.getString(R.string.account_type1), item.noteTypeDesc));
        helper.setText(R.id.tech_name, String.format(mContext.getString(R.string.project_tech), item.techName));
        helper.setText(R.id.project_consum_info, String.format(mContext.getString(R.string.according_project), item.itemName));
        helper.setText(R.id.pay_type, String.format(mContext.getString(R.string.pay_type1), item.paymentTypeDesc));
        helper.setText(R.id.price, String.format(mContext.getString(R.string.according_price), item.itemPrice));

        // mClick is read at tap time, not at bind time, so setOnclick must be called before any
        // tap, and a later call also affects rows already bound.
        helper.getView(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onChangeClick(item);
            }
        });

        helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick.onDelClick(item.noteId);
            }
        });
    }

    /**
     * Single listener shared by every row; it is null until setOnclick is called.
     */
    private Onclick mClick;

    public void setOnclick(Onclick listener) {
        mClick = listener;
    }

    public interface Onclick {

        void onChangeClick(ComplexBean.DataBean bean);

        void onDelClick(String noteId);

    }
}
