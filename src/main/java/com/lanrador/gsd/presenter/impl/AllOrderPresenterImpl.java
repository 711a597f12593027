/*
 * Loads, cancels and deletes the current user's orders for OrderActivity, using the "user_id"
 * value stored through SpUtil. getData fetches one page of 10 orders, and pages accumulate in
 * allData until a page-1 request clears it. After each request completes, the whole accumulated
 * list is regrouped into groups and a childs map keyed by group index, and showView receives both.
 * cancelOrder and deleteOrder ask the activity to refresh only when the server answers with code
 * "100". Each request shows the loading state first and hides it in onError or onComplete.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CommonBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.OrderBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.AllOrderPresenter;
import com.lanrador.gsd.ui.activity.OrderActivity;
import com.lanrador.gsd.utils.SpUtil;
import com.lanrador.gsd.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllOrderPresenterImpl implements AllOrderPresenter {
    private Context mContext;
    private OrderActivity mActivity;
    /**
     * Every order received since the last page-1 request, in arrival order. groups and childs are
     * rebuilt from it and never appended to directly.
     */
    private List<OrderBean.DataBean> allData = new ArrayList<>();
    private List<OrderBean.DataBean> groups = new ArrayList<>();
    /**
     * Maps a group's position as a string ("0", "1", ...) to that order's line items. The same
     * string is written into myId on the group and on each of its children so the two can be
     * matched.
     */
    private Map<String, List<OrderBean.DataBean.OrderInfoListBean>> childs = new HashMap<>();

    public AllOrderPresenterImpl(OrderActivity activity) {
        mContext = activity;
        mActivity = activity;
    }

    @Override
    public void getData(String paymentStatus, String orderStatus, int pageNo) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        apiService.getOrderList(SpUtil.getString(mContext, "user_id"), paymentStatus, orderStatus, pageNo, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(OrderBean orderBean) {
                        if(orderBean.code.equals("100")){
                            if(pageNo == 1){
                                allData.clear();
                                // notData is passed true only when data is present and empty; a
                                // null data field reports false.
                                mActivity.notData(orderBean.data == null ? false : (orderBean.data.isEmpty() ? true : false));
                            }
                            if(orderBean.data != null){
                                allData.addAll(orderBean.data);
                                // A full page of exactly 10 leaves paging open, so when the total
                                // is a multiple of 10 the end is only detected by a later page
                                // that comes back short or empty.
                                if(orderBean.data.size() < 10)
                                    mActivity.notMoreData();
                            }
                        }else{
                            // On any other code allData is left as it was, so onComplete below
                            // redraws the previously loaded pages.
                            ToastUtils.showShort(mContext, orderBean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Regrouping runs here rather than in onNext, so it happens once per
                        // request on the final accumulated data. An error skips it, and the view
                        // keeps its old content.
                        mActivity.hideLoading();
                        groups.clear();
                        childs.clear();
                        for (int i = 0; i < allData.size(); i++) {
                            OrderBean.DataBean Groupbean = allData.get(i);
                            Groupbean.myId = "" + i;
                            groups.add(Groupbean);//给一级条目的数据源添加数据
                            //得到二级条目的数据
                            List<OrderBean.DataBean.OrderInfoListBean> childbean = new ArrayList<OrderBean.DataBean.OrderInfoListBean>();
                            // An order with a null orderInfoList still gets an entry mapped to an
                            // empty list, so every group index has a key in childs.
                            if(Groupbean.orderInfoList !=null){
                                for (int j = 0; j < Groupbean.orderInfoList.size(); j++) {
                                    if(Groupbean.orderInfoList.size()>0) {
                                        OrderBean.DataBean.OrderInfoListBean childStartbean = Groupbean.orderInfoList.get(j);
                                        childStartbean.myId = "" + i;
                                        //把自定义的子条目对象添加到子条目的数据源
                                        childbean.add(childStartbean);
                                    }
                                }
                            }
                            //遍历完一级条目的子条目之后。子条目的数据源已经准备好
                            //将Map集合与一级条目的目录建立关系
                            childs.put("" + i, childbean);
                        }
                        // groups and childs are the presenter's own instances, cleared and
                        // refilled on each completion, so the activity sees later reloads through
                        // the same objects.
                        mActivity.showView(groups,childs);
                    }
                });
    }

    @Override
    public void cancelOrder(String orderId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // Sends the stored user id, the order id and the fixed value "1".
        apiService.cancelOrder(SpUtil.getString(mContext, "user_id"),orderId,"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ComplexBean bean) {
                        if(bean.code.equals("100")){
                            mActivity.refreshPage();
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
    public void deleteOrder(String orderId) {
        mActivity.showLoading();
        CustomerApiService apiService = RetrofitManager.getInstance(mContext)
                .createReq(CustomerApiService.class);
        // Unlike cancelOrder, this sends only the order id, and a reply with any code other than
        // "100" produces no message.
        apiService.delOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if(commonBean.code.equals("100")){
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
