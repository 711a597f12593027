/*
 * Fetches the discovery page's category list for FoundFragment as a raw response body and parses
 * it with Gson into ComplexBean. On code "100" it stores the raw JSON in SpUtil, rebuilds the
 * fragment's title list and calls initTab with the parsed items. The fragment's loading indicator
 * is shown before the request and hidden when the stream ends either way.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.FoundFragmentPresenter;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.ui.fragment.FoundFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class FoundFragmentPresenterImpl implements FoundFragmentPresenter {

    private FoundFragment mFragment;
    private Context mContext;

    /**
     * Fragment.getContext() returns null while the fragment is not attached, so the presenter has
     * to be created once the fragment is attached for RetrofitManager and SpUtil to get a Context.
     */
    public FoundFragmentPresenterImpl(FoundFragment fragment) {
        mContext = fragment.getContext();
        mFragment = fragment;
    }

    /**
     * 获取发现页菜单栏
     */
    @Override
    public void getTabCategory() {
        mFragment.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        apiService.getFoundCategory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        String json;
                        try {
                            // If reading the body fails, the method returns without touching the
                            // tabs, and onComplete still hides the loading indicator.
                            json = value.string();
                        } catch (IOException e) {
                            return;
                        }
                        // The raw string is kept so the exact JSON can be cached as received, not
                        // a re-serialized copy of the bean.
                        ComplexBean bean = new Gson().fromJson(json, ComplexBean.class);
                        if (bean.code.equals("100")) {
                            // Kept for FoundFragment's next start and ReleaseDiaryActivity's
                            // category picker.
                            SpUtil.putString(mContext, "found_cate_json", json);
                            // Titles are rebuilt in data order and a fixed label is then inserted
                            // at index 0, so title has one more entry than bean.data. With 3
                            // categories, title has 4 entries, and title.get(i + 1) matches
                            // data.get(i).
                            mFragment.title.clear();
                            for (int i = 0; i < bean.data.size(); i++) {
                                mFragment.title.add(bean.data.get(i).itemName);
                            }
                            mFragment.title.add(0, "全部");
                            mFragment.initTab(bean.data);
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
