/*
 * Lets a user reset the login password by phone. The code button validates the phone, starts a
 * 60-second countdown that locks the button, and requests a code through getCode; if that request
 * fails, the countdown is cancelled and the button restored. The OK button checks that phone, code
 * and password are non-empty, then setNewpwd submits them and, on code "100", goes back to
 * LoginActivity. Both requests add their subscriptions to mDisposables, which onDestroy clears
 * together with the timer, so no callback or tick runs after the activity is gone.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

//忘记密码/找回密码
public class FindPwdActivity extends BaseWhiteBarActivity {

    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.visible)
    ImageView mVisible;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    private String mPhone;
    private String mPwd;
    /**
     * Holds the latest countdown. It is null until the first code request, cancelled on destroy,
     * and cancelled and reset by getCode's error path.
     */
    private MyCountDownTimer mMyCountDownTimer;
    /**
     * True means the next click on the eye icon reveals the password; each click flips it.
     */
    private boolean changeToVisible = true;
    private Dialog dialog;
    /**
     * Collects the subscriptions of both network calls so onDestroy can dispose them in one step.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public int initLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        // The right-hand text is wired to rightTitleClick, which opens registration.
        setTitleBarTitle(R.drawable.off, getString(R.string.find_pwd), getString(R.string.regist));
        setRightTextColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void rightTitleClick() {
        super.rightTitleClick();
        startActivity(new Intent(mContext, RegistActivity.class));
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Null check is needed because the timer is only created once a code is requested.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
        // Disposing here stops onNext and onError from touching views and toasts after the
        // activity is destroyed.
        mDisposables.clear();
        super.onDestroy();
    }

    @OnClick({R.id.code, R.id.imag_clear, R.id.ok, R.id.visible})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.code:
                // Trimmed, so input of only spaces counts as empty and gets the account hint.
                mPhone = editAccount.getText().toString().trim();
                if (mPhone.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.login_account_hint));
                    return;
                }
                if (!Utils.isPhoneNumber(mPhone)) {
                    ToastUtils.showShort(mContext, getString(R.string.number_type_error));
                    return;
                }
                // 60000 ms with 1000 ms ticks. onTick shows whole seconds left, so 42700 ms
                // remaining displays 42, and the button stays locked until onFinish.
                mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
                mMyCountDownTimer.start();
                // The countdown starts before the request is sent, so the button is locked even
                // while the request is still pending.
                getCode(mPhone);
                break;
            case R.id.imag_clear:
                editAccount.setText("");
                break;
            case R.id.ok:
                // Fields are checked only for emptiness, in the order phone, code, password. The
                // first empty one stops the submit with its own message.
                mPhone = editAccount.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                mPwd = editPwd.getText().toString().trim();
                if (mPhone.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_phone));
                    return;
                }
                if (code.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_code));
                    return;
                }
                if (mPwd.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_pwd_tip));
                    return;
                }
                setNewpwd(mPhone,mPwd,code);
                break;
            case R.id.visible:
                mPwd = editPwd.getText().toString().trim();
                // Toggles between plain text and masked dots, and sets the icon's selected state
                // to match.
                if (changeToVisible) {
                    mVisible.setSelected(true);
                    changeToVisible = false;
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mVisible.setSelected(false);
                    changeToVisible = true;
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method moves the cursor, and this puts it back at
                // the end of the text.
                editPwd.setSelection(editPwd.getText().length());
                break;
        }
    }

    /**
     * Parameters arrive as phone, password, code, but are passed to changeLoginPwd as phone, code,
     * password.
     */
    private void setNewpwd(String phone, String mPwd,String code) {
        // The loading indicator shown here is hidden in onError or onComplete.
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.changeLoginPwd(phone, code, mPwd)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // "100" is treated as success. Any other code only shows the server
                        // message and leaves the user here to retry.
                        if (value.code.equals("100")) {
                            ToastUtils.showLong(mContext, value.message);
                            //回到登录界面重新登陆
                            Intent intent = new Intent(mContext,LoginActivity.class);
                            // CLEAR_TOP removes any activities above an existing LoginActivity in
                            // the task, so the user lands on a fresh login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Closes this screen as well, so back does not return to the reset
                            // form.
                            finish();
                        } else
                            ToastUtils.showShort(mContext, value.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden on both error and completion, so the indicator never
                        // outlives the request. The error is shown on error.
                        hideLoading();
                        ToastUtils.showShort(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });

    }



    private void getCode(String phone) {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getChangeLoginCode(phone, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(CommonBeanResult value) {

                        // The message is shown whatever the result code is. The countdown keeps
                        // running either way.
                        ToastUtils.showShort(mContext, value.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // cancel stops the ticks but does not call onFinish. It is called by hand
                        // so the button becomes clickable again and shows its default text.
                        mMyCountDownTimer.cancel();
                        mMyCountDownTimer.onFinish();
                        ToastUtils.showShort(mContext, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });

    }

    /**
     * Drives the code button's state: locked and counting down while running, unlocked once
     * finished.
     */
    private class MyCountDownTimer extends CountDownTimer {
        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the button stays unclickable for the whole countdown.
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

}
