/*
 * Handles login by phone and verification code for CodeLoginFragment, plus the request that sends
 * the code. A successful login copies customer fields out of the nested response and stores
 * account details in shared preferences through SpUtil. It then opens either the main screen or
 * the set-password screen, depending on the response's flag. Both requests show the fragment's
 * loading indicator, hide it in onError or onComplete, and handle replies on the main thread.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.LoginBean;
import com.lanrador.gsd.data.Constant;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.CodeLoginPresenter;
import com.lanrador.gsd.ui.activity.ChangePwdActivity;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.ui.fragment.CodeLoginFragment;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CodeLoginPresenterImpl implements CodeLoginPresenter {
    private Context mContext;
    private CodeLoginFragment mFragment;

    public CodeLoginPresenterImpl(CodeLoginFragment fragment) {
        // The context is taken from the fragment when the presenter is built, so it is null if the
        // fragment is not yet attached.
        mContext = fragment.getContext();
        mFragment = fragment;
    }

    @Override
    public void codeLogin(String account, String code) {
        mFragment.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.codeLogin(account, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginBean value) {
                        // The server's message is shown for every reply, success or not, before
                        // the code is checked.
                        ToastUtils.showShort(mContext, value.message);
                        if (value.code.equals("100")) {
                            // customerId and totalIntefral are lifted from uVo.customerVO into
                            // data so the writes below read them from one place. When customerVO
                            // is null, they keep whatever the response already had in data.
                            if (value.data.uVo.customerVO != null) {
                                value.data.customerId = value.data.uVo.customerVO.customerId;
                                value.data.totalIntefral = value.data.uVo.customerVO.totalIntefral;
                            }
                            // These preference keys are read elsewhere. For example,
                            // DiaryControlPresenterImpl sends the "manager_id" value as the user
                            // id on its focus, favor and mark requests.
                            SpUtil.putString(mContext, "account_status", value.data.accountType);
                            SpUtil.putString(mContext, "manager_id", value.data.uVo.wxUid);
                            SpUtil.putString(mContext, "bind_phone", value.data.uVo.bindPhone);
                            SpUtil.putString(mContext, "user_id", value.data.customerId);
                            SpUtil.putString(mContext, "user_point", value.data.totalIntefral);
                            // Flag "1" goes to MainActivity and "0" opens ChangePwdActivity with
                            // type Constant.SET_PWD. Any other value stores the details but opens
                            // no screen.
                            if (value.data.flag.equals("1")) {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities that sit above an
                                // existing MainActivity in the task, and finishing the host
                                // activity keeps the login screen off the back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mFragment.getActivity().startActivity(intent);
                                mFragment.getActivity().finish();
                            } else if (value.data.flag.equals("0")) {
                                Intent intent = new Intent(mContext, ChangePwdActivity.class);
                                intent.putExtra("type", Constant.SET_PWD);
                                // This is started from the fragment's context without finishing
                                // the host activity, so the login screen remains beneath the
                                // set-password screen.
                                mContext.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures give the user no message; only the loading indicator is hidden.
                        mFragment.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mFragment.hideLoading();
                    }
                });

    }

    @Override
    public void getCode(String phone) {
        mFragment.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.codeLoginGetcode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // The server's message is the only feedback for the code request; nothing
                        // here starts a countdown or changes the fragment's state.
                        ToastUtils.showShort(mContext, value.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mFragment.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mFragment.hideLoading();
                    }
                });
    }
}
