/*
 * Loads one order's details from the customer API and turns the raw fields into display text for
 * the order detail activity. It also decides which bottom buttons the activity shows, and it can
 * cancel or delete an order. Each request runs on an IO thread and delivers on the main thread, so
 * the handlers call the activity directly. getOrderInfo fills the shared item list and status
 * fields in onNext, and hands the list over only in onComplete, which runs after onNext. The
 * cancel and delete calls close the activity when the server answers with code "100", and
 * otherwise do nothing visible.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;
import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.CommonBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.OrderInfoBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.OrderDetailPresenter;
import com.lanrador.gsd.ui.activity.OrderDetailActivity;
import com.lanrador.gsd.utils.DateUtils;
import com.lanrador.gsd.utils.SpUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPresenterImpl implements OrderDetailPresenter {
    
    private OrderDetailActivity mActivity;
    private Context mContext;
    /**
     * Item list from the last accepted order response. It is cleared and refilled in onNext and
     * passed to the activity from onComplete, so a response with a code other than "100" leaves
     * the old contents in place to be shown again.
     */
    private List<OrderInfoBean.DataBean.OrderInfoListBean> list = new ArrayList<>();
    private OrderInfoBean.DataBean dataBean;
    /**
     * Raw status codes from the last accepted response. They are kept after onNext and are also
     * passed to the activity's status method.
     */
    private String paymentStatus;
    private String orderStatu;
    private String isComment;
    
    /**
     * Both fields refer to the same activity: one is typed for its view methods, and one is the
     * Context used for string resources, the Retrofit setup and stored preferences.
     */
    public OrderDetailPresenterImpl(OrderDetailActivity activity) {
        mContext = activity;
        mActivity = activity;
    }
    
    @Override
    public void getOrderInfo(String orderCode) {
        // The loading indicator shown here is hidden in onError or onComplete, whichever one ends
        // the stream.
        mActivity.showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getOrderInfo(orderCode)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new Observer<OrderInfoBean>() {
               @Override
               public void onSubscribe(Disposable d) {
               
               }
    
               @Override
               public void onNext(OrderInfoBean value) {
                   // Only a response with code "100" is processed; any other code leaves the
                   // screen, the fields and the list unchanged.
                   if (value.code.equals("100")) {
                       dataBean = value.data;
                       mActivity.setData(dataBean);
                       list.clear();
                       list.addAll(value.data.orderInfoList);
                       String orderStatusStr = "";
                       // Status label: both codes must be non-null, and the first matching branch
                       // wins. For example, orderStatus "0" with paymentStatus "1" gives
                       // wait_promise, while orderStatus "1", or "0" with paymentStatus "2",
                       // matches no branch and leaves the label empty.
                       if (value.data.orderStatus != null && value.data.paymentStatus != null) {
                           if (value.data.orderStatus.equals("0") && value.data.paymentStatus.equals("1")) {
                               orderStatusStr = mContext.getString(R.string.wait_promise);
                           }
                           else if (value.data.orderStatus.equals("0") && value.data.paymentStatus.equals("0")) {
                               orderStatusStr = mContext.getString(R.string.wait_pay);
                           }
                           else if (value.data.orderStatus.equals("2")) {
                               orderStatusStr = mContext.getString(R.string.over);
                           }
                           else if (value.data.orderStatus.equals("3")) {
                               orderStatusStr = mContext.getString(R.string.had_cancel);
                           }
                       }
                       // createDate is rendered by getStrDate and joined by a space to the
                       // timeContent text, then inserted into the subscribe_time resource format.
                       String subscribe_time = String.format(mContext.getString(R.string.subscribe_time), DateUtils.getStrDate(value.data.createDate) + " " + value.data.timeContent);
                       String subscribe_store = String.format(mContext.getString(R.string.subscribe_store), value.data.shop.name);
                       
                       String paymentType = "";
                       // Maps the payment code to a fixed label. Codes "3" and "6" share one
                       // label, an unlisted code such as "9" is shown as the raw code, and a null
                       // code leaves the label empty.
                       if(value.data.paymentType != null){
                           switch (value.data.paymentType){
                               case "0":
                               paymentType = "会员";
                               break;
    
                               case "1":
                               paymentType = "贵宾礼券";
                               break;
    
                               case "2":
                               paymentType = "团购";
                               break;
    
                               case "3":
                               paymentType = "微信支付";
                               break;
    
                               case "4":
                               paymentType = "活动全免券";
                               break;
    
                               case "5":
                               paymentType = "积分项目兑换券";
                               break;
    
                               case "6":
                               paymentType = "微信支付";
                               break;
    
                               case "7":
                               paymentType = "支付宝支付";
                               break;
                               
                               default:
                                   paymentType = value.data.paymentType;
                           }
                       }
                       
                       String finishDate = "";
                       String payDate = "";
                       String payMoney = "";
                       String price = "";
                       String discount = "";
                       
                       // Optional fields that the server leaves null become empty strings, so
                       // showView receives non-null text for them.
                       if(value.data.finishDate != null){
                           finishDate = DateUtils.getStrTime(value.data.finishDate);
                       }
                       if(value.data.payDate != null){
                           payDate = DateUtils.getStrTime(value.data.payDate);
                       }
    
                       if(value.data.paymentAmountStr != null){
                           payMoney = value.data.paymentAmountStr;
                       }
                       if(value.data.originalAmountStr != null){
                           price = value.data.originalAmountStr;
                       }
                       if(value.data.couponStr != null){
                           discount = value.data.couponStr;
                       }
    
                       String createDate = DateUtils.getStrTime(value.data.createDate);
                       mActivity.showView(orderStatusStr, subscribe_time, subscribe_store, price, value.data.orderCode, paymentType, finishDate, createDate, discount, payDate, payMoney, price);
                       // The shop's phone and coordinate are written straight into the activity's
                       // fields rather than passed through a method.
                       mActivity.dailPhone = value.data.shop.phone;
                       mActivity.coordinate = value.data.shop.coordinate;

    
                       //底部显示
                       String payStr = "";
                       String canStr = "";
                       paymentStatus = value.data.paymentStatus;
                       orderStatu = value.data.orderStatus;
                       isComment = value.data.isComment;
                       mActivity.status(paymentStatus,orderStatu,isComment);
                       // Bottom buttons: the tests run in order and the first match wins. For
                       // example, orderStatus "3" with isComment "1" takes the cancelled branch,
                       // not the isComment "1" branch, and orderStatus "1" with isComment "0"
                       // falls through to the last branch. payStr stays empty in every branch
                       // where its view is GONE.
                       if ("0".equals(orderStatu) && "0".equals(paymentStatus)) {// 待支付
                           payStr = "支付";
                           canStr = "取消订单";
                           mActivity.showBottomView(payStr, canStr, View.VISIBLE, View.VISIBLE, View.GONE);
                       }else if ("2".equals(orderStatu) && "0".equals(isComment)) {// 未评论
                           payStr = "马上评价";
                           canStr = "再次预约";
                           mActivity.showBottomView(payStr, canStr, View.VISIBLE, View.VISIBLE, View.GONE);
                       }else if ("3".equals(orderStatu)) { // 已取消
                           canStr = "再次预约";
                           mActivity.showBottomView(payStr, canStr, View.GONE, View.GONE, View.VISIBLE);
                       }else if ("1".equals(isComment)){
                           canStr = "再次预约";
                           mActivity.showBottomView(payStr, canStr, View.GONE, View.VISIBLE, View.GONE);
                       }else {
                           canStr = "撤销订单";
                           mActivity.showBottomView(payStr, canStr, View.GONE, View.VISIBLE, View.GONE);
                       }
                   }
               }
    
               @Override
               public void onError(Throwable e) {
                   mActivity.hideLoading();
               }
    
               @Override
               public void onComplete() {
                   mActivity.hideLoading();
                   // The list is handed over only here, after onNext has run. On a network error
                   // onComplete is skipped, so the activity keeps whatever it showed before.
                   mActivity.showRecyView(list);
               }
           });
    }
    
    @Override
    public void cancelOrder(String orderId) {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Sends the user id read from preferences at call time, the order id, and a fixed "1".
        service.cancelOrder(SpUtil.getString(mContext, "user_id"), orderId, "1")
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<ComplexBean>() {
                   @Override
                   public void onSubscribe(Disposable d) {
                   
                   }
    
                   @Override
                   public void onNext(ComplexBean value) {
                       // On code "100" the detail screen closes itself; other codes and errors
                       // produce no message.
                       if (value.code.equals("100")) {
                           mActivity.finish();
                       }
                   }
    
                   @Override
                   public void onError(Throwable e) {
                   
                   }
    
                   @Override
                   public void onComplete() {
                   
                   }
               });
    }

    @Override
    public void deleteOrder(String orderId) {
        CustomerApiService service = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // Deletes by order id alone, without the user id that the cancel call sends; as with
        // cancel, code "100" closes the screen.
        service.delOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonBean value) {
                        if (value.code.equals("100")) {
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
