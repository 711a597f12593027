/*
 * Drives the registration screen. It requests a code for a mobile number, then submits the number
 * together with the code, and on code "100" opens the set-password screen carrying both values.
 * Both requests run on an IO thread, deliver on the main thread, and keep the loading indicator up
 * until the stream ends with either an error or completion.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.lanrador.gsd.bean.CommonBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.RegisterPresenter;
import com.lanrador.gsd.ui.activity.RegistActivity;
import com.lanrador.gsd.ui.activity.SetPwdActivity;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenterImpl implements RegisterPresenter {
    
    private Context mContext;
    private RegistActivity mActivity;
    
    /**
     * mContext and mActivity are the same activity. Because that Context is an activity,
     * startActivity can run without a new-task flag.
     */
    public RegisterPresenterImpl(RegistActivity activity) {
        mContext = activity;
        mActivity = activity;
    }
    
    @Override
    public void getCode(String mobile) {
        mActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.registGetCode(mobile)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<ComplexBean>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                   
                   }
    
                   @Override
                   public void onNext(ComplexBean value) {
                       // The message from every response is shown as a toast regardless of its
                       // code, and nothing else on the screen changes.
                       ToastUtils.showShort(mContext,value.message);
                   }
    
                   @Override
                   public void onError(Throwable e) {
                       mActivity.hideLoading();
                   }
    
                   @Override
                   public void onComplete() {
                       mActivity.hideLoading();
                   }
               });
    }
    
    @Override
    public void regist(final String phone, final String code) {
        mActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.regist(phone, code)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<CommonBean>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                   
                   }
    
                   @Override
                   public void onNext(CommonBean value) {
                       if (value.code.equals("100")) {
                           // phone and code are final so the anonymous observer can read them.
                           // They are passed to SetPwdActivity under the keys "code" and "phone",
                           // which that screen has to read by the same names.
                           Intent intent = new Intent(mContext, SetPwdActivity.class);
                           intent.putExtra("code",code);
                           intent.putExtra("phone",phone);
                            mContext.startActivity(intent);
                       }
                       else {
                            // Any other code leaves the user on this screen with the server's
                            // message.
                            ToastUtils.showShort(mContext, value.message);
                       }
                   }
    
                   @Override
                   public void onError(Throwable e) {
                       // onError and onComplete both hide the indicator because only one of them
                       // ends a stream.
                       mActivity.hideLoading();
                   }
    
                   @Override
                   public void onComplete() {
                         mActivity.hideLoading();
                   }
               });
    }
    
}
