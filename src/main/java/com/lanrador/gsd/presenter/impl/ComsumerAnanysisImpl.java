/*
 * Requests consumer statistics for the current shop from the store-manager API for
 * ConsumerAnanysisActivity, given day, month and year strings. The call runs on the IO scheduler,
 * and its reply is observed on the main thread. No loading indicator is shown or hidden for this
 * request.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.ComsumerAnanysisPresenter;
import com.lanrador.gsd.ui.activity.ConsumerAnanysisActivity;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ComsumerAnanysisImpl implements ComsumerAnanysisPresenter {
    private Context mContext;
    private ConsumerAnanysisActivity mActivity;

    /**
     * The activity is kept both as the Context for the network client and as the view reference.
     */
    public ComsumerAnanysisImpl(ConsumerAnanysisActivity context) {
        this.mContext = context;
        this.mActivity = context;
    }

    @Override
    public void getTimeFrequency(String day, String month, String year) {
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The first two arguments and the last two are the same on every call; only the shop id,
        // read from Utils.getShopId at call time, and the three date strings vary.
        req.getComsumerStatistics(15, 1, Utils.getShopId(mContext),
                day, month, year, "", "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
