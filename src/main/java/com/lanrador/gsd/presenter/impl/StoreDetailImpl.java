/*
 * Fetches a store's header information and a short list of its projects for StoreDetailActivity.
 * getStoreDetail and getClassic are independent requests through CustomerApiService; each runs on
 * the RxJava IO scheduler, answers on the Android main thread and shows and hides the activity's
 * spinner. Results are kept in headInfo and project and are pushed to the activity only when those
 * lists are non-empty. A response code other than "100" shows the server message as a toast.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.StoreDetailBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.StoreDetailPresenter;
import com.lanrador.gsd.ui.activity.StoreDetailActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailImpl implements StoreDetailPresenter {
    private static final String TAG = "StoreDetailImpl";
    private final Context mContext;
    private StoreDetailActivity mStoreDetailActivity;
    /**
     * Holds at most one entry, because it is cleared before each add.
     */
    private List<StoreDetailBean> headInfo = new ArrayList<>();
    private List<ComplexBean.DataBean> project = new ArrayList<>();
    public StoreDetailImpl(StoreDetailActivity storeDetailActivity) {
        this.mContext = storeDetailActivity;
        this.mStoreDetailActivity = storeDetailActivity;
    }

    @Override
    public void getStoreDetail(String shop_id) {
        mStoreDetailActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The detail call sends the saved manager_id, while getClassic sends user_id.
        service.getStoreDetail(shop_id, SpUtil.getString(mContext,"manager_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StoreDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StoreDetailBean value) {
                        if(value.code.equals("100")){
                            headInfo.clear();
                            // The response object itself is tagged with type "head" and stored; no
                            // separate copy is made.
                            value.type = "head";
                            headInfo.add(value);
                        }else{
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mStoreDetailActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mStoreDetailActivity.hideLoading();
                        // After a reply with a code other than "100", the earlier header, if any,
                        // is still in headInfo and is shown again; on a first failed call nothing
                        // is shown.
                        if (headInfo.size() > 0) {
                            mStoreDetailActivity.showHeadInfo(headInfo.get(0));
                        }
                    }
                });
    }

    @Override
    public void getClassic(String shop_id) {
        mStoreDetailActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Always page 1 with size "10" and an empty category and keyword, so at most ten of the
        // store's projects are listed.
        service.getStoreProjectList(shop_id, SpUtil.getString(mContext,"user_id"),1,"10", "","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if(value.code.equals("100")){
                            project.clear();
                            // Copies the rows into the presenter's own list, which is then passed
                            // to the activity by reference.
                            for (ComplexBean.DataBean data : value.data) {
                                project.add(data);
                            }
                        }else{
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mStoreDetailActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mStoreDetailActivity.hideLoading();
                        // An empty result leaves the recommendation view as it was instead of
                        // showing an empty list.
                        if (project.size() > 0) {
                            mStoreDetailActivity.showRecommand(project);
                        }
                    }
                });

    }

}
