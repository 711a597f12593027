/*
 * Lets the user either set a login password or change it with a phone number and verification
 * code, chosen by the integer "type" extra read in initView. One click handler serves every tapped
 * view. The code button checks the phone, starts a 60-second countdown and asks the server for a
 * code. The confirm button checks the input and calls setPwd or changePwd according to type, and
 * the eye icon toggles password masking. Each request runs on the IO scheduler, delivers on the
 * main thread, shows loading first and hides it on error or completion. The countdown timer is
 * shared by the code button, getCode's error path and onDestroy.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChangePwdActivity extends BaseWhiteBarActivity {
    @BindView(R.id.edit_account)
    EditText editPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rl_phone;
    @BindView(R.id.rl_code)
    RelativeLayout rl_code;
    @BindView(R.id.rl_change_phone)
    Button btn;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.visible)
    ImageView visible;
    @BindView(R.id.code)
    TextView code;
    //控制图片
    private boolean changeToVisible = true;

    /**
     * SET_PWD sets a password with no phone or code; CHANGE_PWD changes it using a phone and a
     * verification code. Any other value, including the default 0, matches neither case, so the
     * confirm button stops after the password check.
     */
    private int type;
    /**
     * Holds the trimmed password text each time the visibility toggle is tapped; the confirm path
     * reads edit_pwd directly instead of this field.
     */
    private String mPwd;
    /**
     * Written by both the code-button and confirm paths before their checks, and read by getCode
     * when it builds the request, so it must be set before getCode runs.
     */
    private String phone;
    private Dialog dialog;
    /**
     * Created anew on each accepted code tap and kept here so onDestroy and getCode's error
     * handler can cancel it.
     */
    private MyCountDownTimer mMyCountDownTimer;

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        // A missing extra yields 0, which matches neither case, so the button text and title keep
        // their layout defaults.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case Constant.SET_PWD:
                btn.setText(getString(R.string.ok));
                // The phone row is hidden but keeps its space (INVISIBLE), while the code row is
                // removed from the layout entirely (GONE).
                rl_phone.setVisibility(View.INVISIBLE);
                rl_code.setVisibility(View.GONE);
                setTitleBarTitle(R.drawable.back, getString(R.string.set_pwd), "");
                break;
            case Constant.CHANGE_PWD:
                btn.setText(getString(R.string.change_confirm));
                setTitleBarTitle(R.drawable.back, getString(R.string.change_pwd), "");
                break;
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending ticks so onTick no longer writes to the views of a
        // destroyed activity.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
        super.onDestroy();
    }


    @OnClick({R.id.imag_clear, R.id.visible, R.id.rl_change_phone, R.id.code})
    public void click(View view) {
        // ButterKnife routes the four bound ids here; every failed check shows a toast and breaks,
        // so nothing further runs for that tap.
        switch (view.getId()) {
            case R.id.code:
                // Read untrimmed here, while the confirm path trims it before the same checks.
                phone = editPhone.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_phone));
                    // This break leaves the outer switch, so neither the timer nor the request
                    // starts.
                    break;
                }
                if (!Utils.isPhoneNumber(phone)) {
                    ToastUtils.showShort(mContext, getString(R.string.number_type_error));
                    break;
                }
                // The timer starts before the request is sent and locks the button for 60 s; it is
                // reset if the request fails. Ticks come every 1000 ms.
                mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
                mMyCountDownTimer.start();
                // getCode reads the phone field assigned just above.
                getCode();
                break;
            case R.id.imag_clear:
                editPhone.setText("");
                break;
            case R.id.rl_change_phone:
                // Trimmed, so a password made only of spaces counts as empty.
                String pwd = edit_pwd.getText().toString().trim();
                if (pwd.isEmpty()) {
                    ToastUtils.showShort(mContext, "请输入密码");
                    break;
                }
                // Nested switch: its breaks only leave this inner switch, and the outer break
                // below then ends the click.
                switch (type) {
                    case Constant.SET_PWD:
                        setPwd(pwd);
                        break;
                    case Constant.CHANGE_PWD:
                        // Checked in the order phone present, phone format, code present; the
                        // first failure shows its toast and no request is sent.
                        String code = edit_code.getText().toString().trim();
                        phone = editPhone.getText().toString().trim();
                        if (phone.isEmpty()) {
                            ToastUtils.showShort(mContext, getString(R.string.input_phone));
                            break;
                        }
                        if (!Utils.isPhoneNumber(phone)) {
                            ToastUtils.showShort(mContext, getString(R.string.number_type_error));
                            break;
                        }
                        if (code.isEmpty()) {
                            ToastUtils.showShort(mContext, getString(R.string.input_code));
                            break;
                        }
                        // Passed as phone, password, code; changePwd forwards them to the service
                        // in the order phone, code, password.
                        changePwd(phone, pwd, code);
                        break;
                }
                break;
            case R.id.visible:
                mPwd = edit_pwd.getText().toString().trim();
                // True means the text is currently masked, so this tap reveals it; the icon's
                // selected state mirrors the revealed state.
                if (changeToVisible) {
                    visible.setSelected(true);
                    changeToVisible = false;
                    edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    visible.setSelected(false);
                    changeToVisible = true;
                    edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor after the last character once the transformation has changed.
                edit_pwd.setSelection(edit_pwd.getText().length());
                break;
        }

    }

    /**
     * Drives the code button's locked state: each tick disables it and shows the seconds left, and
     * finishing restores it. As an inner class it reaches the activity's code view directly.
     */
    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            code.setClickable(false);
            code.setSelected(true);
            // Integer division truncates, so 59400 ms left shows as 59.
            code.setText(String.format(getString(R.string.count_down_resend), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // Also called by hand from getCode's onError after cancel, so a failed request unlocks
            // the button at once.
            code.setClickable(true);
            code.setSelected(false);
            code.setText(getString(R.string.get_code));
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Sends the phone together with the manager id stored in shared preferences under
        // "manager_id".
        service.getChangeLoginCode(phone, SpUtil.getString(mContext, "manager_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // Shows the server message whatever its code; the countdown keeps running
                        // unless the request errors.
                        ToastUtils.showShort(mContext, value.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (mMyCountDownTimer != null) {
                            mMyCountDownTimer.cancel();
                            // cancel alone would leave the button locked mid-count, so onFinish is
                            // invoked to restore it.
                            mMyCountDownTimer.onFinish();
                        }
                        ToastUtils.showShort(mContext, "获取验证码失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });

    }

    /**
     * 通过验证码修改登录密码
     */
    private void changePwd(String phone, String pwd, String code) {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.changeLoginPwd(phone, code, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // Code "100" means success; any other code only shows the server message
                        // and keeps this screen open.
                        if (value.code.equals("100")) {
                            ToastUtils.showLong(mContext, value.message);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // With CLEAR_TOP, if LoginActivity is already in the task, the
                            // activities above it are removed and the user returns to that
                            // instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, "修改密码失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * 设置登录密码
     */
    private void setPwd(String pwd) {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The password is sent in both the first and second argument positions, followed by the
        // stored manager id.
        req.setLoginPwd(pwd, pwd, SpUtil.getString(mContext, "manager_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // The message is shown for every response; only code "100" also opens
                        // LoginActivity, here without the CLEAR_TOP flag that changePwd uses.
                        ToastUtils.showShort(mContext, value.message);
                        if (value.code.equals("100")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, "设置密码失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }


}
