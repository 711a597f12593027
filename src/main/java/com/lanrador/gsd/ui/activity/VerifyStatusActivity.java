/*
 * Collects a phone number and an SMS verification code, asks the server to send the code, and
 * forwards both to SetPwdActivity for a password change. The click handler validates input, starts
 * a MyCountDownTimer that locks and relabels the code button, then calls getCode. A failed request
 * cancels the timer and restores the button, and onDestroy cancels any timer still running.
 */
package com.lanrador.gsd.ui.activity;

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

public class VerifyStatusActivity extends BaseWhiteBarActivity {
    /**
     * Seeded from the stored bind_phone value but overwritten from edit_account on every submit or
     * code click, and getCode reads this field, so it must be assigned before that call.
     */
    private String phone;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.edit_account)
    EditText edit_account;
    @BindView(R.id.edit_code)
    EditText edit_code;
    /**
     * Created anew on each accepted code tap and null until the first one.
     */
    private MyCountDownTimer mMyCountDownTimer;


    @Override
    public int initLayoutId() {
        return R.layout.activity_verify_status;
    }

    @Override
    public void initView() {
        super.initView();
        phone = SpUtil.getString(mContext, "bind_phone");
        setTitleBarTitle(R.drawable.back, getString(R.string.verify_status), "");

    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @OnClick({R.id.code, R.id.imag_clear, R.id.rl_change_phone})
    public void click(View v) {
        switch (v.getId()) {
            // Only emptiness is checked on this branch; the phone format check applies to the code
            // request alone.
            case R.id.rl_change_phone:
                phone = edit_account.getText().toString();
                String verifyCode = edit_code.getText().toString();
                if (phone.isEmpty() || verifyCode.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.info_has_empty));
                    return;
                }


                Intent intent = new Intent(this, SetPwdActivity.class);
                // SetPwdActivity receives the CHANGE_PWD type together with the entered phone and
                // code.
                intent.putExtra("type", Constant.CHANGE_PWD);
                intent.putExtra("phone", phone);
                intent.putExtra("code", verifyCode);
                startActivity(intent);
                break;
            case R.id.code:
                phone = edit_account.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_phone));
                    return;
                }
                // Malformed numbers are rejected here, before any timer or request starts.
                if (!Utils.isPhoneNumber(phone)) {
                    ToastUtils.showShort(mContext, getString(R.string.number_type_error));
                    return;
                }
                // The countdown starts before the request and locks the button for 60 s, unless
                // the request fails.
                mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
                mMyCountDownTimer.start();
                getCode();
                break;
            case R.id.imag_clear:

                // Clears only the phone field; the code field keeps its text.
                edit_account.setText("");
                break;
        }
    }

    private void getCode() {
        showLoading();
        CustomerApiService service =
                RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);

        // The stored manager_id is sent with the phone, and whatever message the server returns is
        // shown as a toast.
        service.getChangeLoginCode(phone, SpUtil.getString(mContext, "manager_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        ToastUtils.showShort(mContext, value.message);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden on both error and completion so the indicator never
                        // stays up. A failed request also stops the countdown.
                        hideLoading();
                        mMyCountDownTimer.cancel();
                        // cancel() does not call onFinish, so it is called directly to make the
                        // button clickable again and restore its label.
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
        // Null when no code was ever requested; cancelling stops onTick from touching views after
        // destroy.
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
            // Runs every 1000 ms while the button stays unclickable and selected: with 59400 ms
            // left, 59400 / 1000 gives 59 in the resend label.
            code.setClickable(false);
            code.setSelected(true);
            code.setText(String.format(getString(R.string.count_down_resend), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // Also reached directly from onError, so this is the one place that unlocks the
            // button.
            code.setClickable(true);
            code.setSelected(false);
            code.setText(getString(R.string.get_code));
        }
    }

}
