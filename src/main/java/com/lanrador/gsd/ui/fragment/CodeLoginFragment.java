/*
 * Runs the SMS-code login form on the layout shared with password login. initView hides the
 * visibility toggle and the forgot link, shows the code button, and makes the second field a
 * numeric code input. The login click checks that both fields are filled and passes the phone and
 * code to the presenter. The code click checks the phone number, starts a 60-second countdown that
 * locks the button, and asks the presenter for a code. The timer is cancelled in onDestroy.
 */
package com.lanrador.gsd.ui.fragment;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseFragment;
import com.lanrador.gsd.presenter.impl.CodeLoginPresenterImpl;
import com.lanrador.gsd.ui.activity.LoginActivity;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;
import com.lanrador.gsd.view.LoginView;

public class CodeLoginFragment extends BaseFragment implements LoginView{
    private Dialog dialog;

    @BindView(R.id.edit_account)
    EditText edit_account;
    private String mNewStr;
    @BindView(R.id.visible)
    ImageView visible;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.code_login)
    TextView code_login;
    @BindView(R.id.code)
    TextView code;
    private CodeLoginPresenterImpl mPresenter;
    @BindView(R.id.edit_pwd)
    EditText edit_code;
    /**
     * The trimmed phone number taken on the last login or code click.
     */
    private String mPhone;
    private MyCountDownTimer mMyCountDownTimer;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_login, null);
    }

    @Override
    protected void init() {
        super.init();
        mPresenter=new CodeLoginPresenterImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        visible.setVisibility(View.GONE);
        code.setVisibility(View.VISIBLE);
        edit_code.setHint(getString(R.string.code));
        edit_account.setHint(getString(R.string.input_phone));
        forget.setVisibility(View.GONE);
        edit_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The same link is used here to switch back to account login.
        code_login.setText(getString(R.string.account_login));

    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @OnClick({R.id.login,R.id.imag_clear,R.id.code_login,R.id.code})
    public void click(View v){
        switch (v.getId()){
            case R.id.login:
                mPhone=edit_account.getText().toString().trim();
                String code=edit_code.getText().toString().trim();
                // The values are trimmed first, so input made only of spaces counts as empty.
                if (mPhone.isEmpty()||code.isEmpty()){
                    ToastUtils.showShort(mContext,getString(R.string.info_has_empty));
                    return;
                }
                mPresenter.codeLogin(mPhone,code);
                break;
            case R.id.code:
                mPhone=edit_account.getText().toString().trim();
                if (mPhone.isEmpty()){
                    ToastUtils.showShort(mContext,getString(R.string.login_account_hint));
                    return;
                }
                if (!Utils.isPhoneNumber(mPhone)){
                    ToastUtils.showShort(mContext,getString(R.string.number_type_error));
                    return;
                }
                // 60 000 ms in total with a tick every 1000 ms. The countdown starts before the
                // request, so the button locks as soon as the phone number passes the checks.
                mMyCountDownTimer = new MyCountDownTimer(1000*60, 1000);
                mMyCountDownTimer.start();
                mPresenter.getCode(mPhone);
                break;
            case R.id.imag_clear:
                edit_account.setText("");
                break;
            case R.id.code_login:
                ((LoginActivity)getActivity()).showFragment(0);
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from changing the button after the fragment is destroyed.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            code.setClickable(false);
            code.setSelected(true);
            // Integer division drops the fraction, so 59 400 ms left shows as 59.
            code.setText(String.format(getString(R.string.count_down_resend), (millisUntilFinished / 1000) + ""));
        }

        @Override
        public void onFinish() {
            // Unlocks the button and restores its label so a new code can be requested.
            code.setClickable(true);
            code.setSelected(false);
            code.setText(getString(R.string.get_code));
        }
    }
}
