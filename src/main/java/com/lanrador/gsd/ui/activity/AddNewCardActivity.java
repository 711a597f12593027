/*
 * Screen for entering a new card's validity time, name and price. It gives the base activity its
 * layout and a title bar with a back icon and the add-card title. It binds the form container and
 * the three edit fields, and routes taps on the form's rows and its confirm button to one handler.
 */
package com.lanrador.gsd.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;

public class AddNewCardActivity extends BaseWhiteBarActivity {

    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.edit_valid_time)
    EditText mEditValidTime;
    @BindView(R.id.edit_name)
    EditText mEditName;
    @BindView(R.id.edit_price)
    EditText mEditPrice;

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_new_card;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.add_new_card), "");
    }

    @OnClick({R.id.valid_time, R.id.card_type, R.id.price, R.id.discount, R.id.card_type_value, R.id.card_name, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                return;
        }
    }
}
