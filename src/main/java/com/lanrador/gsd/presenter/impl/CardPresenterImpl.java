/*
 * Fetches the different card lists of one customer for CardActivity and hands each to its matching
 * show method. Every method follows the same pattern: show loading and call one endpoint on an IO
 * thread. Back on the main thread, a code of "100" replaces a cached list and passes it to the
 * activity; any other code toasts the server message. onError and onComplete both only hide the
 * loading state. The input, mine and test card lists share one list field, while product,
 * comprehensive, second comprehensive and treat cards each have their own. Results are never
 * merged across calls.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ComprehensiveCardBean;
import com.lanrador.gsd.bean.ComprehensiveSecondBean;
import com.lanrador.gsd.bean.ProductCardBean;
import com.lanrador.gsd.bean.TreatCardBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.CardPresenter;
import com.lanrador.gsd.ui.activity.CardActivity;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CardPresenterImpl implements CardPresenter {
    private Context mContext;
    private CardActivity mActivity;
    /**
     * Shared by getInputCardList, getMineCardList and getTestCardList. The activity receives this
     * same object each time, so a later one of those requests clears and refills what an earlier
     * one displayed.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();
    /**
     * Holds at most one element, since the product card reply carries a single DataBean rather
     * than a list.
     */
    private List<ProductCardBean.DataBean> productList = new ArrayList<>();
    private List<ComprehensiveCardBean.DataBean> comprehensiveList = new ArrayList<>();
    private List<ComprehensiveSecondBean.DataBean> comprehensiveSecondList = new ArrayList<>();
    private List<TreatCardBean.DataBean> treatList = new ArrayList<>();
    private static final String TAG = "CardPresenterImpl";
    public CardPresenterImpl(CardActivity activity) {
        // The activity doubles as the Context for RetrofitManager and the toasts.
        mContext = activity;
        mActivity = activity;
    }

    @Override
    public void getInputCardList(String customerId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // The arguments 1 and "10" are fixed, so repeated calls send the same request, and the
        // reply replaces the list rather than extending it.
        apiService.getInputCardList(customerId, 1, "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ComplexBean bean) {
                        if(bean.code.equals("100")){
                            list.clear();
                            list.addAll(bean.data);
                            // Because clear() runs before addAll, a reply with an empty data list
                            // leaves the activity with an empty list rather than stale items.
                            mActivity.showInputCardRecy(list);
                        }else{
                            ToastUtils.showShort(mContext, bean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves list and the screen unchanged; only the loading
                        // state is cleared.
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                    }
                });
    }

    @Override
    public void getMineCardList(String customerId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // Uses the same fixed 1 and "10" arguments as getInputCardList, but a different endpoint
        // and a different show method on success.
        apiService.getMianCardList(customerId, 1, "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ComplexBean bean) {
                        if(bean.code.equals("100")){
                            list.clear();
                            list.addAll(bean.data);
                            // Passes the same shared list object as showInputCardRecy and
                            // showTestRecy, now holding only the rows from this reply.
                            mActivity.showMianRecy(list);
                        }else{
                            ToastUtils.showShort(mContext, bean.message);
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
    public void getProductCardList(String customerId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // Only the customer id is sent; this endpoint takes no further arguments.
        apiService.getProductCardList(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductCardBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ProductCardBean bean) {
                        if(bean.code.equals("100")){
                            productList.clear();
                            // A null data field still clears productList and shows it, so the
                            // activity gets an empty list instead of the previous product card.
                            // When data is present the list has one item; when it is null the list
                            // has none.
                            if(bean.data != null)
                                productList.add(bean.data);
                            mActivity.showProductRecy(productList);
                        }else{
                            ToastUtils.showShort(mContext, bean.message);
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
    public void getComprehensiveCardList(String customerId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // Sends only the customer id, and on success replaces comprehensiveList wholesale with the
        // reply's list.
        apiService.getComprehensiveCardList(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComprehensiveCardBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(ComprehensiveCardBean bean) {
                        if(bean.code.equals("100")){
                            comprehensiveList.clear();
                            comprehensiveList.addAll(bean.data);
                            mActivity.showComprehensiveRecy(comprehensiveList);
                        }else{
                            ToastUtils.showShort(mContext, bean.message);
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
    public void getSecComprehensiveCardList(String customerId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // Works like getComprehensiveCardList but against the second comprehensive endpoint. Its
        // result is kept in comprehensiveSecondList, so the two views never overwrite each other's
        // data.
        apiService.getSecondComprehensiveCardList(customerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComprehensiveSecondBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(ComprehensiveSecondBean bean) {
                        if(bean.code.equals("100")){
                            comprehensiveSecondList.clear();
                            // The reply's order is kept as delivered; nothing is sorted or
                            // filtered before the activity sees it.
                            comprehensiveSecondList.addAll(bean.data);
                            mActivity.showSecondComprehensiveRecy(comprehensiveSecondList);
                        }else{
                            ToastUtils.showShort(mContext, bean.message);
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
    public void getTreatCardList(String customerId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // Uses the same fixed 1 and "10" arguments as the input and mine requests, but keeps its
        // rows in treatList, so a later shared-list request leaves them alone.
        apiService.getTreatCardList(customerId, 1, "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TreatCardBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(TreatCardBean bean) {
                        if(bean.code.equals("100")){
                            treatList.clear();
                            treatList.addAll(bean.data);
                            mActivity.showTreatRecy(treatList);
                        }else{
                            ToastUtils.showShort(mContext, bean.message);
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
    public void getTestCardList(String customerId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // The test card reply has the same ComplexBean shape as the input and mine replies, which
        // lets it reuse the shared list field.
        apiService.getTestCardList(customerId, 1, "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onNext(ComplexBean bean) {
                        if(bean.code.equals("100")){
                            list.clear();
                            list.addAll(bean.data);
                            // After this runs, the object earlier passed to showInputCardRecy or
                            // showMianRecy, if either ran, holds these test card rows.
                            mActivity.showTestRecy(list);
                        }else{
                            ToastUtils.showShort(mContext, bean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    // Under the RxJava contract onComplete arrives after onNext, so in every
                    // method here loading is hidden only after the view has been updated.
                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                    }
                });
    }
}
