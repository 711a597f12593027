/*
 * Sends follow-shop, favorite-diary and mark requests for the logged-in user and reports success
 * through OnRequestSuccessListener. Each method first checks Utils.notLogin and shows the login
 * tip if there is no login. It then drops the call without feedback when Utils.isFastClick reports
 * a repeated tap. Otherwise it calls the customer API with the user id stored under "manager_id",
 * on the IO scheduler, and handles the reply on the main thread. It is tied to no particular
 * screen: any Context and listener will do.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.DiaryControlPresenter;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DiaryControlPresenterImpl implements DiaryControlPresenter {
    /**
     * Receives only success callbacks; failures are shown as toasts by this class and never reach
     * the listener.
     */
    private OnRequestSuccessListener mListener;
    private Context mContext;

    public DiaryControlPresenterImpl(Context context, OnRequestSuccessListener listener) {
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public void doFocus(boolean status, String shopId) {
        // The boolean is sent as an int flag: true becomes 1 and false becomes 0.
        int num = status ? 1 : 0;
        // A logged-out user only sees the tip; no request is made.
        if (Utils.notLogin(mContext)) {
            ToastUtils.showShort(mContext, mContext.getString(R.string.login_tip));
        } else if (!Utils.isFastClick()) {
            CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
            req.focusOn(SpUtil.getString(mContext, "manager_id"), shopId, num)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CommonBeanResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBeanResult value) {
                            // Only code "100" notifies the listener; other codes show the server's
                            // message instead.
                            if (value.code.equals("100")) {
                                mListener.onFocusSuccess();
                            } else
                                ToastUtils.showShort(mContext, value.message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // getMessage() can be null, so the throwable's toString() is shown in
                            // that case.
                            ToastUtils.showShort(mContext, e.getMessage() != null ? e.getMessage() : e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void doFavor(boolean status, String diaryId) {
        int num = status ? 1 : 0;
        if (Utils.notLogin(mContext)) {
            ToastUtils.showShort(mContext, mContext.getString(R.string.login_tip));
        } else if (!Utils.isFastClick()) {
            CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
            req.saveFavor(SpUtil.getString(mContext, "manager_id"), diaryId, num)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CommonBeanResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBeanResult value) {
                            // For favor requests, a code other than "100" produces neither a toast
                            // nor a callback.
                            if (value.code.equals("100")) {
                                mListener.onFavorSuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(mContext, e.getMessage() != null ? e.getMessage() : e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void doMark(boolean status, String dcid) {
        // Here the flag is a string, "1" or "0", not the int used by doFocus and doFavor.
        String num = status ? "1" : "0";
        if (Utils.notLogin(mContext)) {
            ToastUtils.showShort(mContext, mContext.getString(R.string.login_tip));
        } else if (!Utils.isFastClick()) {
            CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
            // The second argument is the fixed string "1" on every call; only the user id, the
            // flag and dcid vary.
            req.mark(SpUtil.getString(mContext, "manager_id"), "1", num, dcid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CommonBeanResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBeanResult value) {
                            if (value.code.equals("100")) {
                                mListener.onMarkSuccess();
                            } else
                                ToastUtils.showShort(mContext, value.message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(mContext, e.getMessage() != null ? e.getMessage() : e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Implemented by the caller; each method runs on the main thread once a reply with code "100"
     * arrives for the matching request.
     */
    public interface OnRequestSuccessListener {
        /**
         * 关注成功
         */
        void onFocusSuccess();

        /**
         * 标记成功
         */
        void onMarkSuccess();

        /**
         * 收藏成功
         */
        void onFavorSuccess();
    }
}
