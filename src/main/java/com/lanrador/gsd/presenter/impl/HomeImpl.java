/*
 * Loads the home screen's content blocks and hands each one to HomeFragment: a top banner, paged
 * recommendations, a category grid, activities and a second image banner. Each method builds a
 * CustomerApiService from RetrofitManager, requests on the io scheduler and observes on the main
 * thread. On code "100" it replaces the matching field list; other codes show the server message
 * as a short toast. The fragment is updated in onComplete with whatever the list then holds, so a
 * non-"100" reply redisplays the previous contents. The methods keep separate lists and can be
 * called in any order.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.HomeItemBanner2;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.HomePresenter;
import com.lanrador.gsd.ui.fragment.HomeFragment;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeImpl implements HomePresenter {

    /**
     * Read once from the fragment in the constructor. Fragment.getContext returns null before
     * attachment, so the presenter must be built after the fragment is attached.
     */
    private final Context mContext;


    /**
     * Static, so the category list is shared by every HomeImpl instance and outlives any one
     * presenter; getCateGrid replaces its contents in place.
     */
    public static List<CateData.DataBean> cate = new ArrayList<>();

    private HomeFragment mHomeFragment;

    public List<ComplexBean.DataBean> bannerList = new ArrayList<>();

    /**
     * Recommended items accumulated across pages: page 1 resets the list and later pages append to
     * it.
     */
    private List<ComplexBean.DataBean> list = new ArrayList<>();

    private List<ComplexBean.DataBean> activity = new ArrayList<>();

    private List<HomeItemBanner2.DataBean.ImgBoothBean> banner2List = new ArrayList<>();


    public HomeImpl(HomeFragment homeFragment) {
        mContext = homeFragment.getContext();
        mHomeFragment = homeFragment;
    }

    /**
     * Fetches items for the "advertising_img" key. onError is empty, so a network failure neither
     * toasts nor calls showBannerView.
     */
    @Override
    public void getBanner() {

        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getBanner("advertising_img")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {

                        if(value.code.equals("100"))
                        {
                            bannerList.clear();
                            bannerList.addAll(value.data);
                        }
                        else
                        {
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        mHomeFragment.showBannerView(bannerList);

                    }
                });
    }

    /**
     * Fetches one page of recommendations for the stored user_id. pageIndex is sent as a string,
     * with a page size of "10".
     */
    @Override
    public void getRecommand(int pageIndex) {

        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        service.homeRecommand(pageIndex+"","10", SpUtil.getString(mContext,"user_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {

                        if(value.code.equals("100"))
                        {
                            // Page 1 starts a fresh list and any other index appends, so repeating
                            // a page index adds its rows twice.
                            if(pageIndex==1)
                            {
                                list.clear();
                            }


                            list.addAll(value.data);

                            // A short page marks the end of the data. With page size 10, a reply
                            // of 7 items calls loadMoreComplete, while exactly 10 items leaves
                            // loading more open even if the next page turns out empty.
                            if(value.data!=null&&value.data.size()<10)
                            {
                                mHomeFragment.loadMoreComplete();
                            }
                        }
                        else
                        {
                            ToastUtils.showShort(mContext,value.message);
                        }
                    }

                    // Unlike the banner request, an error here toasts its message and still calls
                    // showItemView with the rows loaded so far, so the list view is refreshed
                    // either way.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(mContext,e.getMessage());
                        mHomeFragment.showItemView(list);
                    }

                    @Override
                    public void onComplete() {

                        mHomeFragment.showItemView(list);

                    }
                });
    }

    /**
     * Fetches the category grid. Both the success and error paths show the static cate list, which
     * after an error holds the last successfully loaded set, or nothing if none has loaded yet.
     */
    @Override
    public void getCateGrid() {

        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);

        service.getCate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CateData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CateData value) {

                        if(value.code.equals("100"))
                        {
                            cate.clear();
                            cate.addAll(value.data);
                        }
                        else
                        {
                            ToastUtils.showShort(mContext,value.message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(mContext,e.getMessage());
                        mHomeFragment.showCateGrid(cate);
                    }

                    @Override
                    public void onComplete() {

                        mHomeFragment.showCateGrid(cate);

                    }
                });

    }

    /**
     * Requests activities with the fixed arguments 1 and "10", with no paging. An error is ignored
     * without touching the view.
     */
    @Override
    public void getActivity() {

        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getHomeActivity(1,"10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {

                        if(value.code.equals("100"))
                        {
                            activity.clear();
                            activity.addAll(value.data);
                        }
                        else
                        {
                            ToastUtils.showShort(mContext,value.message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        mHomeFragment.showActivity(activity);

                    }
                });

    }

    /**
     * Loads the second banner from the "img_booth" key. The rows come from data.img_booth, not
     * from data itself, and, as with getBanner, an error leaves the view untouched.
     */
    @Override
    public void getAd() {

        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);

        req.getAd("img_booth")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeItemBanner2>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HomeItemBanner2 value) {

                        if(value.code.equals("100"))
                        {
                            banner2List.clear();
                            banner2List.addAll(value.data.img_booth);
                        }
                        else
                        {
                            ToastUtils.showShort(mContext,value.message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mHomeFragment.showBanner2(banner2List);
                    }
                });

    }


}
