/*
 * Loads a shop's account-book figures for a chosen day, month or year and pushes them into
 * HistoryAccountBookActivity. Each public method shows the loading indicator and builds a
 * StoreManagerApiService from RetrofitManager. It then sends one request with the shop id from
 * Utils. On a response code of "100" the payload is copied into a field list before being handed
 * to the activity. Replies with any other code change nothing on screen. The two period-summary
 * methods share one list, so whichever reply arrives last decides what showItemView last received.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.HistoryConsumBean;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.HistoryAccountBookPresenter;
import com.lanrador.gsd.ui.activity.HistoryAccountBookActivity;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for HistoryAccountBookActivity. Each request runs on the io scheduler and is delivered
 * on the main thread. Loading is hidden in onComplete or onError.
 */
public class HistoryAccountBookImpl implements HistoryAccountBookPresenter{


    /**
     * Rows from the last successful history-consumption reply. It is cleared and refilled on each
     * code "100" reply, and handed to showHistoryConsum when the stream completes.
     */
    private  List<HistoryConsumBean.DataBeanX.DataBean> historyConsum = new ArrayList<>();

    private Context mContext;

    private HistoryAccountBookActivity mActivity;

    /**
     * Performance rows shared by getTimeProjectData and getTimeProductData. Each successful reply
     * clears the list first, so rows never pile up across calls.
     */
    private List<BookConsumeBean.DataBean.PerformanceListBean> list = new ArrayList<>();

    /**
     * Technician rows from getHistoryConsumTech, replaced on each successful reply and shown in
     * onComplete.
     */
    private List<ComplexBean.DataBean> techList = new ArrayList<>();

    /**
     * The activity serves both as the Context for Retrofit, resources and the shop id lookup, and
     * as the view that receives results.
     */
    public HistoryAccountBookImpl(HistoryAccountBookActivity activity) {
        this.mContext=activity;
        this.mActivity=activity;
    }

    /**
     * Requests the project summary for the given period. The three date strings go straight to the
     * service, alongside a fixed int 0 and two empty strings.
     */
    @Override
    public void getTimeProjectData(String dayDate, String monthDate,String year) {

        mActivity.showLoading();

        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);

        service.getAccountBookInfo(Utils.getShopId(mContext),0,dayDate,monthDate,year,"","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        if(value.code.equals("100"))
                        {
                            list.clear();
                            list.addAll(value.data.performanceList);
                            // The headline total is the offline amount plus the online amount,
                            // summed through DecimalUtil; for example, 120.5 offline and 30 online
                            // give 150.5.
                            mActivity.showAmount(DecimalUtil.add(value.data.offlineAmount,value.data.onlineAmount));
                            mActivity.showItemView(list);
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
     * Follows the same flow as getTimeProjectData, but calls getAccountConsume and passes the 0 as
     * a string. The headline amount comes from totalList instead of a sum.
     */
    @Override
    public void getTimeProductData(String dayDate, String monthDate, String year) {

        mActivity.showLoading();

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);

        req.getAccountConsume(Utils.getShopId(mContext),
                "0",dayDate,monthDate,year,"","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {

                        if (value.code.equals("100")) {

                            // Only the first entry of totalList is shown; a period without
                            // records may send none, which shows as 0.
                            mActivity.showAmount(value.data.totalList.isEmpty() ? "0" : value.data.totalList.get(0));

                            // This overwrites the list the project request also fills; if both
                            // requests are in flight, the later reply's rows are what remain.
                            list.clear();
                            list.addAll(value.data.performanceList);

                            mActivity.showItemView(list);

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
     * Loads consumption history for a period. noteType selects which summary totals are formatted,
     * and dateType is passed through with the time string.
     */
    @Override
    public void getHistoryProjectConsum(String time, String noteType,int dateType) {

        mActivity.showLoading();

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);

        req.getHistoryConsum(15,1,Utils.getShopId(mContext),noteType,"","",dateType,time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryConsumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HistoryConsumBean value) {

                        if(value.code.equals("100"))
                        {
                            historyConsum.clear();
                            historyConsum.addAll(value.data.data);
                            // Only note types "3" and "5" produce the three summary strings: "3"
                            // uses the presale, expend and percent totals, and "5" uses the
                            // product-specific totals. Any other type refreshes the rows but
                            // leaves the summary as it was.
                            if(noteType.equals("3"))
                            {
                                String pre = String.format(mContext.getString(R.string.pre_sale), value.data.presaleTotal);
                                String consum = String.format(mContext.getString(R.string.consume), value.data.expendTotal);
                                String sca = String.format(mContext.getString(R.string.sale_consume), value.data.saleExpendPercentTotal);
                                mActivity.showdata(pre,consum,sca);
                            }
                            else if(noteType.equals("5"))
                            {
                                String pre = String.format(mContext.getString(R.string.pre_sale), value.data.productPresaleTotal);
                                String consum = String.format(mContext.getString(R.string.consume), value.data.productExpendTotal);
                                String sca = String.format(mContext.getString(R.string.sale_consume), value.data.productPercentTotal);
                                mActivity.showdata(pre,consum,sca);
                            }

                        }

                    }

                    // On failure the loading indicator is hidden, but showHistoryConsum is not
                    // called, so the view keeps what it showed before.
                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                        mActivity.hideLoading();
                        // This also runs after a non-"100" reply, in which case the earlier
                        // contents of historyConsum are shown again unchanged.
                        mActivity.showHistoryConsum(historyConsum);
                    }
                });
    }

    /**
     * Loads technician consumption for a period. Results reach the view only in onComplete, so an
     * error leaves the technician view as it was.
     */
    @Override
    public void getHistoryConsumTech(String dayDate,int dateType) {

        mActivity.showLoading();

        StoreManagerApiService req = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);

        req.getHistoryConsumTech(15,1,Utils.getShopId(mContext),
                "","",dateType,dayDate)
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

                            techList.clear();
                            techList.addAll(value.data);

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showTechView(techList);
                    }
                });

    }
}
