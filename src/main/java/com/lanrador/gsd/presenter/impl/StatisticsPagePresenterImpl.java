/*
 * Loads three pairs of monthly store figures for StatisticsFragment: registerCount with
 * reserationCount, sellPrice with expendPrice, and integralCount with notExpenseCount. Each method
 * shows the fragment's spinner, calls one ManagerApiService endpoint with the month and the shop
 * id from Utils, and on a response code of "100" passes the two values in data to the matching
 * fragment setter. Requests run on the RxJava IO scheduler and report back on the Android main
 * thread. Any other code is dropped without a message, and the spinner is hidden on both
 * completion and error.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.StatisticsPageFragmentPresenter;
import com.lanrador.gsd.ui.fragment.StatisticsFragment;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class StatisticsPagePresenterImpl implements StatisticsPageFragmentPresenter {
    private Context mContext;
    private StatisticsFragment mFragment;

    public StatisticsPagePresenterImpl(StatisticsFragment fragment) {
        // The context is read once here, and Fragment.getContext() returns null before the
        // fragment is attached, so the presenter has to be built after attachment.
        this.mContext = fragment.getContext();
        this.mFragment = fragment;
    }

    @Override
    public void getRegistSubscribeNum(String month) {
        // All three methods share one spinner; if their calls overlap, the first to finish hides
        // it while the others are still loading.
        mFragment.showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.statisticsRegistSubscribe(month, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        // data is read only after the code check, so figures from a reply with
                        // another code never reach the fragment.
                        if (value.code.equals("100")) {
                            mFragment.showRegistSubscribeNum(value.data.registerCount, value.data.reserationCount);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure only hides the spinner, so the fragment keeps
                        // whatever figures it showed before.
                        mFragment.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mFragment.hideLoading();
                    }
                });
    }

    @Override
    public void getSaleConsume(String month) {
        mFragment.showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.statisticsSaleConsume(month, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            mFragment.setSaleConsumeNum(value.data.sellPrice, value.data.expendPrice);
                        }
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

    @Override
    public void getActiveDeath(String month) {
        mFragment.showLoading();
        ManagerApiService req = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        req.statisticsPointDeathUser(month, Utils.getShopId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBeanResult value) {
                        if (value.code.equals("100")) {
                            // integralCount and notExpenseCount are passed in that order as
                            // setActiveDeathNum's two arguments.
                            mFragment.setActiveDeathNum(value.data.integralCount, value.data.notExpenseCount);
                        }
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
