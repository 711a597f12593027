/*
 * Shows the bound phone number from shared preferences in masked form, and its two rows open the
 * password-change and phone-change screens.
 */
package com.lanrador.gsd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.utils.SpUtil;

/**
 * Function:个人账户管理
 */

public class AccountManageActivity extends BaseWhiteBarActivity {

    @BindView(R.id.phone_num)
    TextView phone_num;

    @Override
    public int initLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.account_manage), "");
        String bind_phone = SpUtil.getString(mContext, "bind_phone");
        // Keeps the first three and last four digits of each 11-digit run and hides the middle
        // four, so 12345678901 becomes 123****8901; text with no 11-digit run is shown unchanged.
        phone_num.setText(bind_phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @OnClick({R.id.rl_change_pwd, R.id.rl_change_phone})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_change_pwd:
                startActivity(new Intent(this, VerifyStatusActivity.class));
                break;
            case R.id.rl_change_phone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
        }
    }
}
