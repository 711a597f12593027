/*
 * Both pay methods follow the same path: show loading, ask the server to sign the order, and keep
 * the signed data from onNext in the observer's own field. onComplete then hides loading and
 * starts the matching SDK only when that field was filled. payByAlipay and payByWx both report
 * through onPayResult, so success and failure are handled in one place. mContext and
 * mPayorderActivity are the same activity, so each step assumes the activity is still alive.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.WxResultBean;
import com.lanrador.gsd.bean.ZFBResult;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.PayorderPresenter;
import com.lanrador.gsd.ui.activity.PayorderActivity;
import com.lanrador.gsd.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for PayorderActivity. The server signs the order for Alipay or WeChat, then the pay
 * SDK takes it. A paid answer posts the pay_result_success string, which PayorderActivity waits
 * for; anything else leaves the order unpaid with a toast.
 */
public class PayorderImpl implements PayorderPresenter {

    /**
     * Alipay's resultStatus for a paid order.
     */
    private static final String ALIPAY_PAID = "9000";

    private final Context mContext;
    private PayorderActivity mPayorderActivity;

    public PayorderImpl(PayorderActivity payorderActivity) {
        this.mContext = payorderActivity;
        this.mPayorderActivity = payorderActivity;
    }

    /**
     * The item name goes as the order body; a null couponId sends no coupon.
     */
    @Override
    public void alipay(String orderCode, String itemName, String couponId) {
        // Loading is hidden in onError or onComplete, and a finished Rx stream reaches only one of
        // the two, so it is hidden exactly once.
        mPayorderActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.alipay(orderCode, couponId, itemName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ZFBResult>() {
                    // Set only when the code is "100". onNext comes before onComplete, so a null
                    // here means the server refused, and no Alipay call is made.
                    private String orderInfo;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ZFBResult value) {
                        // Any code other than "100" shows the server's message, and the order
                        // stays unpaid.
                        if (value.code.equals("100")) {
                            orderInfo = value.data;
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPayorderActivity.hideLoading();
                        ToastUtils.showShort(mContext, mContext.getString(R.string.net_error));
                    }

                    @Override
                    public void onComplete() {
                        mPayorderActivity.hideLoading();
                        // Also null if the stream ended without any onNext, so onComplete alone
                        // never starts a payment.
                        if (orderInfo != null) {
                            payByAlipay(orderInfo);
                        }
                    }
                });
    }

    /**
     * Runs payV2 on an io thread and turns its result map into one paid/unpaid flag on the main
     * thread.
     */
    private void payByAlipay(final String orderInfo) {
        // payV2 blocks until the payment ends, so it runs off the main thread.
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                // The activity is passed in because payV2 opens the payment screen over it; the
                // true argument is passed straight to payV2.
                return new PayTask(mPayorderActivity).payV2(orderInfo, true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        // A result map without "resultStatus" gives null, and
                        // ALIPAY_PAID.equals(null) is false, so it counts as unpaid; only the
                        // exact status "9000" posts success.
                        onPayResult(ALIPAY_PAID.equals(result.get("resultStatus")));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by payV2 ends here too, so the user still gets the
                        // unpaid toast.
                        onPayResult(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The item name goes as the order body; a null couponId sends no coupon.
     */
    @Override
    public void wxPay(String orderCode, String itemName, String couponId) {
        mPayorderActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.wxPay(orderCode, couponId, itemName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WxResultBean>() {
                    // Follows the same rule as orderInfo in alipay: it is set only on code "100",
                    // and payByWx runs only when it is non-null.
                    private WxResultBean.DataBean prepay;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WxResultBean value) {
                        if (value.code.equals("100")) {
                            prepay = value.data;
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPayorderActivity.hideLoading();
                        ToastUtils.showShort(mContext, mContext.getString(R.string.net_error));
                    }

                    @Override
                    public void onComplete() {
                        mPayorderActivity.hideLoading();
                        if (prepay != null) {
                            payByWx(prepay);
                        }
                    }
                });
    }

    /**
     * Copies the server's prepay fields one to one into a PayReq. packageValue holds the JSON
     * "package" value, so a missing field in the answer reaches the SDK as null.
     */
    private void payByWx(WxResultBean.DataBean prepay) {
        PayReq req = new PayReq();
        req.appId = prepay.appid;
        req.partnerId = prepay.partnerid;
        req.prepayId = prepay.prepayid;
        req.packageValue = prepay.packageValue;
        req.nonceStr = prepay.noncestr;
        req.timeStamp = prepay.timestamp;
        req.sign = prepay.sign;
        // The WeChat API is created with the app id from the server's answer, so the request and
        // the API share one id.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, prepay.appid);
        api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                // Only ERR_OK counts as paid; any other errCode goes to the unpaid toast.
                onPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
            }
        });
    }

    private void onPayResult(boolean paid) {
        if (paid) {
            // The success event is the pay_result_success string itself, read from resources at
            // post time.
            EventBus.getDefault().post(mContext.getString(R.string.pay_result_success));
        } else {
            // An unpaid result posts nothing, so whoever waits for the success event never hears
            // about this attempt.
            ToastUtils.showShort(mContext, "支付未完成");
        }
    }
}
