/*
 * Takes a new password for the phone number and code passed in the Intent, then ends on the login
 * screen. The "type" extra picks the request: Constant.CHANGE_PWD calls changeLoginPwd, and any
 * other value, including the default 0 when the extra is absent, calls setPwd. An eye button
 * switches the field between masked and plain text. Both requests run on the io scheduler and
 * report back on the main thread with a toast.
 */
package com.lanrador.gsd.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.RegistSetPwdBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置密码：忘记密码时修改登录密码，否则完成注册
 */

public class SetPwdActivity extends BaseWhiteBarActivity {


    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.visible)
    ImageView visible;
    /**
     * Code and phone are read from the Intent in initView and sent unchanged with the password;
     * each is null if the caller omitted it.
     */
    private String code;
    private String phone;

    private String mPwd;
    private Dialog dialog;
    // 初始化利用setTransformationMethod隐藏,显示密码
    private boolean changeToVisible = true;
    /**
     * Intent extra "type"; it is 0 when missing, which leads to setPwd.
     */
    private int type;

    @Override
    public int initLayoutId() {
        return R.layout.activity_set_pwd;
    }


    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.off, getString(R.string.set_pwd), "");
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getIntExtra("type", 0);
    }

    @OnClick({R.id.ok, R.id.edit_pwd, R.id.visible})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // The password is trimmed, so spaces alone count as empty and no request is sent.
                mPwd = edit_pwd.getText().toString().trim();
                if (mPwd.isEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.input_pwd));
                    return;
                }
                // CHANGE_PWD: opened from the forgot-password flow
                if (type == Constant.CHANGE_PWD) {
                    changePwd();
                } else {
                    setPwd();
                }
                break;
            case R.id.visible:
                mPwd = edit_pwd.getText().toString().trim();
                // changeToVisible true means the text is masked and this tap reveals it. The flag,
                // the icon's selected state and the transformation method change together, so the
                // next tap reverses all three.
                if (changeToVisible) {
                    visible.setSelected(true);
                    changeToVisible = false;
                    edit_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    visible.setSelected(false);
                    changeToVisible = true;
                    edit_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Places the cursor at the end of the text once the display mode changes.
                edit_pwd.setSelection(edit_pwd.getText().length());
                break;
        }
    }

    /**
     * On code "100", shows the server message, opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP
     * and finishes; that flag brings an existing login screen in the task forward and closes the
     * screens above it. Other codes only show the message. onError shows the exception message, or
     * its toString when the message is null.
     */
    private void changePwd() {
        showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        req.changeLoginPwd(phone, code, mPwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            ToastUtils.showLong(mContext, value.message);
                            Intent intent = new Intent(mContext,LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else ToastUtils.showShort(mContext, value.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(mContext, e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * 设置密码，完成注册
     */
    private void setPwd() {

        showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The same trimmed password goes into both password arguments.
        service.setPwd(phone, code, mPwd, mPwd)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RegistSetPwdBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RegistSetPwdBean value) {

                // On success, the phone is cached as "bind_phone", the key SettingsActivity masks
                // for display, and LoginActivity opens without clearing the back stack. The server
                // message is shown whatever the code.
                if (value.code.equals("100")) {
                    SpUtil.putString(mContext, "bind_phone", phone);
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastUtils.showShort(mContext, value.message);
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.showShort(mContext, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    @Override
    public void finishActivity() {
        super.finishActivity();

    }
}
