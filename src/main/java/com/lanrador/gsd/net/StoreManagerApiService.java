/*
 * Declares the Retrofit endpoints the store-manager screens use to talk to the backend: front-desk
 * reservations, deducting visits or money from customer cards, opening cards, bookkeeping notes,
 * technician scheduling, and statistics and performance reports. Each method maps one relative
 * POST path to a typed call, and every argument travels in the URL query string rather than a
 * request body. Results come back as RxJava Observables whose JSON the converter decodes into the
 * bean named in the signature. Several paths come in a plain and a "_4" form taking different
 * parameters, and many list endpoints page with pageIndex and pageSize.
 */
package com.lanrador.gsd.net;

import com.lanrador.gsd.bean.AllSubscribBean;
import com.lanrador.gsd.bean.AnanysisAgeBean;
import com.lanrador.gsd.bean.BillRecord;
import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.bean.CardDetailInfo;
import com.lanrador.gsd.bean.CheckBillDetail;
import com.lanrador.gsd.bean.CommonBean;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ComprehensiveCardChildInfoBean;
import com.lanrador.gsd.bean.ConfirmOrderBean;
import com.lanrador.gsd.bean.CphCardListResult;
import com.lanrador.gsd.bean.CphSelectResult;
import com.lanrador.gsd.bean.CustomerInfo;
import com.lanrador.gsd.bean.CustomerRegistData;
import com.lanrador.gsd.bean.CustomerRegistMonthData;
import com.lanrador.gsd.bean.HistoryConsumBean;
import com.lanrador.gsd.bean.KoukaHistoryBean;
import com.lanrador.gsd.bean.KoukaResultBean;
import com.lanrador.gsd.bean.ProductFirstCateBean;
import com.lanrador.gsd.bean.SaleStatisticsBean;
import com.lanrador.gsd.bean.SaledItemCardProfitBean;
import com.lanrador.gsd.bean.SaledItemDetail;
import com.lanrador.gsd.bean.SelectInputResult;
import com.lanrador.gsd.bean.SelectMianCardResult;
import com.lanrador.gsd.bean.SelectTechBean;
import com.lanrador.gsd.bean.StatisticsBean;
import com.lanrador.gsd.bean.StoreIndexBean;
import com.lanrador.gsd.bean.SubscribeDetailItem;
import com.lanrador.gsd.bean.SubscribeOverBean;
import com.lanrador.gsd.bean.SubscribeProjectDetailBean;
import com.lanrador.gsd.bean.TimeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface StoreManagerApiService {
    //获取管理员首页数据
    @POST("user/getResourceMenu.wx")
    Observable<StoreIndexBean> managerIndex(@Query("phone") String phone, @Query("accountType") int type);

    /**
     * The whole filter set for today's reservations comes from the caller as a map, and each entry
     * becomes one query parameter. Retrofit rejects a map that holds a null key or value with an
     * IllegalArgumentException, so callers must leave out unused filters rather than put null. For
     * example, a map holding pageIndex 1 and pageSize 10 produces "?pageIndex=1&pageSize=10". The
     * reply is parsed as AllSubscribBean, the same type used by the next two calls, so one list
     * adapter can show all three reservation views.
     */
    @POST("reservationManager/todayReservation.wx")
    Observable<AllSubscribBean> getToadySubscrib(@QueryMap Map<String, String> params);

    /**
     * Works like the today query but targets the recent-reservations path, and its filter map goes
     * out unchanged as query parameters. The keys are not checked on the client, so a misspelled
     * key is sent as written and nothing warns about it. It shares AllSubscribBean with the other
     * two reservation lists, so any change to that bean's fields affects all three screens at
     * once.
     */
    @POST("reservationManager/latelyReservation.wx")
    Observable<AllSubscribBean> getAllSubscrib(@QueryMap Map<String, String> params);

    /**
     * Fetches the full reservation order list, the widest of the three views that share
     * AllSubscribBean, and takes a caller-built map like the other two. Paging keys, if the caller
     * wants paging, must go into that map because no int page arguments exist here. No key is
     * required by the signature, so an empty map sends a bare POST with no query string at all.
     */
    @POST("reservationManager/allReservationOrder.wx")
    Observable<AllSubscribBean> getHistorySubscrib(@QueryMap Map<String, String> params);

    //取消预约
    @POST("reservationManager/cancelBooking.wx")
    Observable<ComplexBean> cancelSubscribe(@Query("orderId") String orderId, @Query("flag") String flag);

    //确认到店预约项目
    @POST("reservationManager/confirmArrival.wx")
    Observable<ComplexBean> confirmArrive(@Query("orderId") String orderId);

    //扣卡保存
    @POST("reservationManager/saveBuckleCard_4.wx")
    Observable<CommonBeanResult> saveCard(@Query("buckleType") String buckleType,
                                          @Query("customerId") String customerId,
                                          @Query("itemNames") String itemNames,
                                          @Query("itemIds") String itemIds,
                                          @Query("shopId") String shopId,
                                          @Query("wxUid") String wxUid,
                                          @Query("orderId") String orderId,
                                          @Query("noteDesc") String noteDesc,
                                          @Query("buckleCardVo") String buckleCardVo);

    //获取面值卡列表
    @POST("reservationManager/selectNominalValueCardByCustomerId.wx")
    Observable<ComplexBean> getMianCard(@Query("customerId") String customerId,
                                        @Query("itemId") String itemId,
                                        @Query("techId") String techId,
                                        @Query("json1") String json1,
                                        @Query("json2") String json2,
                                        @Query("json3") String json3,
                                        @Query("json4") String json4);

    /**
     * Posts to the "_4" form of the same face-value card path that getMianCard uses, but the
     * fourth argument is a deduction count (buckCount) instead of a technician id. The reply is
     * decoded into SelectMianCardResult rather than the generic ComplexBean. The four json
     * arguments are sent verbatim as query values, so callers must serialise them first, and
     * Retrofit URL-encodes them, which makes long JSON lengthen the URL directly. Passing null for
     * any of them simply omits that key.
     */
    @POST("reservationManager/selectNominalValueCardByCustomerId_4.wx")
    Observable<SelectMianCardResult> chooseMianCard(@Query("customerId") String customerId,
                                                    @Query("itemId") String itemId,
                                                    @Query("buckCount") String buckCount,
                                                    @Query("json1") String json1,
                                                    @Query("json2") String json2,
                                                    @Query("json3") String json3,
                                                    @Query("json4") String json4);

    //获取卡列表
    @POST("reservationManager/selectCardList_4.wx")
    Observable<ComplexBean> getCustomerCardList(@Query("buckleType") String buckleType,
                                                @Query("cardType") String cardType,
                                                @Query("customerId") String customerId,
                                                @Query("itemId") String itemId,
                                                @Query("count") String count);

    //获取体验卡列表
    @POST("userExperienceCard/queryExperienceCardList.wx")
    Observable<ComplexBean> selectDonateTestCard(@Query("pageIndex") int pageIndex,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("shopId") String shopId,
                                                 @Query("treatmentName") String treatmentName);

    //获取可开卡列表
    @POST("cardController/findChoiceCardListPage.wx")
    Observable<ComplexBean> openCardList(@Query("pageSize") int pageSize,
                                         @Query("pageIndex") int pageIndex,
                                         @Query("shopId") String shopId,
                                         @Query("category") String category,
                                         @Query("cardType") String cardType,
                                         @Query("cardName") String cardName);

    //获取权限下所有综合卡列表
    @POST("comprehensiveCountCard/queryChoiceCardListPage.wx")
    Observable<ComplexBean> getSecondComprehensiveList(@Query("pageIndex") int pageIndex,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("shopId") String shopId,
                                                       @Query("compName") String compName);

    //获取综合卡子项
    @POST("comprehensiveCardController/findComprehensiveCardDetail.wx")
    Observable<ComprehensiveCardChildInfoBean> getComprehensiveCardInfo(@Query("compId") String compId);

    //前台用户选择充值卡
    @POST("reservationManager/chooseRechargeableCard_4.wx")
    Observable<CommonBeanResult> chooseRechargeCard(@Query("rcId") String rcId,
                                                    @Query("itemId") String itemId,
                                                    @Query("buckCount") String buckCount,
                                                    @Query("A_buckCardAmount") String A_buckCardAmount,
                                                    @Query("B_buckCardAmount") String B_buckCardAmount);

    /**
     * Posts to the plain path for choosing a stored-value card, while chooseRechargeCard posts to
     * the "_4" path of the same name and also sends buckCount. This form sends only the card id
     * (rcId), the item id and the two amounts. The A_ and B_ prefixes are part of the query key
     * names and must match exactly. The reply is decoded as SelectInputResult, so the two forms
     * are not interchangeable at the call site even though their argument lists overlap.
     */
    @POST("reservationManager/chooseRechargeableCard.wx")
    Observable<SelectInputResult> chooseInputCard(@Query("rcId") String rcId,
                                                  @Query("itemId") String itemId,
                                                  @Query("A_buckCardAmount") String A_buckCardAmount,
                                                  @Query("B_buckCardAmount") String B_buckCardAmount);

    //获取用户A项目卡列表
    @POST("reservationManager/selectCardItemList_4.wx")
    Observable<CphCardListResult> koukaChoosItemList(@Query("buckleType") String buckleType,
                                                     @Query("cardType") String cardType,
                                                     @Query("cType") String cType,
                                                     @Query("ucId") String ucId,
                                                     @Query("itemId") String itemId,
                                                     @Query("actualPaymentAmount") String actualPaymentAmount,
                                                     @Query("remainPaymentAmount") String remainPaymentAmount,
                                                     @Query("buckCardAmount") String buckCardAmount,
                                                     @Query("cacheCount") String cacheCount,
                                                     @Query("itemlistType") String itemlistType,
                                                     @Query("productlistType") String productlistType,
                                                     @Query("searchKey") String searchKey);

    //获取B项目对应项目选择的卡列表
    @POST("reservationManager/selectCardItemToConfirm_4.wx")
    Observable<CphSelectResult> cphSelectResult(@Query("cardType") String cardType,
                                                @Query("cType") String cType,
                                                @Query("ucId") String ucId,
                                                @Query("itemId") String itemId,
                                                @Query("actualPaymentAmount") String actualPaymentAmount,
                                                @Query("buckCardAmount") String buckCardAmount,
                                                @Query("cacheCount") String cacheCount,
                                                @Query("json") String json);

    //获取用户充值卡
    @POST("reservationManager/selectRechargeableCardByCustomerId_4.wx")
    Observable<CommonBeanResult> getCustomerRechargeCard(@Query("customerId") String customerId);

    //查询用户充值卡
    @POST("reservationManager/selectRechargeableCardByCustomerId.wx")
    Observable<SubscribeProjectDetailBean> queryCustomerInputCard(@Query("customerId") String customerId);

    /**
     * Looks up a customer's product cards with the customer id as the only filter. Unlike the
     * stored-value lookups just above, it has no "_4" twin, and its reply goes into
     * CommonBeanResult, the same wrapper that getCustomerRechargeCard returns. A null id omits the
     * key entirely, so the request still goes out but carries no customer filter.
     */
    @POST("reservationManager/selectCustomerProductCard.wx")
    Observable<CommonBeanResult> selectProductCard(@Query("customerId") String customerId);

    //获取用户可用优惠券列表
    @POST("reservationManager/selectCouponList.wx")
    Observable<ComplexBean> queryCustomerCoupon(@Query("customerId") String customerId,
                                                @Query("itemId") String projectId);

    //确认进店消费
    @POST("reservationManager/confirmFinish.wx")
    Observable<CommonBeanResult> confirmOver(@Query("paymentType") String paymentType,
                                             @Query("orderId") String orderId);

    //确认预约完成
    @POST("reservationManager/confirmFinish.wx")
    Observable<SubscribeOverBean> subscribConfirmOver(@Query("orderId") String orderId,
                                                      @Query("paymentType") String paymentType);

    //查询可用的消耗金额区间列表
    @POST("customerStatistics/findTotalExpense.wx")
    Observable<AnanysisAgeBean> queryAgeBlock(@Query("startAge0") String startAge0,
                                              @Query("endAge0") String endAge0,
                                              @Query("dayDate") String dayDate,
                                              @Query("monthDate") String monthDate,
                                              @Query("year") String year,
                                              @Query("shopId") String shopId);

    //选择优惠券对应的项目，获取根据优惠券计算出的结算金额
    @POST("activity/selectForCoupon.wx")
    Observable<AnanysisAgeBean> getCoupProPrice(@Query("couponId") String couponId,
                                                @Query("customerId") String customerId,
                                                @Query("price") String price);

    //扣卡历史
    @POST("reservationManager/selectbuttonCardhHistory.wx")
    Observable<KoukaHistoryBean> getNocardKoukaHistory(@Query("pageIndex") int pageIndex,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("wxUid") String wxUid,
                                                       @Query("dateTime") String dateTime,
                                                       @Query("dateType") String dateType);

    //扣卡历史
    @POST("reservationManager/selectbuttonCardhHistory_4.wx")
    Observable<KoukaHistoryBean> selectKoukaHistory(@Query("pageSize") int pageSize,
                                                    @Query("pageIndex") int pageIndex,
                                                    @Query("wxUid") String wxUid,
                                                    @Query("type") int type,
                                                    @Query("dateType") int dateType,
                                                    @Query("dateTime") String dateTime,
                                                    @Query("beginDate") String beginDate,
                                                    @Query("endDate") String endDate);

    //扣卡历史
    @POST("reservationManager/selectProductBucleCardhHistory.wx")
    Observable<KoukaHistoryBean> getProductcardKoukaHistory(@Query("pageIndex") int pageIndex,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("wxUid") String wxUid,
                                                            @Query("dateTime") String dateTime,
                                                            @Query("dateType") String dateType);

    //撤销扣卡
    @POST("reservationManager/revocationButtonCard.wx")
    Observable<CommonBeanResult> cancelorderRecord(@Query("cbrId") String cbrId,
                                                   @Query("wxUid") String wxUid);

    //无卡扣卡
    @POST("reservationManager/savebuttonCard.wx")
    Observable<KoukaResultBean> noOrderKouka(@Query("customerId") String customerId,
                                             @Query("itemNames") String itemNames,
                                             @Query("itemIds") String itemIds,
                                             @Query("shopId") String shopId,
                                             @Query("wxUid") String wxUid,
                                             @Query("buttoncardvo") String buttoncardvo,
                                             @Query("priceCardvo") String priceCardvo,
                                             @Query("noteDesc") String noteDesc);

    //记账信息保存
    @POST("note/save.wx")
    Observable<ComplexBean> saveNote(@Query("wxUid") String wxUid,
                                     @Query("noteType") int noteType,
                                     @Query("shopId") String shopId,
                                     @Query("techId") String techId,
                                     @Query("itemId") String itemId,
                                     @Query("itemPrice") String itemPrice,
                                     @Query("paymentType") String paymentType,
                                     @Query("noteDesc") String noteDesc,
                                     @Query("customerName") String customerName,
                                     @Query("customerPhone") String customerPhone,
                                     @Query("customerId") String customerId);

    //记账信息修改
    @POST("note/updateNote.wx")
    Observable<ComplexBean> updateNote(@QueryMap Map<String, String> map);

    /**
     * The page size comes before the page index here, the reverse of several other paged calls in
     * this interface, and both are ints, so swapping them still compiles. For example, passing (1,
     * 10) asks for pages of one row and page ten. dateType is an int in this method but a String
     * in sibling report calls, so callers cannot reuse one variable type across them. The date
     * range and noteType are Strings that are omitted when null.
     */
    @POST("expendNumber/queryAllItemTotalExtendList.wx")
    Observable<HistoryConsumBean> getHistoryConsum(@Query("pageSize") int pageSize,
                                                   @Query("pageIndex") int pageIndex,
                                                   @Query("shopId") String shopId,
                                                   @Query("noteType") String noteType,
                                                   @Query("beginDate") String beginDate,
                                                   @Query("endDate") String endDate,
                                                   @Query("dateType") int dateType,
                                                   @Query("dateTime") String dateTime);

    /**
     * Returns the per-technician totals that match the per-item totals of getHistoryConsum, with
     * the same pageSize-then-pageIndex order and an int dateType. It takes no noteType filter, so
     * its figures cannot be split by that field the way the item version can. The reply is the
     * generic ComplexBean rather than HistoryConsumBean, so parsing differs between the two
     * screens.
     */
    @POST("expendNumber/queryAllTechnicianTotalExtendList.wx")
    Observable<ComplexBean> getHistoryConsumTech(@Query("pageSize") int pageSize,
                                                 @Query("pageIndex") int pageIndex,
                                                 @Query("shopId") String shopId,
                                                 @Query("beginDate") String beginDate,
                                                 @Query("endDate") String endDate,
                                                 @Query("dateType") int dateType,
                                                 @Query("dateTime") String dateTime);

    /**
     * The Java parameter indexPage is bound to the query key pageIndex, so the key name comes from
     * the annotation, not the variable. Here the paging pair sits last, index before size, unlike
     * getHistoryConsum just above. All the filters are Strings, including dateType, and any left
     * null is dropped from the URL. For example, shopId "s1", beginDate null, endDate null,
     * dateType "1", page 1 of 20 sends shopId, dateType, pageIndex and pageSize, plus dateTime and
     * noteType if they are set.
     */
    @POST("expendNumber/queryTodayConsumedList.wx")
    Observable<StatisticsBean> getAccountBookProfitItem(@Query("shopId") String shopId,
                                                        @Query("beginDate") String beginDate,
                                                        @Query("endDate") String endDate,
                                                        @Query("dateType") String dateType,
                                                        @Query("dateTime") String dateTime,
                                                        @Query("noteType") String noteType,
                                                        @Query("pageIndex") int indexPage,
                                                        @Query("pageSize") int pageSize);

    //获取项目/产品 信息
    @POST("reservationManager/selectProductList_4.wx")
    Observable<ComplexBean> getProductAllCate(@Query("pageIndex") int pageIndex,
                                              @Query("pageSize") int pageSize,
                                              @Query("itemName") String itemName,
                                              @Query("parentType") String parentType);

    //总账项目明细详情
    @POST("note/selectNoteListByItemIdPage.wx")
    Observable<ComplexBean> getProjectBookDetial(@Query("pageIndex") int pageIndex,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("shopId") String shopId,
                                                 @Query("noteType") String noteType,
                                                 @Query("itemId") String itemId,
                                                 @Query("dateType") String dateType,
                                                 @Query("dateTime") String dateTime);

    //总账账目明细详情
    @POST("performance/findItemPerformanceList.wx")
    Observable<BookConsumeBean> getAccountBookInfo(@Query("shopId") String shopId,
                                                   @Query("type") int type,
                                                   @Query("dayDate") String dayDate,
                                                   @Query("monthDate") String monthDate,
                                                   @Query("year") String year,
                                                   @Query("startQueryDate") String startQueryDate,
                                                   @Query("endQueryDate") String endQueryDate);

    //总账产品明细详情
    @POST("performance/findProductPerformanceList.wx")
    Observable<BookConsumeBean> getAccountConsume(@Query("shopId") String shopId,
                                                  @Query("type") String type,
                                                  @Query("dayDate") String dayDate,
                                                  @Query("monthDate") String monthDate,
                                                  @Query("year") String year,
                                                  @Query("startQueryDate") String startQueryDate,
                                                  @Query("endQueryDate") String endQueryDate);

    //项目统计总页面
    @POST("reservationNumber/queryItemPage.wx")
    Observable<StatisticsBean> getProjectStatistics(@Query("pageSize") int pageSize,
                                                    @Query("pageIndex") int pageIndex,
                                                    @Query("shopId") String shopId,
                                                    @Query("beginDate") String beginDate,
                                                    @Query("endDate") String endDate,
                                                    @Query("dateType") int dateType,
                                                    @Query("dateTime") String dateTime,
                                                    @Query("conditionType") String conditionType,
                                                    @Query("paymentType") String paymentType,
                                                    @Query("reserationType") String reserationType,
                                                    @Query("customerSource") String customerSource
    );

    //项目预约明细
    @POST("reservationNumber/queryMultiItemTechReservstionPage.wx")
    Observable<StatisticsBean> getProSubscribeDetail(@Query("pageSize") int pageSize,
                                                     @Query("pageIndex") int pageIndex,
                                                     @Query("shopId") String shopId,
                                                     @Query("beginDate") String beginDate,
                                                     @Query("endDate") String endDate,
                                                     @Query("itemId") String itemId,
                                                     @Query("dateType") int dateType,
                                                     @Query("dateTime") String dateTime);

    //项目详情
    @POST("reservationNumber/queryOrderItemDetailsPage.wx")
    Observable<ComplexBean> getProjectSubscribeList(@Query("pageSize") int pageSize,
                                                    @Query("pageIndex") int pageIndex,
                                                    @Query("shopId") String shopId,
                                                    @Query("itemId") String itemId,
                                                    @Query("technicianId") String technicianId,
                                                    @Query("dateType") int dateType,
                                                    @Query("dateTime") String dateTime,
                                                    @Query("beginDate") String beginDate,
                                                    @Query("endDate") String endDate);

    //技师统计总页面
    @POST("reservationNumber/queryTechReservstionCount.wx")
    Observable<StatisticsBean> getTechnicianStatistics(@Query("pageSize") int pageSize,
                                                       @Query("pageIndex") int pageIndex,
                                                       @Query("shopId") String shopId,
                                                       @Query("beginDate") String beginDate,
                                                       @Query("endDate") String endDate,
                                                       @Query("dateType") int dateType,
                                                       @Query("dateTime") String dateTime,
                                                       @Query("paymentType") String paymentType,
                                                       @Query("reserationType") String reserationType,
                                                       @Query("customerSource") String customerSource,
                                                       @Query("conditionType") String conditionType
    );

    //技师明细
    @POST("reservationNumber/queryTechDetailsPage.wx")
    Observable<StatisticsBean> getTechSubscribeDetail(@Query("pageSize") int pageSize,
                                                      @Query("pageIndex") int pageIndex,
                                                      @Query("shopId") String shopId,
                                                      @Query("beginDate") String beginDate,
                                                      @Query("endDate") String endDate,
                                                      @Query("technicianId") String technicianId,
                                                      @Query("dateType") int dateType,
                                                      @Query("dateTime") String dateTime);

    //技师统计详情
    @POST("reservationNumber/queryOrdertechDetailsPage.wx")
    Observable<ComplexBean> getTechSubscribeList(@Query("pageSize") int pageSize,
                                                 @Query("pageIndex") int pageIndex,
                                                 @Query("shopId") String shopId,
                                                 @Query("itemId") String itemId,
                                                 @Query("technicianId") String technicianId,
                                                 @Query("dateType") int dateType,
                                                 @Query("dateTime") String dateTime);

    //用户项目次数统计
    @POST("customerStatistics/findOrderItemCountListPage.wx")
    Observable<ComplexBean> getComsumerStatistics(@Query("pageSize") int pageSize,
                                                  @Query("pageIndex") int pageIndex,
                                                  @Query("shopId") String shopId,
                                                  @Query("dayDate") String dayDate,
                                                  @Query("monthDate") String monthDate,
                                                  @Query("year") String year,
                                                  @Query("startQueryDate") String startQueryDate,
                                                  @Query("endQueryDate") String endQueryDate);

    //用户年龄段统计
    @POST("customerStatistics/findAgeScopeListPage.wx")
    Observable<ComplexBean> getAgeStatistics(@Query("pageSize") int pageSize,
                                             @Query("pageIndex") int pageIndex,
                                             @Query("shopId") String shopId,
                                             @Query("dayDate") String dayDate,
                                             @Query("monthDate") String monthDate,
                                             @Query("year") String year,
                                             @Query("startQueryDate") String startQueryDate,
                                             @Query("endQueryDate") String endQueryDate);

    //用户资金统计
    @POST("customerStatistics/findExpenseRecordListPage.wx")
    Observable<ComplexBean> getMoneyStatistics(@Query("pageSize") int pageSize,
                                               @Query("pageIndex") int pageIndex,
                                               @Query("shopId") String shopId,
                                               @Query("dayDate") String dayDate,
                                               @Query("monthDate") String monthDate,
                                               @Query("year") String year,
                                               @Query("noteType") String noteType,
                                               @Query("startQueryDate") String startQueryDate,
                                               @Query("endQueryDate") String endQueryDate);

    //用户注册按年统计
    @POST("dataStatistics/selectCustomerRegisterYearPage.wx")
    Observable<CustomerRegistData> customerYearStatistics(@Query("pageIndex") int pageIndex,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("shopId") String shopId);

    //用户注册按月统计
    @POST("dataStatistics/selectCustomerRegisterMonthPage.wx")
    Observable<CustomerRegistMonthData> customerMonthStatistics(@Query("pageIndex") int pageIndex,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("year") String year,
                                                                @Query("shopId") String shopId);

    //用户详情
    @POST("customerStatistics/findCustomerInfo.wx")
    Observable<CustomerInfo> getCustomerInfo(@Query("customerId") String customerId);

    //用户项目详情
    @POST("customerStatistics/findOrderItemCountDetailPage.wx")
    Observable<ComplexBean> getCustomerProjectDetail(@QueryMap Map<String, String> map);

    //客户项目明细列表
    @POST("customerStatistics/findItemCountDetailListPage.wx")
    Observable<ComplexBean> getCustomerProjectDetailList(@QueryMap Map<String, String> map);

    //客户资金明细
    @POST("customerStatistics/findExpenseRecordDetailPage.wx")
    Observable<ComplexBean> getCustomerExpenseRecordDetail(@QueryMap Map<String, String> map);

    //查询所有技师列表，根据技师名称查询
    @POST("technician/listPage.wx")
    Observable<SelectTechBean> arrangeGetTech(@Query("pageSize") int pageSize,
                                              @Query("pageIndex") int pageIndex,
                                              @Query("shopId") String shopId,
                                              @Query("technicianName") String technicianName);

    //客户消费明细查询
    @POST("customerStatistics/findExpenseRecordDetailListPage.wx")
    Observable<ComplexBean> getCustomerExpenseRecordDetailList(@QueryMap Map<String, String> map);

    //产品扣卡
    @POST("reservationManager/productButtonCard.wx")
    Observable<KoukaResultBean> productCardKouka(@Query("customerId") String customerId,
                                                 @Query("wxUid") String wxUid,
                                                 @Query("shopId") String shopId,
                                                 @Query("techId") String techId,
                                                 @Query("produceVO") String produceVO);

    //产品取消扣卡
    @POST("reservationManager/repealBuckleProductCardRecord.wx")
    Observable<CommonBeanResult> cancelProductRecord(@Query("cbrId") String cbrId);

    //项目取消盲扣
    @POST("reservationManager/revocationButtonCard_4.wx")
    Observable<CommonBean> cancelProKoukaRecord(@Query("wxUid") String wxUid,
                                                @Query("cbrId") String cbrId);

    //改项目技师
    @POST("reservationManager/modifyTechnicianList.wx")
    Observable<ComplexBean> changeTech(@Query("pageSize") int pageSize,
                                       @Query("pageIndex") int pageIndex,
                                       @Query("orderCode") String orderCode,
                                       @Query("itemIds") String itemId);

    //改项目项目
    @POST("reservationManager/modifyTechnicianAndItem.wx")
    Observable<ComplexBean> changeTechItem(@Query("techId") String techId,
                                           @Query("orderCode") String orderCode,
                                           @Query("itemIds") String itemId);

    //查询项目消费排名
    @POST("dataStatistics/queryItemConsumptionRankingList.wx")
    Observable<ComplexBean> getProComsumeRanking(@Query("pageIndex") int pageIndex,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("dateType") String dateType,
                                                 @Query("dateTime") String dateTime,
                                                 @Query("beginDate") String beginDate,
                                                 @Query("endDate") String endDate,
                                                 @Query("shopId") String shopId);

    //查询技师销售金额排名
    @POST("dataStatistics/queryTechnicianConsumeRankingList.wx")
    Observable<ComplexBean> getTechComsumeRanking(@Query("pageIndex") int pageIndex,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("dateType") String dateType,
                                                  @Query("dateTime") String dateTime,
                                                  @Query("beginDate") String beginDate,
                                                  @Query("endDate") String endDate,
                                                  @Query("shopId") String shopId);

    //查询产品消费排名
    @POST("dataStatistics/queryProductConsumptionRankingList.wx")
    Observable<ComplexBean> getProductComsumeRanking(@Query("pageIndex") int pageIndex,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("dateType") String dateType,
                                                     @Query("dateTime") String dateTime,
                                                     @Query("beginDate") String beginDate,
                                                     @Query("endDate") String endDate,
                                                     @Query("shopId") String shopId);

    //查询总销售额
    @POST("dataStatistics/queryTotalConsumptionStatistics.wx")
    Observable<SaleStatisticsBean> getConsumeAmount(@Query("dateType") String dateType,
                                                    @Query("dateTime") String dateTime,
                                                    @Query("beginDate") String beginDate,
                                                    @Query("endDate") String endDate,
                                                    @Query("shopId") String shopId);

    //查询商户下某项目总业绩信息
    @POST("dataStatistics/queryItemSalesPerformance.wx")
    Observable<SaledItemDetail> itemProfitList(@Query("shopId") String shopId,
                                               @Query("dateTime") String dateTime,
                                               @Query("beginDate") String beginDate,
                                               @Query("endDate") String endDate,
                                               @Query("dateType") String dateType);

    /**
     * Mirrors itemProfitList exactly, with the same five String parameters in the same order and
     * the same SaledItemDetail reply, but it hits the product-sales path instead of the item path.
     * Because all five are Strings, the compiler cannot catch a caller that passes dateType where
     * dateTime belongs. The date keys here are dateTime, beginDate and endDate, while performance/
     * calls such as itemCardProfitList use year, monthDate, dayDate and start/endQueryDate, so
     * date values from one family do not fit the other.
     */
    @POST("dataStatistics/queryProductSalesPerformance.wx")
    Observable<SaledItemDetail> proProfitList(@Query("shopId") String shopId,
                                              @Query("dateTime") String dateTime,
                                              @Query("beginDate") String beginDate,
                                              @Query("endDate") String endDate,
                                              @Query("dateType") String dateType);

    //查询开卡业绩列表
    @POST("performance/findCardSellList.wx")
    Observable<SaledItemCardProfitBean> itemCardProfitList(@Query("type") String type,
                                                           @Query("shopId") String shopId,
                                                           @Query("year") String year,
                                                           @Query("monthDate") String monthDate,
                                                           @Query("dayDate") String dayDate,
                                                           @Query("startQueryDate") String startQueryDate,
                                                           @Query("endQueryDate") String endQueryDate);

    //查询商户下某项目总业绩详情信息
    @POST("dataStatistics/querySalesPerformanceDetails.wx")
    Observable<SubscribeDetailItem> saledProfitDetail(@Query("shopId") String shopId,
                                                      @Query("dateTime") String dateTime,
                                                      @Query("beginDate") String beginDate,
                                                      @Query("endDate") String endDate,
                                                      @Query("dateType") String dateType,
                                                      @Query("reservationType") String reservationType);

    //查询预约统计详情
    @POST("dataStatistics/queryReservationsStatisticsDetails.wx")
    Observable<SubscribeDetailItem> subscribeDetailList(@Query("shopId") String shopId,
                                                        @Query("dateTime") String dateTime,
                                                        @Query("beginDate") String beginDate,
                                                        @Query("endDate") String endDate,
                                                        @Query("dateType") String dateType,
                                                        @Query("reservationType") String reservationType);

    //查询商户对账单列表
    @POST("dataStatistics/selectPerformanceAccountList.wx")
    Observable<BillRecord> billList(@Query("shopId") String shopId,
                                    @Query("type") String type,
                                    @Query("pageIndex") int pageIndex,
                                    @Query("pageSize") String pageSize,
                                    @Query("startDate") String startDate,
                                    @Query("endDate") String endDate);

    //查询对账单详情
    @POST("dataStatistics/selectPerformanceAccountDetail.wx")
    Observable<CheckBillDetail> consumeProfitCheckBillDetail(@Query("shopId") String shopId,
                                                             @Query("type") String type,
                                                             @Query("dateTime") String dateTime,
                                                             @Query("pageIndex") String pageIndex,
                                                             @Query("pageSize") String pageSize);

    //开卡
    @POST("cardController/createCard.wx")
    Observable<ComplexBean> openCard(@Query("cardId") String cardId,
                                     @Query("type") String type,
                                     @Query("customerId") String customerId,
                                     @Query("customerName") String customerName,
                                     @Query("wxUid") String wxUid,
                                     @Query("paymentType") String paymentType,
                                     @Query("actualPaymentAmount") String actualPaymentAmount,
                                     @Query("shopId") String shopId,
                                     @Query("recommendTechId") String recommendTechId,
                                     @Query("recommendCounselorId") String recommendCounselorId,
                                     @Query("remark") String remark,
                                     @Query("createDate") String createDate,
                                     @Query("cardType") String cardType,
                                     @Query("cardItemList") String cardItemList);

    //开卡详情
    @POST("cardController/findCardDetail.wx")
    Observable<CardDetailInfo> openCardDetail(@Query("cardId") String cardId);

    //创建综合卡
    @POST("comprehensiveCountCard/createCompCountCard.wx")
    Observable<ComplexBean> openSecondComprehensiveCard(@Query("createDate") String createDate,
                                                        @Query("compId") String compId,
                                                        @Query("type") String type,
                                                        @Query("compName") String compName,
                                                        @Query("customerId") String customerId,
                                                        @Query("customerName") String customerName,
                                                        @Query("wxUid") String wxUid,
                                                        @Query("paymentType") String paymentType,
                                                        @Query("shopId") String shopId,
                                                        @Query("compCountCardItemList") String compCountCardItemList,
                                                        @Query("experiencetCardList") String experiencetCardList,
                                                        @Query("actualPaymentAmount") String actualPaymentAmount,
                                                        @Query("remark") String remark,
                                                        @Query("recommendTechId") String recommendTechId);

    //创建体验卡
    @POST("userExperienceCard/openUserExperienceCard.wx")
    Observable<ComplexBean> openTestCard(@Query("createDate") String createDate,
                                         @Query("experienceId") String experienceId,
                                         @Query("customerId") String customerId,
                                         @Query("paymentType") String paymentType,
                                         @Query("shopId") String shopId,
                                         @Query("recommendTechId") String recommendTechId,
                                         @Query("actualPaymentAmount") String actualPaymentAmount,
                                         @Query("remark") String remark,
                                         @Query("wxUid") String wxUid);

    //创建疗程卡
    @POST("treatmentCard/openTreatmentCard.wx")
    Observable<ComplexBean> openTreatCard(@Query("createDate") String createDate,
                                          @Query("treatmentId") String treatmentId,
                                          @Query("customerId") String customerId,
                                          @Query("wxUid") String wxUid,
                                          @Query("shopId") String shopId,
                                          @Query("paymentType") String paymentType,
                                          @Query("experiencetList") String experiencetList,
                                          @Query("giveType") String giveType,
                                          @Query("actualPaymentAmount") String actualPaymentAmount,
                                          @Query("remark") String remark,
                                          @Query("recommendTechId") String recommendTechId);

    //获取推荐人信息
    @POST("comprehensiveCardController/findRecommendPeopleList.wx")
    Observable<ComplexBean> getRecommandPeople(@Query("shopId") String shopId);

    //获取一级分类
    @POST("productType/queryProductTypeList.wx")
    Observable<ProductFirstCateBean> getProductFirstCate();

    //获取所分成最小单位的所有时间段
    @POST("techArrange/findTechReservationTime.wx")
    Observable<TimeBean> getTeachProjectTime(@Query("techId") String techId,
                                             @Query("arrangeDate") String arrangeDate,
                                             @Query("itemIds") String itemId);

    //项目预约
    @POST("reservationManager/addOfflineReservationOrder.wx")
    Observable<ConfirmOrderBean> addSubscribe(@Query("technicianId") String technicianId,
                                              @Query("shopId") String shopId,
                                              @Query("itemId") String itemId,
                                              @Query("reserationDate") String reserationDate,
                                              @Query("timeContent") String timeContent,
                                              @Query("reserationTimeId") String reserationTimeId,
                                              @Query("customerName") String customerName,
                                              @Query("customerPhone") String customerPhone,
                                              @Query("customerSource") String customerSource);

    //查询订单
    @POST("reservationManager/getOrderInfo.wx")
    Observable<SubscribeProjectDetailBean> getSubscribeDetail(@Query("orderCode") String orderCode);

    //查询技师在指定某一天的安排
    @POST("techArrange/findTechArrange.wx")
    Observable<TimeBean> getTechTime(@Query("techId") String techId,
                                     @Query("arrangeDate") String arrangeDate);

    //可选技师列表，需要传当前页，技师姓名，所需服务的项目
    @POST("technician/list.wx")
    Observable<SelectTechBean> getTechnican(@Query("pageIndex") int pageIndex,
                                            @Query("pageSize") int pageSize,
                                            @Query("shopId") String shopId,
                                            @Query("itemIds") String itemIds,
                                            @Query("technicianName") String technicianName);

    //预约选择技师
    @POST("reservationManager/chooseTechnician.wx")
    Observable<SelectTechBean> chooseTechnician(@Query("pageIndex") int pageIndex,
                                                @Query("pageSize") int pageSize,
                                                @Query("shopId") String shopId,
                                                @Query("itemIds") String itemIds,
                                                @Query("technicianName") String technicianName);

    //查询进店顾客信息并录入
    @POST("customer/findCustomerList.wx")
    Observable<ComplexBean> getCustomerList(@Query("pageIndex") int pageIndex,
                                            @Query("pageSize") int pageSize,
                                            @Query("shopId") String shopId,
                                            @Query("keyword") String keyword);

    //技师安排保存
    @POST("techArrange/saveTechArrangeList.wx")
    Observable<ComplexBean> saveArrangeTime(@Query("techArrangeListStr") String techArrangeJson);
}
