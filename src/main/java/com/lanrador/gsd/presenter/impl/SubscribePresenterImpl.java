/*
 * Loads and acts on the appointment lists of the manage screen. The three loaders build a query
 * paged by 20 rows and filtered by the saved account status. They fetch it on the io scheduler
 * and, on the main thread, collect rows into one shared list that page 1 clears and later pages
 * extend; onComplete then hands that list to showItemView. The action methods finish, cancel or
 * confirm arrival of one appointment and, on a "100" reply, ask the activity to refresh instead of
 * closing it. Every request shows the activity's loading indicator first and hides it in onError
 * or onComplete.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.SubscribeOverBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.SubscribePresenter;
import com.lanrador.gsd.ui.activity.SubscribeManageActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscribePresenterImpl implements SubscribePresenter {


    /**
     * Both fields hold the one activity passed in: as a Context for preferences, Retrofit and
     * toasts, and typed as SubscribeManageActivity for its screen methods.
     */
    private Context mContext;
    private SubscribeManageActivity mActivity;
    /**
     * Shared by all three loaders and handed by reference to showItemView. Page 1 of any query
     * empties it and later pages append, so pages must follow a page-1 load in order; overlapping
     * loads of different queries write into the same list.
     */
    private List<AllSubscribBean.DataBean> list = new ArrayList<>();


    public SubscribePresenterImpl(SubscribeManageActivity mInstance) {
        this.mContext = mInstance;
        this.mActivity = mInstance;
    }

    @Override
    public void getTodayData(final int page, final int type) {
        mActivity.showLoading();

        // For example, page 3 with type 2 sends pageIndex "3", pageSize "20", queryType "2", and
        // reserationDate as the literal text "undefined".
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", "" + page);
        params.put("pageSize", 20 + "");
        params.put("queryType", "" + type);
        params.put("reserationDate", "undefined");
        // Adds at most one owner filter: status "1" sends techId from the saved tech_id, "2" or
        // "4" send shopId from manager_shop_id, and any other status sends neither. The stored
        // value is compared with equals directly, so it must not be null.
        String status = SpUtil.getString(mContext, "account_status");
        if (status.equals("1")) {
            params.put("techId", SpUtil.getString(mContext, "tech_id"));
        } else if (status.equals("2") || status.equals("4")) {
            params.put("shopId", SpUtil.getString(mContext, "manager_shop_id"));
        }


        StoreManagerApiService service = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        service.getToadySubscrib(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllSubscribBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllSubscribBean allSubscribBean) {
                        // Page 1 clears the list even on a non-100 reply, so onComplete never
                        // redraws rows from a previous query.
                        if (page == 1) {
                            list.clear();
                        }
                        if (allSubscribBean.code.equals("100")) {
                            // Later pages append, so page 2 after a 20-row page 1 leaves up to 40
                            // rows for onComplete to show.
                            list.addAll(allSubscribBean.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        // The rows are handed on together with the caller's type, while the other
                        // two loaders pass -1 in its place.
                        mActivity.showItemView(list, type);
                    }
                });
    }

    @Override
    public void getAllData(final int page, final String time) {
        mActivity.showLoading();

        // Same paging and owner filter as getTodayData, but queryType is fixed to "1" and
        // reserationDate carries the caller's time string unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", "" + page);
        params.put("pageSize", 20 + "");
        String status = SpUtil.getString(mContext, "account_status");
        if (status.equals("1")) {
            params.put("techId", SpUtil.getString(mContext, "tech_id"));
        } else if (status.equals("2") || status.equals("4")) {
            params.put("shopId", SpUtil.getString(mContext, "manager_shop_id"));
        }

        params.put("queryType", "1");
        params.put("reserationDate", time);
        StoreManagerApiService service = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        service.getAllSubscrib(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllSubscribBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllSubscribBean allSubscribBean) {
                        // Unlike getTodayData, page 1 clears the list only when the reply is
                        // "100", so a failed first page leaves the earlier rows in place and
                        // onComplete shows them again.
                        if (allSubscribBean.code.equals("100")) {
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(allSubscribBean.data);


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request showItemView is not called, so the screen keeps
                        // whatever rows it showed before.
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showItemView(list, -1);
                    }
                });
    }

    @Override
    public void getHistoryData(final int page, int which) {
        mActivity.showLoading();
        // Same page size and owner filter as the other loaders; no queryType or reserationDate is
        // sent here.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", "" + page);
        params.put("pageSize", 20 + "");
        String status = SpUtil.getString(mContext, "account_status");
        if (status.equals("1")) {
            params.put("techId", SpUtil.getString(mContext, "tech_id"));
        } else if (status.equals("2") || status.equals("4")) {
            params.put("shopId", SpUtil.getString(mContext, "manager_shop_id"));
        }

        // The caller's which value is sent as orderStatus, the only filter besides paging and
        // owner.
        params.put("orderStatus", which + "");

        StoreManagerApiService service = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        service.getHistorySubscrib(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllSubscribBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllSubscribBean allSubscribBean) {
                        // Same clearing rule as getAllData: only a "100" reply on page 1 empties
                        // the list.
                        if (allSubscribBean.code.equals("100")) {
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(allSubscribBean.data);


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showItemView(list, -1);
                    }
                });
    }

    @Override
    public void confirmOver(String id, String paymentType) {
        mActivity.showLoading();
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(StoreManagerApiService.class);
        // Sends the same request as the detail screen's confirmOver, but this list screen stays
        // open afterwards.
        apiService.subscribConfirmOver(id, paymentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubscribeOverBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // On success only the in-progress view is refreshed, not the whole page.
                    // Failures toast the server message, and request errors toast their message.
                    @Override
                    public void onNext(SubscribeOverBean subscribeOverBean) {
                        if (subscribeOverBean.code.equals("100")) {
                            mActivity.refreshDoing();
                        } else {
                            ToastUtils.showShort(mContext, subscribeOverBean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                        ToastUtils.showShort(mContext, e.getMessage());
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
        // Cancels with the fixed second argument "0". On "100" the whole page is reloaded through
        // refreshPage; otherwise the server's message is toasted.
        service.cancelSubscribe(therSubId, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean complexBean) {
                        if (complexBean.code.equals("100")) {
                            mActivity.refreshPage();
                        } else {
                            ToastUtils.showShort(mContext, complexBean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the indicator, with no toast, unlike the
                        // error handling in confirmOver.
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
                        // A non-100 reply is ignored with no toast; only success triggers
                        // refreshPage.
                        if (complexBean.code.equals("100")) {
                            mActivity.refreshPage();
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
