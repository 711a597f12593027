/*
 * Backs the open-card screen: it loads payment types and submits a new card for a consumer. Both
 * methods show the activity's loading indicator and build a service from RetrofitManager. Each
 * request runs on the io scheduler and delivers results on the main thread, and loading is hidden
 * in onError and onComplete. The shop id is read once at construction and reused for every
 * openCard call.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.OpenCardPresenter;
import com.lanrador.gsd.ui.activity.OpenCardActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OpenCardPresenterImpl implements OpenCardPresenter {

    private List<ComplexBean.DataBean> typeList = new ArrayList<>();

    /**
     * Captured in the constructor, so a shop change made after the presenter is built is not seen
     * here.
     */
    private String shopId="";

    private OpenCardActivity mActivity;

    private Context mContext;

    public OpenCardPresenterImpl(OpenCardActivity activity) {
        mContext=activity;
        mActivity=activity;

        shopId = Utils.getShopId(mContext);
    }

    /**
     * Reuses the banner endpoint with the "payment_type" key. A code "100" reply replaces
     * typeList, and any other code toasts the server message.
     */
    @Override
    public void getPaymentType() {

        mActivity.showLoading();

        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getBanner("payment_type")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {

                        if(value.code.equals("100"))
                        {
                            typeList.clear();
                            typeList.addAll(value.data);


                        }
                        else
                        {
                            ToastUtils.showShort(mContext,value.message);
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

    /**
     * Sends the card with a fixed "1", the manager_id from SpUtil, the stored shop id and several
     * empty strings, in the order the service expects.
     */
    @Override
    public void openCard(String openCardTime,String cardId, String consumerId, String consumerName, String recommendTechId, String money, String cardTime, String payTypeId) {

        mActivity.showLoading();

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);

        req.openCard(cardId,"1",consumerId,consumerName,
                SpUtil.getString(mContext,"manager_id"),payTypeId,money,
                shopId,recommendTechId,"","",
                cardTime,"","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {

                        // The server message is toasted for every reply, success or not; only code
                        // "100" closes the screen through finish.
                        ToastUtils.showShort(mContext,value.message);

                        if(value.code.equals("100"))
                        {
                            mActivity.finish();
                        }

                    }

                    // A transport failure shows a fixed network-error message in place of a server
                    // message, and the screen stays open.
                    @Override
                    public void onError(Throwable e) {

                        mActivity.hideLoading();
                        ToastUtils.showShort(mContext,"网络异常，开卡失败");

                    }

                    @Override
                    public void onComplete() {

                        mActivity.hideLoading();

                    }
                });

    }
}
