/*
 * Runs the three order actions of the appointment detail screen: finishing an appointment with a
 * payment type, confirming arrival, and cancelling. Each method shows the activity's loading
 * indicator and builds the API service through RetrofitManager. It runs the call on the io
 * scheduler and handles the reply on the Android main thread, where the activity is updated. Only
 * a reply whose code equals "100" is treated as success: finishing and cancelling then close the
 * activity with RESULT_OK, while confirming arrival reloads the order in place. The indicator is
 * hidden in both onError and onComplete, so it closes whether the request fails or ends normally.
 */
package com.lanrador.gsd.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.SubscribeOverBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.SubscribeDetailPresenter;
import com.lanrador.gsd.ui.activity.SubscribeDetailActivity;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SubscribeDetailPresenterImpl implements SubscribeDetailPresenter {


    /**
     * Both fields hold the one activity given to the constructor: as a Context for RetrofitManager
     * and toasts, and typed as SubscribeDetailActivity for its screen methods.
     */
    private Context mContext;
    private SubscribeDetailActivity mActivity;

    public SubscribeDetailPresenterImpl(SubscribeDetailActivity mInstance) {
        this.mContext = mInstance;
        this.mActivity = mInstance;
    }


    @Override
    public void confirmOver(String orderId, String paymentType) {
        // Shown before the request starts; only onError or onComplete below hide it again.
        mActivity.showLoading();
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        apiService.subscribConfirmOver(orderId, paymentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubscribeOverBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SubscribeOverBean subscribeOverBean) {
                        // On "100" the calling screen receives RESULT_OK and this one closes; any
                        // other code keeps the screen open and shows the server's message as a
                        // short toast.
                        if (subscribeOverBean.code.equals("100")) {
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        } else {
                            ToastUtils.showShort(mContext, subscribeOverBean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the indicator; no message is shown, unlike a
                        // non-100 reply in onNext.
                        mActivity.hideLoading();

                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();


                    }
                });
    }

    @Override
    public void confirmArrive(String therSubId) {
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        service.confirmArrive(therSubId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComplexBean complexBean) {
                        if (complexBean.code.equals("100")) {
                            // Success keeps the screen open: the order is fetched again and the
                            // edit area is hidden. A non-100 code does nothing, not even a toast.
                            mActivity.getOrderInfo();
                            mActivity.hideEdit();
                        }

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
    public void cancelSubscribe(String therSubId) {
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        // The second argument is always "0" here, the same value the manage screen's presenter
        // sends.
        service.cancelSubscribe(therSubId, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean complexBean) {
                        // Same outcome as confirmOver: success returns RESULT_OK and closes the
                        // screen, otherwise the server message is toasted.
                        if (complexBean.code.equals("100")) {
                            mActivity.setResult(Activity.RESULT_OK);
                            mActivity.finish();
                        } else {
                            ToastUtils.showShort(mContext, complexBean.message);
                        }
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
}
