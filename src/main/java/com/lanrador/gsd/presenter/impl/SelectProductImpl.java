/*
 * Loads the product rows a selection screen lists and the first-level product categories it
 * filters by, and hands each result to SelectProductActivity. Each request gets its service from
 * RetrofitManager, does its network work on the RxJava IO scheduler and delivers callbacks on the
 * Android main thread, so the lists are only changed on the UI thread. query and getProductAllCate
 * share itemData: a query replaces whatever pages were loaded, and a later page above 1 appends to
 * that query result. Only a response code of "100" is taken as usable.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ProductFirstCateBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.SelectProductPresenter;
import com.lanrador.gsd.ui.activity.SelectProductActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SelectProductImpl implements SelectProductPresenter {
    private Context mContext;
    private SelectProductActivity mSelectProductActivity;
    private List<CateData.DataBean> cate = new ArrayList<>();
    /**
     * Shared row list that is passed by reference to the activity in showView and showViewProduct;
     * it is cleared and refilled in place, and fresh rows get select_num "0" before they are
     * shown.
     */
    private List<ComplexBean.DataBean> itemData = new ArrayList<>();
    private List<ProductFirstCateBean.DataBean> productCate = new ArrayList<>();

    public SelectProductImpl(SelectProductActivity productActivity) {
        this.mContext = productActivity;
        this.mSelectProductActivity = productActivity;
    }

    @Override
    public void query(String queryS) {
        // The spinner is hidden in onError or onComplete, and the reactive contract delivers one
        // of the two, so it comes down whichever way the call ends.
        mSelectProductActivity.showLoading();
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.getCateList("0", queryS,SpUtil.getString(mContext,"user_id"),1,10,"1", "","")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        // On success the whole list is replaced and every row's select_num is
                        // reset to "0"; any other code only shows the server message, and
                        // onComplete then shows the earlier rows again.
                        if(value.code.equals("100")){
                            itemData.clear();
                            itemData.addAll(value.data);
                            for(int i=0;i<itemData.size();i++){
                                itemData.get(i).select_num="0";
                            }
                        }else{
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSelectProductActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mSelectProductActivity.hideLoading();
                        // Reached only when the stream ends normally; on failure onError hides the
                        // spinner and the view keeps its old content.
                        mSelectProductActivity.showView(itemData);
                    }
                });
    }

    @Override
    public void getProductCate() {
        // No loading indicator is shown for the category fetch.
        StoreManagerApiService req=  RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        req.getProductFirstCate().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductFirstCateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductFirstCateBean value) {
                        // A code other than "100" leaves productCate as it was, and onComplete
                        // still passes that earlier list (empty on the first call) to the
                        // activity.
                        if(value.code.equals("100")){
                            productCate.clear();
                            productCate.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mSelectProductActivity.updateProductCate(productCate);
                    }
                });

    }

    @Override
    public void getProductAllCate(int currentPage, String itemName, String categoryId) {
        mSelectProductActivity.showLoading();
        StoreManagerApiService req=  RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Pages hold 15 rows, and the same 15 is tested below to detect the last page.
        req.getProductAllCate(currentPage, 15, itemName, categoryId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            // Page 1 starts a fresh list and any other page appends, so pages
                            // after the first must be requested in order.
                            if(currentPage==1)
                                itemData.clear();
                            itemData.addAll(value.data);
                            // This loop covers only the rows just added, so selections made on
                            // earlier pages are kept.
                            for(int i=itemData.size()-value.data.size();i<itemData.size();i++){
                                itemData.get(i).select_num="0";
                            }
                            // Example: with 15 rows loaded, page 2 returning 7 rows resets indexes
                            // 15 to 21, and since 7 < 15 the activity is told there is no more
                            // data.
                            if(value.data.size()<15){
                                mSelectProductActivity.notMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSelectProductActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mSelectProductActivity.hideLoading();
                        // Shows the whole accumulated list, not just the page that just arrived.
                        mSelectProductActivity.showViewProduct(itemData);
                    }
                });
    }
}
