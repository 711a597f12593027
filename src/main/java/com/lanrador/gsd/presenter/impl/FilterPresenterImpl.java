/*
 * Runs the filter-result queries for FilterResultActivity. Each public method builds a Retrofit
 * service from RetrofitManager, sends one request on the io scheduler and handles the reply on the
 * Android main thread. A reply whose code is "100" refills one of five shared list fields, and
 * most handlers also push a count or summary to the activity from onNext. onComplete then hands
 * that list to an activity display method, in some cases with a tag string such as "store" or
 * "project". Several queries fill the same list field, so the list holds whatever the last
 * successful reply for any of them put there.
 */
package com.lanrador.gsd.presenter.impl;

import android.content.Context;

import com.lanrador.gsd.R;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.HistoryConsumBean;
import com.lanrador.gsd.bean.StatisticsBean;
import com.lanrador.gsd.net.ManagerApiService;
import com.lanrador.gsd.net.RetrofitManager;
import com.lanrador.gsd.net.StoreManagerApiService;
import com.lanrador.gsd.presenter.FilterPresenter;
import com.lanrador.gsd.ui.activity.FilterResultActivity;
import com.lanrador.gsd.utils.DecimalUtil;
import com.lanrador.gsd.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter behind the filter result screen; it holds no request state beyond the list fields, and
 * every method may be called repeatedly.
 */
public class FilterPresenterImpl implements FilterPresenter {

    private Context mContext;
    /**
     * Rows for the store, project and tech statistics queries, always displayed through
     * showSubscribQuery with a tag naming which query produced them.
     */
    private List<StatisticsBean.DataBeanX.DataBean> subscribList = new ArrayList<>();
    /**
     * Rows for the account-book queries (history project and product, store list, profit project
     * and product), displayed through showHistoryBookItem.
     */
    private List<BookConsumeBean.DataBean.PerformanceListBean> historyBook = new ArrayList<>();
    /**
     * Rows for the consumption history queries, read by showHistoryConsum, showConsumStore and
     * showConsumProjectProduct.
     */
    private List<HistoryConsumBean.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * Technician rows for getHistoryConsumTech and getTechConsume.
     */
    private List<ComplexBean.DataBean> techList = new ArrayList<>();
    /**
     * Customer analysis rows for the frequency, prestore and age queries, displayed through
     * showCustomerAnanysisView.
     */
    private List<ComplexBean.DataBean> ananysisList = new ArrayList<>();
    private FilterResultActivity mActivity;

    /**
     * The same activity is kept twice: as a Context for RetrofitManager and string resources, and
     * as the view that receives loading, count and list callbacks. The presenter keeps a strong
     * reference to it for as long as the presenter lives.
     */
    public FilterPresenterImpl(FilterResultActivity context) {
        mContext = context;
        mActivity = context;
    }

