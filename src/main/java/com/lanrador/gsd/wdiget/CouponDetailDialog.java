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
import com.lanrador.gsd.adapter.CustomerCouponDetailRecyAdapter;
import com.lanrador.gsd.bean.ComplexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what a customer's card or coupon applies to: its name, then one row per item name. The
 * button closes it. setData may be called after show().
 */
public class CouponDetailDialog extends Dialog {

    private TextView mTitle;
    private CustomerCouponDetailRecyAdapter mAdapter;

    public CouponDetailDialog(Context context) {
        super(context, R.style.pop_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon_detail);
        mTitle = (TextView) findViewById(R.id.title);
        RecyclerView recy = (RecyclerView) findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CustomerCouponDetailRecyAdapter();
        recy.setAdapter(mAdapter);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * itemNames holds the item names separated by commas (ASCII or full-width); each non-blank
     * name becomes a row.
     */
    public void setData(ComplexBean.DataBean data) {
        mTitle.setText(data.cardName);
        List<String> names = new ArrayList<>();
        if (data.itemNames != null) {
            for (String name : data.itemNames.split("[,，]")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        mAdapter.setNewData(names);
    }
}
