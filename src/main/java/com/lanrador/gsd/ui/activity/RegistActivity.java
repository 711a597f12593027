/*
 * Drives the sign-up screen by checking the phone number typed into edit_account, then asking
 * RegisterPresenterImpl either to send a verification code or to register. init builds the
 * presenter with this activity as its RegistView, so init must run before any click reaches click.
 * Each accepted code request starts the inner 60-second timer, which locks the code TextView and
 * writes the seconds left into it. onFinish restores the button, and onDestroy cancels the timer
 * so no tick touches views after the screen is gone.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.presenter.impl.RegisterPresenterImpl;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.view.RegistView;

public class RegistActivity extends BaseWhiteBarActivity implements RegistView {

    /**
     * edit_code is bound to the R.id.edit_pwd view and holds the verification code entered before
     * registering.
     */
    @BindView(R.id.edit_account)
    EditText edit_account;
    @BindView(R.id.edit_pwd)
    EditText edit_code;
    @BindView(R.id.code)
    TextView code;
    private Dialog dialog;
    /**
     * A new timer replaces this one on every accepted code request, and onDestroy cancels only the
     * latest.
     */
    private MyCountDownTimer mMyCountDownTimer;
    private String mPhone;
    private RegisterPresenterImpl mPresenter;

    @Override
    public int initLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void init() {
        super.init();
        mPresenter = new RegisterPresenterImpl(this);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.off, getString(R.string.regist), getString(R.string.login));
        setRightTextColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    /**
     * The code and regist branches check the same two rules in the same order: empty first, then
     * Utils.isPhoneNumber. Each failed check shows a toast and returns, so no request is sent.
     */
    @OnClick({R.id.imag_clear, R.id.code, R.id.protocal, R.id.regist})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.imag_clear:
                edit_account.setText("");
                break;
            case R.id.code:
                mPhone = edit_account.getText().toString().trim();
                if (mPhone.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.login_account_hint));
                    return;
                }
                if (!Utils.isPhoneNumber(mPhone)) {
                    ToastUtils.showShort(mContext, getString(R.string.number_type_error));
                    return;
                }
                // The countdown starts before getCode is called, so the button is locked while the
                // request is in flight. It runs for 60000 ms in 1000 ms steps.
                mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
                mMyCountDownTimer.start();
                mPresenter.getCode(mPhone);
                break;
            case R.id.protocal:
                Intent intent = new Intent(mContext, WebviewActivity.class);

                startActivity(intent);
                break;
            case R.id.regist:
                mPhone = edit_account.getText().toString().trim();
                // This local code shadows the code TextView field inside this branch.
                String code = edit_code.getText().toString().trim();
                if (mPhone.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.login_account_hint));
                    return;
                }

                if (!Utils.isPhoneNumber(mPhone)) {
                    ToastUtils.showShort(mContext, getString(R.string.number_type_error));
                    return;
                }

                if (code.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_code));
                    return;
                }
                // mPhone is read again here, so the number registered is the one in the field now,
                // not the one a code was requested for.
                mPresenter.regist(mPhone, code);
                break;
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    /**
     * 60秒倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */
        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable until onFinish, which blocks a second code request.
            // Integer division drops the fraction, so with 42500 ms left the button reads 42.
            code.setClickable(false);
            code.setSelected(true);
            code.setText(String.format(getString(R.string.count_down_resend), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            code.setClickable(true);
            code.setSelected(false);
            code.setText(getString(R.string.get_code));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMyCountDownTimer != null) mMyCountDownTimer.cancel();
    }
}