    /**
     * Loads one page of store statistics for a shop and time range, replacing the previous rows
     * and reporting the server's total through showCount.
     */
    @Override
    public void getSubscribeStore(int pageno, String shopId, String startTime, String endTime) {
        mActivity.showLoading();
        ManagerApiService managerApiService = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        // Only the page, shop id and time range vary per call; "15", 4, "" and "0" are fixed
        // arguments passed to the endpoint as they stand.
        managerApiService.getAllSubscrib("15", pageno, shopId, startTime, endTime, 4, "", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        // Any other code leaves subscribList untouched, yet onComplete still fires
                        // and displays it, so the activity then sees the rows of the previous
                        // successful query.
                        if (value.code.equals("100")) {
                            subscribList.clear();
                            // The list is cleared before each page is added, so it only ever holds
                            // the latest page, unlike getSubscribeTech, which appends pages after
                            // the first.
                            subscribList.addAll(value.data.data);
                            mActivity.showCount(value.data.total);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava ends a stream with either onError or onComplete, never both, so
                        // after a failure only the spinner is hidden and no list is shown.
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        // The "store" tag is what separates this result from the project and tech
                        // results, which use the same list and the same display method.
                        mActivity.showSubscribQuery(subscribList, "store");
                    }
                });
    }

    /**
     * Same flow as getSubscribeStore against the project statistics endpoint, with four extra
     * filter values forwarded to the server.
     */
    @Override
    public void getSubscribProject(int pageno, String shopId, String startTime, String endTime, String conditionType, String paymentType, String customerSource, String reserationType) {
        mActivity.showLoading();
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // reserationType is passed before customerSource here, which is the reverse of this
        // method's parameter order.
        apiService.getProjectStatistics(15, pageno, shopId, startTime, endTime,
                4, "", conditionType, paymentType, reserationType, customerSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        if (value.code.equals("100")) {
                            subscribList.clear();
                            subscribList.addAll(value.data.data);
                            mActivity.showCount(value.data.total);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showSubscribQuery(subscribList, "project");
                    }
                });
    }

    //获取我的耗卡项目
    @Override
    public void getHistoryBookProject(String startTime, String endTime) {
        // Shop id comes from Utils.getShopId rather than a parameter; getProfitProject calls the
        // same endpoint with a caller-supplied shop id.
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getAccountBookInfo(Utils.getShopId(mContext),0, "", "", "",startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        if (value.code.equals("100")) {
                            historyBook.clear();
                            historyBook.addAll(value.data.performanceList);
                            // The count shown is whatever DecimalUtil.add returns for the offline
                            // and online amounts of the reply, not the number of rows.
                            mActivity.showCount(DecimalUtil.add(value.data.offlineAmount, value.data.onlineAmount));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        // Tagged "project", the same tag getProfitProject uses, so the activity
                        // cannot tell the two results apart by tag.
                        mActivity.showHistoryBookItem(historyBook, "project");
                    }
                });
    }
    /**
     * Unlike the other account-book queries, this one does not call showLoading itself; onComplete
     * still calls hideLoading.
     */
    @Override
    public void getStoreList(String shopId, String startTime, String endTime) {
        ManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        // Calls getAllAchieve with the fixed arguments "0", "" , "" and "" between the shop id and
        // the time range.
        apiService.getAllAchieve(shopId, "0", "", "", "", startTime, endTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        if (value.code.equals("100")) {
                            historyBook.clear();
                            historyBook.addAll(value.data.performanceList);
                            mActivity.showCount(DecimalUtil.add(value.data.offlineAmount, value.data.onlineAmount));
                        }
                    }

                    // A failure ends the stream with no activity callback at all, so neither the
                    // spinner nor the list is touched.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        // Rows are shown with the "shop" tag.
                        mActivity.showHistoryBookItem(historyBook, "shop");
                    }
                });
    }
    /**
     * Loads product consumption for the stored shop id. Its count comes from totalList rather than
     * from the offline and online amounts.
     */
    @Override
    public void getHistoryBookProduct(String startTime, String endTime) {
        mActivity.showLoading();
        StoreManagerApiService managerApiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The second argument is "0" here, whereas getProfitProduct passes "" in the same
        // position.
        managerApiService.getAccountConsume(Utils.getShopId(mContext), "0", "", "", "", startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        if(value.code.equals("100")){
                            historyBook.clear();
                            historyBook.addAll(value.data.performanceList);
                            // Shows the first entry of totalList, 0 when a range without
                            // records sends none.
                            mActivity.showCount(value.data.totalList.isEmpty() ? "0" : value.data.totalList.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showHistoryBookItem(historyBook, "product");
                    }
                });
    }

    /**
     * Same request and handling as getHistoryBookProject, but for a shop id chosen by the caller.
     */
    @Override
    public void getProfitProject(String shopId, String startTime, String endTime) {
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getAccountBookInfo(shopId,0, "", "", "",startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        if (value.code.equals("100")) {
                            historyBook.clear();
                            historyBook.addAll(value.data.performanceList);
                            mActivity.showCount(DecimalUtil.add(value.data.offlineAmount, value.data.onlineAmount));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showHistoryBookItem(historyBook, "project");
                    }
                });
    }
    /**
     * Loads product consumption for a caller-supplied shop id. It passes "" where
     * getHistoryBookProduct passes "0" and shows no total.
     */
    @Override
    public void getProfitProduct(String shopId, String startTime, String endTime) {
        mActivity.showLoading();
        StoreManagerApiService managerApiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        managerApiService.getAccountConsume(shopId, "", "", "","", startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookConsumeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BookConsumeBean value) {
                        if(value.code.equals("100")){
                            historyBook.clear();
                            historyBook.addAll(value.data.performanceList);
                            // An empty string is sent as the count, so any total left over from an
                            // earlier query is overwritten.
                            mActivity.showCount("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showHistoryBookItem(historyBook, "product");
                    }
                });
    }

    //历史消耗项目/卡项
    @Override
    public void getHistoryProjectConsum(String startTime, String endTime, String notetype) {
        // Loads the first page of consumption history for the stored shop, either for projects or
        // cards or for products as chosen by notetype. notetype must not be null, since equals is
        // called on it.
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // Page 1 is fixed, so only the first page of history is ever requested here.
        service.getHistoryConsum(15,1,Utils.getShopId(mContext),notetype,startTime,endTime,4,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryConsumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HistoryConsumBean value) {
                        if (value.code.equals("100")) {
                            list.clear();
                            list.addAll(value.data.data);
                            // The summary strings start empty, so for a notetype other than "3" or
                            // "5" showHistoryValue still runs, but with three empty strings.
                            String preSale = "";
                            String consumInfo = "";
                            String scale = "";
                            // "3" selects the presale, expend and percentage totals; "5" selects
                            // the product variants of the same three totals. Example: notetype "5"
                            // formats productPresaleTotal into the pre_sale resource.
                            if (notetype.equals("3")) {
                                // The string resource is used as the format pattern, so its
                                // placeholder must accept the type of the total passed in.
                                preSale = String.format(mContext.getString(R.string.pre_sale), value.data.presaleTotal);
                                consumInfo = String.format(mContext.getString(R.string.consume), value.data.expendTotal);
                                scale = String.format(mContext.getString(R.string.sale_consume), value.data.saleExpendPercentTotal);
                            } else if (notetype.equals("5")) {
                                preSale = String.format(mContext.getString(R.string.pre_sale), value.data.productPresaleTotal);
                                consumInfo = String.format(mContext.getString(R.string.consume), value.data.productExpendTotal);
                                scale = String.format(mContext.getString(R.string.sale_consume), value.data.productPercentTotal);
                            }
                            mActivity.showHistoryValue(preSale, consumInfo, scale);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        // The list is shown after the summary values, because onNext runs before
                        // onComplete.
                        mActivity.showHistoryConsum(list);
                    }
                });
    }

    //技师业绩查询
    @Override
    public void getHistoryConsumTech(String startTime, String endTime) {
        // Loads technician results for the stored shop, first page only. It updates no count, so
        // the count on screen stays as it was.
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getHistoryConsumTech(15,1,Utils.getShopId(mContext), startTime, endTime, 4, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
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
                        // Only reached after a completed stream; a non-"100" reply shows the
                        // previous techList contents.
                        mActivity.shoHistoryTech(techList);
                    }
                });

    }

    /**
     * 权限管理
     * 门店列表查询
     *
     * @param startTime
     * @param endTime
     * @param shopId
     */
    @Override
    public void getStoreConsume(String startTime, String endTime, String shopId) {
        // Loads store consumption for a caller-supplied shop with no loading indicator at either
        // end, and shows the rows only when the stream completes.
        ManagerApiService managerApiService = RetrofitManager.getInstance(mContext).createReq(ManagerApiService.class);
        managerApiService.getConsumeStore("15", 1, shopId, startTime, endTime, 4, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<HistoryConsumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HistoryConsumBean value) {
                        if (value.code.equals("100")) {
                            list.clear();
                            list.addAll(value.data.data);
                        }
                    }

                    // Failures are ignored; the activity receives no callback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Fills the same list field that getHistoryProjectConsum and
                        // getProjectProductConsume use.
                        mActivity.showConsumStore(list);
                    }
                });
    }

    /**
     * 权限管理
     * 项目产品消耗
     *
     * @param type
     * @param startTime
     * @param endTime
     * @param shopId
     */
    @Override
    public void getProjectProductConsume(String type, String startTime, String endTime, String shopId) {
        // Same endpoint as getHistoryProjectConsum with a caller-supplied shop and type. It shows
        // no summary values and no loading indicator.
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getHistoryConsum(15, 1, shopId, type, startTime, endTime, 4, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<HistoryConsumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HistoryConsumBean value) {
                        if (value.code.equals("100")) {
                            list.clear();
                            list.addAll(value.data.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // A non-"100" reply or an empty data list leaves the previous rows or
                        // none, and the activity is still called.
                        mActivity.showConsumProjectProduct(list);
                    }
                });
    }

    /**
     * 权限管理
     * 技师业绩查询
     *
     * @param startTime
     * @param endTime
     * @param shopId
     */
    @Override
    public void getTechConsume(String startTime, String endTime, String shopId) {
        // Same request as getHistoryConsumTech for a caller-supplied shop, without a loading
        // indicator; the rows go to showConsumeTech instead of shoHistoryTech.
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getHistoryConsumTech(15, 1, shopId, startTime, endTime, 4, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            techList.clear();
                            techList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        mActivity.showConsumeTech(techList);
                    }
                });
    }

    //服务员业绩接口
    @Override
    public void getSubscribeTech(int pageno, String time, String startTime, String endTime, String paymentType, String customerSource, String reserationType, String conditionType) {
        // Loads technician statistics page by page for the stored shop and accumulates the rows
        // across pages.
        mActivity.showLoading();
        StoreManagerApiService apiService = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        // The filter values reach the endpoint in the order time, paymentType, reserationType,
        // customerSource, conditionType, which differs from the parameter order.
        apiService.getTechnicianStatistics(15, pageno, Utils.getShopId(mContext), startTime, endTime,4,time,paymentType,reserationType,customerSource,conditionType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StatisticsBean value) {
                        if (value.code.equals("100")) {
                            // Only page 1 clears the list, so later pages append. Example: page 1
                            // and then page 2, each with 15 rows, leave 30 rows, and all 30 go to
                            // showSubscribQuery. A page-2 call made after a store or project query
                            // appends to that query's rows.
                            if(pageno == 1){
                                subscribList.clear();
                            }
                            subscribList.addAll(value.data.data);
                            // showCount gets the server's total, not the size of the accumulated
                            // list.
                            mActivity.showCount(value.data.total);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showSubscribQuery(subscribList, "tech");
                    }
                });
    }

    //CUSTOMER ANALYSIS
    @Override
    public void getTimeFrequency(String startTime, String endTime) {
        // Customer visit frequency for the stored shop, first page, with the three middle filter
        // arguments left empty.
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getComsumerStatistics(15,1,Utils.getShopId(mContext),"","","",startTime,endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            ananysisList.clear();
                            ananysisList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        // The "frequency" tag selects the view; the prestore and age queries use
                        // the same list and the same method.
                        mActivity.showCustomerAnanysisView("frequency",ananysisList);
                    }
                });

    }

    /**
     * type is turned into a string by concatenation, e.g. 2 becomes "2", and passed as the filter
     * that follows the three empty ones.
     */
    @Override
    public void getConsume(int type, String startTime, String endTime) {
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getMoneyStatistics(15,1,Utils.getShopId(mContext),"","","",""+type,startTime,endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            ananysisList.clear();
                            ananysisList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showCustomerAnanysisView("prestore",ananysisList);
                    }
                });

    }

    /**
     * Age distribution for the stored shop, built the same way as getTimeFrequency but against
     * getAgeStatistics.
     */
    @Override
    public void getAgeScope(String startTime, String endTime) {
        mActivity.showLoading();
        StoreManagerApiService service = RetrofitManager.getInstance(mContext).createReq(StoreManagerApiService.class);
        service.getAgeStatistics(15,1,Utils.getShopId(mContext),"","","",startTime,endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComplexBean value) {
                        if (value.code.equals("100")) {
                            ananysisList.clear();
                            ananysisList.addAll(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mActivity.hideLoading();
                        mActivity.showCustomerAnanysisView("age",ananysisList);
                    }
                });

    }
}
