/*
 * Feeds SelectProjectActivity with project categories for its filter and with store project rows,
 * either paged by shop, category and keyword or fetched by a text query. All three calls use a
 * CustomerApiService from RetrofitManager, do their network work on the RxJava IO scheduler and
 * call back on the Android main thread. getProjectList and query share itemData, so a query
 * replaces the paged rows, and a later page above 1 appends to the query result. A response code
 * other than "100" shows the server message as a toast.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ProductFirstCateBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.SelectProjectPresenter;
import com.lanrador.gsd.ui.activity.SelectProjectActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectImpl implements SelectProjectPresenter {
    private Context mContext;
    private SelectProjectActivity mSelectProjectActivity;
    private List<CateData.DataBean> cate = new ArrayList<>();
    /**
     * Owned here and handed to the activity by reference in showView; it is cleared and refilled
     * in place rather than replaced.
     */
    private List<ComplexBean.DataBean> itemData = new ArrayList<>();
    private List<ProductFirstCateBean.DataBean> productCate = new ArrayList<>();

    public SelectProjectImpl(SelectProjectActivity projectActivity) {
        this.mContext = projectActivity;
        this.mSelectProjectActivity = projectActivity;
    }

    @Override
    public void getCate() {
        // No spinner is shown for the category fetch.
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getCate()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CateData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CateData value) {
                        // cate is replaced only on success, but onComplete passes it to the filter
                        // view either way, so a failed code re-sends the earlier categories (empty
                        // on the first call).
                        if(value.code.equals("100")){
                            cate.clear();
                            cate.addAll(value.data);
                        }else{
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mSelectProjectActivity.updateFilterView(cate);
                    }
                });
    }

    @Override
    public void getProjectList(int currentPage, String shop_id, String categoryId, String keyword) {
        mSelectProjectActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // The page size is sent as the string "15" and must stay equal to the 15 tested below for
        // last-page detection.
        service.getStoreProjectList(shop_id, SpUtil.getString(mContext,"user_id"),currentPage,"15", categoryId, keyword)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 clears the old rows so a new filter or keyword does not mix
                            // with earlier results; other pages append.
                            if(currentPage==1)
                                itemData.clear();
                            // A null data array adds nothing and counts as the last page. Example:
                            // page 3 returning 9 rows appends them and, since 9 < 15, triggers
                            // notMoreData.
                            if(value.data!=null)
                                itemData.addAll(value.data);
                            if(value.data==null||value.data.size()<15)
                                mSelectProjectActivity.notMoreData();

                        }else{
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSelectProjectActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mSelectProjectActivity.hideLoading();
                        // Runs on every completed call, including a reply with a code other than
                        // "100", in which case the rows already loaded are shown again.
                        mSelectProjectActivity.showView(itemData);
                    }
                });
    }

    @Override
    public void query(String queryS) {
        mSelectProjectActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Unlike getProjectList, this call does not use shop, category or page; the only inputs
        // that vary are the query text and the saved user_id.
        service.getCateList("0", queryS,SpUtil.getString(mContext,"user_id"),1,10,"1", "","")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if(value.code.equals("100")){
                            // Replaces the whole list with the query result, dropping any pages
                            // loaded by getProjectList.
                            itemData.clear();
                            itemData.addAll(value.data);
                        }else{
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSelectProjectActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mSelectProjectActivity.hideLoading();
                        mSelectProjectActivity.showView(itemData);
                    }
                });
    }
}
