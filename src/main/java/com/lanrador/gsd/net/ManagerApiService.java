/*
 * Declares the HTTP endpoints the manager side of the app calls through Retrofit: diary review and
 * personal diary lists, shop consumption, reservation and performance lists, and the
 * dataStatistics counters. Every method is a POST whose arguments all travel as URL query
 * parameters named by their @Query annotations. Each result arrives as an RxJava Observable of the
 * bean the JSON body is converted into. Relative paths resolve against the base URL of whichever
 * Retrofit instance builds the implementation. Paged lists take pageIndex and pageSize, while
 * statistics take a shopId with date bounds or a month or year string.
 */
package com.lanrador.gsd.net;

import com.lanrador.gsd.bean.BookConsumeBean;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.CustomerStructureData;
import com.lanrador.gsd.bean.FoundDataBean;
import com.lanrador.gsd.bean.HistoryConsumBean;
import com.lanrador.gsd.bean.PointNotActiveData;
import com.lanrador.gsd.bean.ReleaseDiaryBean;
import com.lanrador.gsd.bean.SaleStatisticsBean;
import com.lanrador.gsd.bean.StatisticsBean;
import com.lanrador.gsd.bean.StoreRegistBean;
import com.lanrador.gsd.bean.SubscribeStatisticsBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ManagerApiService {
    //审核日记列表
    @POST("diary/queryReviewDiaryListPage.wx")
    Observable<FoundDataBean> manageDiaryList(@Query("status") int status,
                                              @Query("pageIndex") int pageIndex,
                                              @Query("pageSize") int pageSize,
                                              @Query("nickname") String nickname,
                                              @Query("beginDate") String beginDate,
                                              @Query("endDate") String endDate,
                                              @Query("phone") String phone,
                                              @Query("content") String content);


    //我的点赞
    @POST("diary/queryMyFavoriteDiaryList.wx")
    Observable<ReleaseDiaryBean> myFavorList(@Query("wuId") String wuId,
                                             @Query("pageIndex") int pageIndex,
                                             @Query("pageSize") int pageSize);

    //我的评论
    @POST("diary/queryMyDiaryCommentList.wx")
    Observable<ReleaseDiaryBean> myCommentList(@Query("wuId") String wuId,
                                               @Query("pageIndex") int pageIndex,
                                               @Query("pageSize") int pageSize);

    //我的发布
    @POST("diary/queryMyPublishingDiaryList.wx")
    Observable<ReleaseDiaryBean> myPublishList(@Query("wuId") String wuId,
                                               @Query("pageIndex") int pageIndex,
                                               @Query("pageSize") int pageSize);

    //历史消费
    @POST("expendNumber/queryAllShopTotalExtendList.wx")
    Observable<HistoryConsumBean> getConsumeStore(@Query("pageSize") String pageSize,
                                                  @Query("pageIndex") int pageIndex,
                                                  @Query("shopId") String shopId,
                                                  @Query("beginDate") String beginDate,
                                                  @Query("endDate") String endDate,
                                                  @Query("dateType") int dateType,
                                                  @Query("dateTime") String dateTime);

    //预约列表
    @POST("reservationNumber/queryShopPage.wx")
    Observable<StatisticsBean> getAllSubscrib(@Query("pageSize") String pageSize,
                                              @Query("pageIndex") int pageIndex,
                                              @Query("shopId") String shopId,
                                              @Query("beginDate") String beginDate,
                                              @Query("endDate") String endDate,
                                              @Query("dateType") int dateType,
                                              @Query("dateTime") String dateTime,
                                              @Query("conditionType") String conditionType);

    //门店业绩列表
    @POST("performance/findShopPerformanceList.wx")
    Observable<BookConsumeBean> getAllAchieve(@Query("shopId") String shopId,
                                              @Query("type") String type,
                                              @Query("dayDate") String dayDate,
                                              @Query("monthDate") String monthDate,
                                              @Query("year") String year,
                                              @Query("startQueryDate") String StartQueryDate,
                                              @Query("endQueryDate") String endQueryDate);

    //顾客结构统计
    @POST("dataStatistics/queryCustomerStructureStatistics.wx")
    Observable<CustomerStructureData> customerStructureStatistics(
            @Query("shopId") String shopId,
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate,
            @Query("dateTime") String dateTime,
            @Query("dateType") String dateType);

    //顾客预约统计
    @POST("dataStatistics/queryReservationsStatistics.wx")
    Observable<SubscribeStatisticsBean> customerSubsribe(@Query("dateType") String dateType,
                                                         @Query("dateTime") String dateTime,
                                                         @Query("shopId") String shopId,
                                                         @Query("beginDate") String beginDate,
                                                         @Query("endDate") String endDate);

    //销售业绩统计
    @POST("dataStatistics/querySalesPerformanceStatistics.wx")
    Observable<SaleStatisticsBean> saleStatistics(@Query("dateType") String dateType,
                                                  @Query("dateTime") String dateTime,
                                                  @Query("shopId") String shopId,
                                                  @Query("beginDate") String beginDate,
                                                  @Query("endDate") String endDate);

    //积分未动户数
    @POST("dataStatistics/queryCustomerIntegralStatistics.wx")
    Observable<PointNotActiveData> getPointNotActiveData(
            @Query("shopId") String shopId,
            @Query("beginDate") String beginDate,
            @Query("endDate") String endDate,
            @Query("dateTime") String dateTime,
            @Query("dateType") String dateType);

    //关注加盟店用户列表
    @POST("concernedShop/selectFollowMyUserListPage.wx")
    Observable<ComplexBean> focusOn(@Query("shopId") String shopId,
                                    @Query("pageIndex") int pageIndex,
                                    @Query("pageSize") int pageSize);

    //积分及未消费户数统计
    @POST("dataStatistics/findIntegralAndNotExpenseCount.wx")
    Observable<CommonBeanResult> statisticsPointDeathUser(@Query("monthStr") String monthStr,
                                                          @Query("shopId") String shopId);

    //注册及预约数统计
    @POST("dataStatistics/findRegisterAndReservationCount.wx")
    Observable<CommonBeanResult> statisticsRegistSubscribe(@Query("monthStr") String monthStr,
                                                           @Query("shopId") String shopId);

    //销售额统计
    @POST("dataStatistics/findSellPrice.wx")
    Observable<CommonBeanResult> statisticsSaleConsume(@Query("monthStr") String monthStr,
                                                           @Query("shopId") String shopId);

    //门店注册数统计
    @POST("dataStatistics/findShopRegisterCount.wx")
    Observable<StoreRegistBean> queryStoreRegistList( @Query("yearStr") String yearStr,
                                            @Query("monthStr") String monthStr,
                                            @Query("dateTime") String dateTime,
                                            @Query("shopId") String shopId,
                                            @Query("startQueryDate") String startQueryDate,
                                            @Query("endQueryDate") String endQueryDate);

    //日记审核通过
    @POST("diary/updateReviewDiary.wx")
    Observable<CommonBeanResult> passCheck(@Query("diaryIds") String diaryIds);

}
