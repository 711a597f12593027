/*
 * Rebinds the account's phone number using an SMS code. Tapping the code button checks the new
 * number, starts a 60-second countdown on that button and requests a code. Tapping the submit row
 * sends the old bound number from preferences, the new number, the stored manager id and the code;
 * on success the user is returned to the login screen. The countdown timer is shared by click,
 * getCode's error handler and onDestroy, and phone is rewritten from the input field on each tap.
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
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChangePhoneActivity extends BaseWhiteBarActivity {

    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.edit_account)
    EditText edit_account;
    @BindView(R.id.edit_code)
    EditText edit_code;

    /**
     * A new timer is created for each code request. getCode's error path reads it, so it must be
     * set before getCode runs.
     */
    private MyCountDownTimer mMyCountDownTimer;
    private Dialog dialog;
    private String phone;

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initView() {
        super.initView();
        // The input text replaces this stored value on either tap, before any request reads phone.
        phone = SpUtil.getString(mContext, "bind_phone");
        setTitleBarTitle(R.drawable.back, getString(R.string.change_phone), "");
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @OnClick({R.id.imag_clear, R.id.code, R.id.rl_change_phone})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.code:
                phone = edit_account.getText().toString();
                // Checked before the format test, so an empty field gets its own message.
                if (phone.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_phone));
                    return;
                }
                if (!Utils.isPhoneNumber(phone)) {
                    ToastUtils.showShort(mContext, getString(R.string.number_type_error));
                    return;
                }
                // 60000 ms in 1000 ms ticks. The countdown starts before the request is sent and
                // runs whatever the server answers; a failed request stops it.
                mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
                mMyCountDownTimer.start();
                getCode();
                break;
            case R.id.imag_clear:
                edit_account.setText("");
                break;
            case R.id.rl_change_phone:
                // Only emptiness is checked here; the number format is checked only in the code
                // branch.
                phone = edit_account.getText().toString();
                String code = edit_code.getText().toString();
                if (phone.isEmpty() || code.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.info_has_empty));
                    return;
                }
                changeBind(phone, code);
                break;
            default:
                break;

        }
    }

    private void changeBind(String phone, String code) {
        showLoading();
        CustomerApiService customerApiService =
                RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The first argument is the number still stored as bound, not the edited field, so the
        // request carries both the old number and the new one.
        customerApiService.changeBindPhone(SpUtil.getString(mContext, "bind_phone"), phone,
                SpUtil.getString(mContext, "manager_id"), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // "100" means the rebinding succeeded. The user is sent to log in again,
                        // and FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                        // LoginActivity in the task.
                        if (value.code.equals("100")) {
                            ToastUtils.showLong(mContext, value.message);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            // For any other code the form stays open, so the user can correct the
                            // input and submit again.
                            ToastUtils.showShort(mContext, value.message);

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Falls back to toString when the throwable has no message, so an error
                        // without a message still shows its type.
                        ToastUtils.showShort(mContext, e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private void getCode() {
        showLoading();
        CustomerApiService customerApiService =
                RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        customerApiService.getChangeBindPhoneCode(phone, SpUtil.getString(mContext, "manager_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // The server message is shown whatever its code, and the countdown keeps
                        // running after a refusal.
                        ToastUtils.showShort(mContext, value.message);


                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // cancel stops further ticks, and calling onFinish directly restores the
                        // button at once, so the user can retry without waiting out the countdown.
                        mMyCountDownTimer.cancel();
                        mMyCountDownTimer.onFinish();
                        ToastUtils.showShort(mContext, "获取验证码失败");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no code was requested. Cancelling it stops ticks from updating
        // the views of a destroyed activity.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
    }

    /**
     * Drives the resend button. Each tick keeps it unclickable and selected and shows the seconds
     * left; onFinish makes it clickable again with the get_code label.
     */
    private class MyCountDownTimer extends CountDownTimer {
        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            code.setClickable(false);
            code.setSelected(true);
            // The seconds are truncated to whole numbers; for example, 45300 ms left shows 45.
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
