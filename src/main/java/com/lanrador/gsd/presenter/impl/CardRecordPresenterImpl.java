/*
 * Fetches a card's total and consumed amounts, plus three kinds of card record lists, from the
 * customer API for CardUseRecordActivity. Each record response is reshaped into group and child
 * collections for a two-level list. Every request shows the activity's loading indicator first,
 * runs the call on the IO scheduler and handles the reply on the Android main thread, where
 * onError or onComplete hides the indicator again. The three record methods share allData, groups
 * and childs, so whichever response arrives last replaces what an earlier one built. Only replies
 * whose code is "100" reach the activity.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.bean.CardCouponAmountRecordBean;
import com.lanrador.gsd.bean.CardCouponRecordBean;
import com.lanrador.gsd.net.CustomerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.presenter.CardRecordPresenter;
import com.lanrador.gsd.ui.activity.CardUseRecordActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardRecordPresenterImpl implements CardRecordPresenter {
    /**
     * Raw record groups from the most recent successful record response; it is cleared and
     * refilled each time, so it only ever holds the latest call's data.
     */
    private List<CardCouponRecordBean.DataBean> allData = new ArrayList<>();
    /**
     * Holds the same DataBean objects as allData, in the same order, and is handed to the activity
     * as the group rows; the same list instance is passed on every success.
     */
    private List<CardCouponRecordBean.DataBean> groups = new ArrayList<>();
    /**
     * Maps each group's position, as a decimal string such as "0" or "1", to that group's detail
     * entries. A group with no details still gets an empty list, so every group has a key.
     */
    private Map<String, List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean>> childs = new HashMap<>();

    private Context mContext;
    private CardUseRecordActivity mActivity;

    /**
     * The activity serves both as the Context for the network client and as the view that receives
     * results, so the presenter has to be built from a CardUseRecordActivity.
     */
    public CardRecordPresenterImpl(CardUseRecordActivity context) {
        this.mContext = context;
        this.mActivity = context;
    }

    /**
     * 获取卡总金额与消费金额
     */
    @Override
    public void getInputCount(String rcId) {
        // Shown before the request is made; it is hidden from onError or onComplete, whichever
        // ends the stream.
        mActivity.showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getUserAmount(rcId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardCouponAmountRecordBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CardCouponAmountRecordBean value) {
                        // Any other code leaves the amounts view unchanged, and onComplete still
                        // hides the loading indicator.
                        if (value.code.equals("100")) {
                            mActivity.showAcountInfo(value.data.totalAmount, value.data.consumeAmount);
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

    /**
     * 获取卡券记录数据
     */
    @Override
    public void getInputRecordData(String rcId) {
        mActivity.showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getCardCouponRecord(rcId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardCouponRecordBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CardCouponRecordBean value) {
                        // On success the three shared collections are rebuilt from scratch, so
                        // results never pile up across calls.
                        if (value.code.equals("100")) {
                            //数据清理
                            allData.clear();
                            // A null data list counts as empty: the loop below then adds nothing,
                            // and the activity is given empty groups and childs.
                            if (value.data != null) {
                                allData.addAll(value.data);
                            }
                            groups.clear();
                            childs.clear();
                            for (int i = 0; i < allData.size(); i++) {
                                CardCouponRecordBean.DataBean dataBean = allData.get(i);
                                // Each group is tagged with its index as a string, so the third
                                // group gets myId "2". Its children get the same value, which lets
                                // the view tie children to their group and to the key in childs.
                                dataBean.myId = "" + i;
                                groups.add(dataBean);
                                // A fresh list is made per group, so no two groups share a child
                                // list.
                                List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean> goods = new ArrayList<>();
                                if (dataBean.cardRecordDetailModelList != null) {
                                    for (int j = 0; j < dataBean.cardRecordDetailModelList.size(); j++) {
                                        if (dataBean.cardRecordDetailModelList.size() > 0) {
                                            CardCouponRecordBean.DataBean.CardRecordDetailModelListBean cardRecordDetailModelListBean = dataBean.cardRecordDetailModelList.get(j);
                                            // Children carry their parent's index, not their own:
                                            // for group 1 with three details, all three get myId
                                            // "1".
                                            cardRecordDetailModelListBean.myId = i + "";
                                            goods.add(cardRecordDetailModelListBean);
                                        }
                                    }
                                }
                                // Keyed by the same string as the group's myId, so
                                // childs.get(group.myId) returns that group's entries.
                                childs.put(i + "", goods);
                            }
                            // Reached only for code "100", and it passes the same groups and
                            // childs instances on every success.
                            mActivity.showInputRecordView(groups, childs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are not reported to the user; only the loading indicator is
                        // hidden.
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                    }
                });

    }

    /**
     * 获取免费卡使用记录
     */
    @Override
    public void getMianRecordData(String upcId) {
        mActivity.showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        req.getMianCardRecord(upcId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardCouponRecordBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CardCouponRecordBean value) {
                        // Same rebuild as getInputRecordData but fed by the free-card endpoint;
                        // both write into the same shared collections.
                        if (value.code.equals("100")) {
                            //数据清理
                            allData.clear();
                            if (value.data != null) {
                                allData.addAll(value.data);
                            }
                            groups.clear();
                            childs.clear();
                            for (int i = 0; i < allData.size(); i++) {
                                CardCouponRecordBean.DataBean dataBean = allData.get(i);
                                dataBean.myId = "" + i;
                                groups.add(dataBean);
                                List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean> goods = new ArrayList<>();
                                if (dataBean.cardRecordDetailModelList != null) {
                                    for (int j = 0; j < dataBean.cardRecordDetailModelList.size(); j++) {
                                        if (dataBean.cardRecordDetailModelList.size() > 0) {
                                            CardCouponRecordBean.DataBean.CardRecordDetailModelListBean cardRecordDetailModelListBean = dataBean.cardRecordDetailModelList.get(j);
                                            cardRecordDetailModelListBean.myId = i + "";
                                            goods.add(cardRecordDetailModelListBean);
                                        }
                                    }
                                }
                                childs.put(i + "", goods);
                            }
                            mActivity.showInputRecordView(groups, childs);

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

    /**
     * 获取卡使用记录
     */
    @Override
    public void getCardUseRecord(String pcId, String beginTime) {
        mActivity.showLoading();
        CustomerApiService req = RetrofitManager.getInstance(mContext).createReq(CustomerApiService.class);
        // beginTime goes into the request as given; this presenter neither formats nor checks it.
        req.cardUseRecord(pcId, beginTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CardCouponRecordBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CardCouponRecordBean value) {
                        // Uses the same grouping as the other record methods and shows the result
                        // through the same showInputRecordView call.
                        if (value.code.equals("100")) {
                            //数据清理
                            allData.clear();
                            if (value.data != null) {
                                allData.addAll(value.data);
                            }
                            groups.clear();
                            childs.clear();
                            for (int i = 0; i < allData.size(); i++) {
                                CardCouponRecordBean.DataBean dataBean = allData.get(i);
                                dataBean.myId = "" + i;
                                groups.add(dataBean);
                                List<CardCouponRecordBean.DataBean.CardRecordDetailModelListBean> goods = new ArrayList<>();
                                if (dataBean.cardRecordDetailModelList != null) {
                                    for (int j = 0; j < dataBean.cardRecordDetailModelList.size(); j++) {
                                        if (dataBean.cardRecordDetailModelList.size() > 0) {
                                            CardCouponRecordBean.DataBean.CardRecordDetailModelListBean cardRecordDetailModelListBean = dataBean.cardRecordDetailModelList.get(j);
                                            cardRecordDetailModelListBean.myId = i + "";
                                            goods.add(cardRecordDetailModelListBean);
                                        }
                                    }
                                }
                                childs.put(i + "", goods);
                            }
                            mActivity.showInputRecordView(groups, childs);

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
