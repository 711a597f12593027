/*
 * Loads lists for the selection screen from the store-manager API: a list of recommended people
 * for a shop, and a paged open-card list. Both methods share one list field and hand it to the
 * activity in onComplete, after the response has been merged into it. Requests run on an IO thread
 * and deliver on the main thread, and the loading indicator is hidden when the stream ends.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.SelectActivityPresenter;
import com.lanrador.gsd.ui.activity.SelectActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectPresenterImpl implements SelectActivityPresenter {
    
    /**
     * Shared by both loaders, so a later page of the card list appends to whatever either method
     * left in it.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    private Context mContext;
    private SelectActivity mActivity;
    
    public SelectPresenterImpl(SelectActivity activity) {
        mContext = activity;
        mActivity = activity;
    }
    
    @Override
    public void getRecommandPeople(String shopId) {
        mActivity.showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getRecommandPeople(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
    
                    @Override
                    public void onNext(ComplexBean value) {
                        if(value.code.equals("100")){
                              list.clear();
                              // The recommended list replaces the contents outright, unlike the
                              // card list, which only resets on page 1.
                              list.addAll(value.data);
                        }
                    }
    
                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }
    
                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        // Passes the presenter's own list rather than a copy, so the next load
                        // changes what the activity was given.
                        mActivity.showRecommandList(list);
                    }
                });
    }
    
    @Override
    public void getOpenCardList(final int pageNo, String shopId, String type) {
        mActivity.showLoading();
        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Sends the fixed value 20, the requested page number, the shop id, the type and two empty
        // strings.
        req.openCardList(20, pageNo, shopId, type, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
    
                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 clears the list before adding; any other page appends. For
                            // example, loading page 1 with 20 items and then page 2 with 15 items
                            // leaves 35 entries.
                            if (pageNo == 1) {
                                list.clear();
                            }
                            list.addAll(value.data);
                        }
                    }
    
                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }
    
                    @Override
                    public void onComplete() {
                          mActivity.hideLoading();
                          mActivity.showListview(list);
                    }
                });
    }
    
}
