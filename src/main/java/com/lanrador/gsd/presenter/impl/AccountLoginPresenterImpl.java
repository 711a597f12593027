/*
 * Logs a customer in from AccountLoginFragment. accountLogin shows the fragment's loading state,
 * calls the account-login endpoint on an IO thread and handles the reply on the main thread. A
 * reply with code "100" is flattened: the customer id and points are copied up from the nested
 * customer object when it is present. Four values are then written through SpUtil, MainActivity is
 * started and the host activity finishes. The stored "user_id" key is the one
 * AllOrderPresenterImpl reads for its requests.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.lanrador.gsd.bean.LoginBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.LoginPresenter;
import com.lanrador.gsd.ui.activity.MainActivity;
import com.lanrador.gsd.ui.fragment.AccountLoginFragment;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AccountLoginPresenterImpl implements LoginPresenter {
    private Context mContext;
    private AccountLoginFragment mFragment;
    private static final String TAG = "AccountLoginPresenterIm";
    public AccountLoginPresenterImpl(AccountLoginFragment fragment) {
        // Context is read once here, so the fragment must already be attached when the presenter
        // is built. Every later RetrofitManager, SpUtil and toast call uses this value.
        mContext = fragment.getContext();
        mFragment = fragment;
    }

    @Override
    public void accountLogin(String account, String pwd) {
        mFragment.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        apiService.accountLogin(account, pwd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(LoginBean loginBean) {
                        // The server message is toasted for every reply, successful or not, before
                        // the code is checked.
                        ToastUtils.showShort(mContext, loginBean.message);
                        if(loginBean.code.equals("100")){
                            // When customerVO is null, customerId and totalIntefral keep whatever
                            // values data already carried, and those are the values stored below.
                            if(loginBean.data.uVo.customerVO != null){
                                loginBean.data.customerId = loginBean.data.uVo.customerVO.customerId;
                                loginBean.data.totalIntefral = loginBean.data.uVo.customerVO.totalIntefral;
                            }
                            SpUtil.putString(mContext, "account_status", loginBean.data.accountType);
                            SpUtil.putString(mContext, "bind_phone", loginBean.data.uVo.bindPhone);
                            SpUtil.putString(mContext, "user_id", loginBean.data.customerId);
                            SpUtil.putString(mContext, "user_point", loginBean.data.totalIntefral);
                            Intent intent = new Intent(mContext, MainActivity.class);
                            // CLEAR_TOP together with finish() on the host activity takes the
                            // login screen off the back stack, so Back from MainActivity does not
                            // return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mFragment.getActivity().startActivity(intent);
                            mFragment.getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava delivers either onError or onComplete, never both, so each path
                        // hides the loading state exactly once and this one also shows a fixed
                        // failure toast.
                        mFragment.hideLoading();
                        ToastUtils.showShort(mContext, "登录失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        mFragment.hideLoading();
                    }
                });
    }
}
