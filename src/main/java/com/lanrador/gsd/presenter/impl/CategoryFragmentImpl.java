/*
 * Loads the category grid from the customer API into the static list HomeImpl.cate and then asks
 * CategoryFragment to draw it. The request runs on the IO scheduler, and its reply is handled on
 * the main thread. The list is replaced only when the code is "100"; any other code shows the
 * server's message as a toast. onComplete draws from HomeImpl.cate whatever onNext did, so a
 * failed code redraws the grid with the categories that were already there.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.CategoryFragmentPresenter;
import com.lanrador.gsd.ui.fragment.CategoryFragment;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragmentImpl implements CategoryFragmentPresenter {
    private Context mContext;
    private CategoryFragment mFragment;
    private List<ComplexBean.DataBean> resultList = new ArrayList<>();

    public CategoryFragmentImpl(CategoryFragment fragment) {
        // getContext() returns null before the fragment is attached, and that value is what later
        // calls pass to RetrofitManager and ToastUtils.
        mContext = fragment.getContext();
        mFragment = fragment;
    }

    @Override
    public void getCateGrid() {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getCate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CateData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CateData value) {
                        if (value.code.equals("100")) {
                            // The list is cleared and refilled rather than reassigned, so every
                            // holder of HomeImpl.cate sees the new categories.
                            HomeImpl.cate.clear();
                            HomeImpl.cate.addAll(value.data);
                        } else {
                            ToastUtils.showShort(mContext, value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message: the fragment asks only while HomeImpl.cate is empty,
                        // and showCateGrid needs a category to select.
                        ToastUtils.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // This is not reached after onError, so the grid is drawn only when the
                        // stream completes.
                        mFragment.showCateGrid(HomeImpl.cate);
                    }
                });
    }
}
