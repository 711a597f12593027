/*
 * Declares the app's server endpoints as a Retrofit interface: each method maps to one relative
 * ".wx" path and returns an RxJava Observable that emits the parsed response bean. Most calls are
 * POSTs that send their arguments as URL query parameters. The FormUrlEncoded ones put their
 * fields in the request body instead; these cover password registration, password login, image
 * upload and password setting. The avatar change sends a multipart part. The existing comments
 * chain some calls into steps: request a code, verify it, then set a password; or load order info,
 * then ask for a WeChat or Alipay payment.
 */
package com.lanrador.gsd.net;

import com.lanrador.gsd.bean.AllCommentBean;
import com.lanrador.gsd.bean.CardCouponAmountRecordBean;
import com.lanrador.gsd.bean.CardCouponRecordBean;
import com.lanrador.gsd.bean.CateData;
import com.lanrador.gsd.bean.CommentBean;
import com.lanrador.gsd.bean.CommonBean;
import com.lanrador.gsd.bean.CommonBeanResult;
import com.lanrador.gsd.bean.ComplexBean;
import com.lanrador.gsd.bean.ComprehensiveCardBean;
import com.lanrador.gsd.bean.ComprehensiveSecondBean;
import com.lanrador.gsd.bean.ConfirmOrderBean;
import com.lanrador.gsd.bean.CouponNumBean;
import com.lanrador.gsd.bean.CphCardResult;
import com.lanrador.gsd.bean.CustomerInfoBean;
import com.lanrador.gsd.bean.DiaryDetailBean;
import com.lanrador.gsd.bean.DiaryDetailCommentBean;
import com.lanrador.gsd.bean.FoundDataBean;
import com.lanrador.gsd.bean.HomeItemBanner2;
import com.lanrador.gsd.bean.LoginBean;
import com.lanrador.gsd.bean.NearbyBean;
import com.lanrador.gsd.bean.OrderBean;
import com.lanrador.gsd.bean.OrderInfoBean;
import com.lanrador.gsd.bean.PointBean;
import com.lanrador.gsd.bean.PointGoodsBean;
import com.lanrador.gsd.bean.ProductCardBean;
import com.lanrador.gsd.bean.ProjectHeadBean;
import com.lanrador.gsd.bean.RegistSetPwdBean;
import com.lanrador.gsd.bean.StoreDetailBean;
import com.lanrador.gsd.bean.TimeBean;
import com.lanrador.gsd.bean.TreatCardBean;
import com.lanrador.gsd.bean.UploadPicResult;
import com.lanrador.gsd.bean.UserInfoBean;
import com.lanrador.gsd.bean.WxResultBean;
import com.lanrador.gsd.bean.ZFBResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations, and nothing is sent until the
 * Observable is subscribed. A null Query or Field value is left out of the request, and int
 * arguments are sent as decimal text, so pageIndex and pageSize reach the server alike whether
 * typed int or String. For example, getCateList("1", null, id, 1, 10, "2", t, p) requests
 * item/selectItemList.wx?dataType=1&customerId=id&pageIndex=1&pageSize=10&orderType=2&itemType=t&parentTypeId=p,
 * with name dropped. Some codes come from the comments: focusOn status 0 follows and 1 unfollows,
 * saveFavor 0 saves and 1 cancels, and collectionType is 1 for an item and 2 for a shop.
 * getFoundCategory returns the raw body for the caller to parse.
 */
public interface CustomerApiService {

    /**
     * 注册 获取验证码
     */
    @POST("user/sendRegisterCode.wx")
    Observable<ComplexBean> registGetCode(@Query("phone") String phone);

    /**
     * 注册  验证码
     */
    @POST("user/verificationRegisterCodeToApp.wx")
    Observable<CommonBean> regist(@Query("phone") String phone, @Query("authCode") String authCode);

    /**
     * 注册后设置密码
     */
    @FormUrlEncoded
    @POST("user/registerToApp.wx")
    Observable<RegistSetPwdBean> setPwd(@Field("phone") String phone, @Field("authCode") String authCode, @Field("pwd1") String pwd1, @Field("pwd2") String pwd2);

    /**
     * 上传图片
     */

    @FormUrlEncoded
    @POST("imgBase64CodeUpload/uploadBase64CodeImg.wx")
    Observable<UploadPicResult> uploadPic(@Field("filePath") String filePath, @Field("base64Code") String base64Code);

    /**
     * 删除图片
     */

    @POST("imgBase64CodeUpload/deleteFile.wx")
    Observable<CommonBeanResult> delPic(@Query("filePath") String filePath, @Query("fileName") String fileName);


    /**
     * 首页专题活动
     */
    @POST("marketing/selectSpecialListPage.wx")
    Observable<ComplexBean> getHomeActivity(@Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize);


    /**
     * 首页热门项目推荐
     */
    @POST("item/selectPopularItemList.wx")
    Observable<ComplexBean> homeRecommand(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize, @Query("customerId") String customerId);


    /**
     * 轮播图
     */
    @POST("lookup/findLookupItem.wx")
    Observable<ComplexBean> getBanner(@Query("lookupCode") String lookupCode);

    /**
     * 账号密码登录
     */
    @FormUrlEncoded
    @POST("user/customerLoginBypassword.wx")
    Observable<LoginBean> accountLogin(@Field("phone") String phone, @Field("password") String password);


    /**
     * 验证码登录 登录获取验证码
     */
    @POST("user/sendCustomerLoginCode.wx")
    Observable<ComplexBean> codeLoginGetcode(@Query("phone") String phone);

    /**
     * 验证码登录
     */
    @POST("user/customerLoginByCode.wx")
    Observable<LoginBean> codeLogin(@Query("phone") String phone, @Query("authCode") String authCode);

    /**
     * 获取城市列表
     */
    @GET("city/cityList.wx")
    Observable<ComplexBean> getCity();

    /**
     * 获取分类
     */
    @GET("itemType/queryItemTypeList.wx")
    Observable<CateData> getCate();

    /**
     * 获取分类下的项目
     * @param dataType 0查询顶级分类 1查询子分类 2查询二级分类
     * @param itemName 项目名称
     * @param customerId openid
     * @param pageIndex index
     * @param pageSize size
     * @param orderType 排序字段 1：价格排序（正序） 2：销售量排序（倒序） 3：销售量（正序）
     * @param itemType 项目类型
     * @param itemTypeId 项目父类ID
     */
    @POST("item/selectItemList.wx")
    Observable<ComplexBean> getCateList(@Query("dataType") String dataType, @Query("name") String itemName, @Query("customerId") String customerId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                        @Query("orderType") String orderType, @Query("itemType") String itemType, @Query("parentTypeId") String itemTypeId);

    /**
     * 提交预约订单
     */
    @POST("reservationManager/saveReservationOrder.wx")
    Observable<ConfirmOrderBean> uploadOrder(@Query("orderSource") String orderSource,//预约来源，微信-1；app-2  数字
                                       @Query("shopId") String shopId,//预约项目所属门店id 数字
                                       @Query("itemId") String itemId,//预约项目id 字符
                                       @Query("reserationDate") String reserationDate,//预约日期,为空默认当天 字符
                                       @Query("timeContent") String timeContent,//预约时间，09:00-10:00 字符
                                       @Query("reserationTimeId") String reserationTimeId,//预约时间段id，预约时间片段排班信息ID 数字
                                       @Query("customerPhone") String customerPhone,//预约用户手机号码 字符
                                       @Query("customerName") String customerName,//预约用户名称 字符
                                       @Query("type") String type,//预约用户类型 1-普通用户，2-其他用户登录后预约（美容院首页预约时，没登录，登录后预约，无 顾客ID） 数字
                                       @Query("customerId") String customerId,//客户信息表主键ID 字符
                                       @Query("couponId") String couponId//客户券表ID 字符
    );

    /**
     * 查询预约时间
     */
    @POST("techArrange/findReservationTime.wx")
    Observable<TimeBean> getSubscribeTime(@Query("arrangeDate") String date,//预约日期，不选择默认当天 数字
                                          @Query("shopId") String shopId,//店铺id 数字
                                          @Query("itemIds") String itemIds//预约项目列表id 字符
    );

    /**
     * 首页附近门店
     *
     * @param shopName           门店名称
     * @param currentCoordinate  当前经纬度
     * @param itemId             项目ID
     * @param currentCityCode    会员当前城市
     */
    @POST("shopController/findShopList.wx")
    Observable<NearbyBean> getNearby(@Query("cityId") String currentCityCode, @Query("shopName") String shopName,
                                     @Query("currentCoordinate") String currentCoordinate,
                                     @Query("itemId") String itemId);


    /**
     * 获取用户的卡券数量
     */
    @POST("cardController/findAllCardCountList.wx")
    Observable<CouponNumBean> getCardNum(@Query("customerId") String customerId);

    /**
     * 用户的卡列表
     */
    @POST("cardController/findUserCardList.wx")
    Observable<CphCardResult> cardList(@Query("customerId") String customerId, @Query("category") int category);

    /**
     * 卡的使用记录
     */
    @POST("cardController/findCardRecordList.wx")
    Observable<CardCouponRecordBean> cardUseRecord(@Query("ucId") String ucId, @Query("beginDate") String beginDate);

    /**
     * 获取优惠券列表
     */
    @POST("activity/selectAllCouponList.wx")
    Observable<ComplexBean> getAllCouponList(@Query("customerId") String customerId,//客户ID 字符
                                             @Query("price") String price//订单总价（选择优惠券的时候可以起到匹配条件使用，订单确定完毕之后就不用再传值） 字符
    );

    /**
     * 获取门店信息
     */
    @POST("shopController/findShop.wx")
    Observable<StoreDetailBean> getStoreDetail(@Query("shopId") String shopId,//门店ID 字符
                                               @Query("wxUid") String wxUid//查询客户ID有关的（收藏信息，预约信息） 字符
    );

    /**
     * 关注---------门店信息
     */
    @POST("shopController/concernedShop.wx")
    Observable<CommonBeanResult> focusOn(@Query("wxUid") String wxUid, @Query("shopId") String shopId,
                                         @Query("status") int status//状态：0-关注，1-取消关注
    );

    /**
     * 我关注的门店
     */
    @POST("shopController/selectConcernedShopPage.wx")
    Observable<NearbyBean> myFoucusStore(@Query("wxUid") String wxUid, @Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize);

    /**
     * 这家店的项目
     */
    @POST("item/selectItemByShopList.wx")
    Observable<ComplexBean> getStoreProjectList(@Query("shopId") String shopId, @Query("customerId") String customerId, @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize, @Query("itemType") String itemType,
                                                @Query("name") String itemName);


    /**
     * 获取项目详情
     */
    @POST("item/selectItemDetail.wx")
    Observable<ProjectHeadBean> getProjectDetail(@Query("itemId") String itemId, @Query("customerId") String customerId);


    /**
     * 获取项目详情的评论
     */
    @POST("item/selectNewItemCommentList.wx")
    Observable<CommentBean> getProjectDetailComment(@Query("itemId") String itemId);

    /**
     * 获取项目的全部评论
     */
    @POST("itemComment/findItemCommentList.wx")
    Observable<AllCommentBean> getComment(@Query("itemId") String itemId, @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize);

    /**
     * 获取项目详情的  相关推荐
     */
    @POST("item/selectRelatedItemList.wx")
    Observable<ComplexBean> getProjectHotItem(@Query("itemId") String itemId, @Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize, @Query("customerId") String customerId);

    /**
     * 获取发现页的条目
     */
    @POST("diary/queryAllDiaryList.wx")
    Observable<FoundDataBean> getFoundPageDataList(@Query("wuId") String openId, @Query("categoryId") String categoryId,
                                                   @Query("pageIndex") int pageIndex, @Query("pageSize") int pageNum);


    /**
     * 获取发现页分类
     */
    @POST("diary/queryDiaryCategoryList.wx")
    Observable<ResponseBody> getFoundCategory();

    /**
     * 收藏
     */
    @POST("collection/save.wx")
    Observable<ComplexBean> collect(@Query("itemId") String itemId, @Query("collectionType") String collectionType,
                                    @Query("customerId") String customerId//item收藏传1，shop传2
    );

    /**
     * 取消
     */
    @POST("collection/delete.wx")
    Observable<ComplexBean> delCollect(@Query("itemId") String itemId, @Query("collectionType") String collectionType,
                                       @Query("customerId") String customerId//item收藏传1，shop传2
    );

    /**
     * 显示收藏的项目 | 收藏的门店
     */
    @POST("collection/queryByOpenId.wx")
    Observable<ComplexBean> getCollectList(@Query("customerId") String customerId, @Query("collectionType") String collectionType,
                                           @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize//item收藏传1，shop传2
    );

    /**
     * 得到兴趣标签列表
     */
    @POST("diary/queryInterestDiaryList.wx")
    Observable<FoundDataBean> getDiaryInterestList(@Query("wuId") String userId, @Query("categoryId") String categoryId
    );

    /**
     * 帖子详情
     */
    @POST("diary/queryDiaryDetail.wx")
    Observable<DiaryDetailBean> getDiaryDetail(@Query("wuId") String userId, @Query("diaryId") String diaryId
    );

    /**
     * 帖子评论
     */
    @POST("diary/queryDiaryCommentList.wx")
    Observable<DiaryDetailCommentBean> getDiaryComment(@Query("wuId") String userId, @Query("diaryId") String diaryId,
                                                       @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize
    );

    /**
     * 收藏帖子
     */
    @POST("diary/saveFavoriteDiary.wx")
    Observable<CommonBeanResult> saveFavor(@Query("wuId") String userId, @Query("diaryId") String diaryId,
                                           @Query("favoriteStatus") int status//收藏状态(0:收藏,1:取消收藏)
    );

    /**
     * 点赞
     */
    @POST("diary/diaryCommentThumbsUp.wx")
    Observable<CommonBeanResult> mark(@Query("wuId") String wuId, @Query("thumbsUpType") String thumbsUpType, @Query("thumbsUpStatus") String thumbsUpStatus,
                                      @Query("commentId") String commentId);

    /**
     * 评论
     */
    @POST("diary/saveDiaryComment.wx")
    Observable<CommonBeanResult> saveDiaryComment(@Query("wuId") String wuId, @Query("diaryId") String diaryId, @Query("content") String content, @Query("replyType") String replyType,
                                                  @Query("toUid") String toUid, @Query("dcId") String dcId, @Query("drId") String drId);


    /**
     * 我的卡限
     */
    @POST("rechargeableCard/queryMyRechargeableCardPage.wx")
    Observable<ComplexBean> getInputCardList(@Query("customerId") String customerId, @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize

    );

    /**
     * 我的卡券的记录
     */
    @POST("rechargeableCardRecord/queryMyRechargeableCardRecord.wx")
    Observable<CardCouponRecordBean> getCardCouponRecord(@Query("rcId") String rcId);


    /**
     * 通过卡券获取使用金额
     */
    @POST("rechargeableCardRecord/queryMyRechargeableCardRecordConsumeAmount.wx")
    Observable<CardCouponAmountRecordBean> getUserAmount(@Query("rcId") String rcId);

    /**
     * 综合次卡
     */
    @POST("comprehensiveCardController/findComprehensiveCardList.wx")
    Observable<ComprehensiveCardBean> getComprehensiveCardList(@Query("customerId") String customerId

    );

    /**
     * 次卡
     */
    @POST("treatmentCard/queryUserTreatmentCardList.wx")
    Observable<TreatCardBean> getTreatCardList(@Query("customerId") String customerId, @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize

    );

    /**
     * 产品卡
     */
    @POST("productCard/findProductCard.wx")
    Observable<ProductCardBean> getProductCardList(@Query("customerId") String customerId

    );


    /**
     * 体验卡
     */
    @POST("userExperienceCard/seleteUserExperienceCardPage.wx")
    Observable<ComplexBean> getTestCardList(@Query("customerId") String customerId, @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize

    );

    /**
     * 免费卡
     */
    @POST("userPriceCard/seleteUserPriceCardPage.wx")
    Observable<ComplexBean> getMianCardList(@Query("customerId") String customerId, @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize

    );


    /**
     * 免费卡记录
     */
    @POST("userPriceCard/seleteUserPriceCardRecord.wx")
    Observable<CardCouponRecordBean> getMianCardRecord(@Query("upcId") String upcId
    );

    /**
     * 签到查询
     */
    @POST("activeSign/findActiveSignList.wx")
    Observable<ComplexBean> getSignRecord(@Query("customerId") String customerId, @Query("activeType") String activeType
    );

    /**
     * 签到
     */
    @POST("activeSign/saveActiveSign.wx")
    Observable<ComplexBean> sign(@Query("customerId") String customerId, @Query("activeType") String activeType
    );


    /**
     * 积分商品兑换
     */
    @POST("integralGoods/selectAllIntegralGoodsList.wx")
    Observable<PointGoodsBean> getExchangeGoods(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize

    );

    /**
     * 积分详情
     */
    @POST("integralGoods/selectTotalIntefralByOpenid.wx")
    Observable<PointBean> getPointInfo(@Query("customerId") String customerId
    );


    /**
     * 积分商品详情
     */
    @POST("integralGoods/selectIntegralGoodsDetail.wx")
    Observable<ProjectHeadBean> pointGoodsDetail(@Query("goodsId") String goodsId
    );

    /**
     * 修改头像
     */
    @Multipart
    @POST("customer/updateHeadPortraitUrlForApp.wx")
    Observable<CommonBean> changeHeadImag(@Part MultipartBody.Part avatar, @Query("customerId") String customerId);

    /**
     * 修改个人信息
     */
    @POST("customer/updateMemberInfo.wx")
    Observable<ComplexBean> changeUserInfo(@Query("customerId") String customerId, @Query("sex") int sex, @Query("nickname") String nickname, @Query("birthday") String birthday, @Query("interests") String interests);

    /**
     * 获取个人信息
     */
    @POST("customer/queryMemberInfoByOpenid.wx")
    Observable<UserInfoBean> getUserInfo(@Query("customerId") String customerId);


    /**
     * 发布我的日记 /diary/saveDiary.wx
     */
    @POST("diary/saveDiary.wx")
    Observable<CommonBeanResult> releaseMyDiary(@Query("wuId") String wuId, @Query("categoryId") String categoryId, @Query("type") String type,
                                                @Query("content") String content, @Query("shopId") String shopId, @Query("itemId") String itemId, @Query("diaryImageUrls") String diaryImageUrls);


    /**
     * 修改我的日记 /diary/updateDiary.wx
     */
    @POST("diary/updateDiary.wx")
    Observable<CommonBeanResult> updateDiary(@Query("wuId") String wuId, @Query("diaryId") String diaryId, @Query("categoryId") String categoryId, @Query("type") String type,
                                             @Query("content") String content, @Query("diaryImageUrls") String diaryImageUrls);

    /**
     * 删除帖子 /diary/delDiary.wx
     */
    @POST("diary/delDiary.wx")
    Observable<CommonBeanResult> delDiary(@Query("diaryId") String diaryId);


    /**
     * 发布评论 /itemComment/additemComment.wx
     *
     * @param itemScore     项目评分
     * @param shopScore     门店评分
     * @param content       内容
     * @param customerId    顾客ID
     * @param orderId       预约号ID
     * @param commentLabel  评价标签字符串，json格式，比如选择很专业，显示内容格式[{"itemId":"2","content":"专业"}] 字符
     */
    @POST("itemComment/additemComment.wx")
    Observable<CommonBean> addComment(@Query("shopScore") String shopScore, @Query("itemScore") String itemScore,
                                      @Query("content") String content, @Query("customerId") String customerId,
                                      @Query("orderId") String orderId, @Query("commentLabel") String commentLabel
    );

    /**
     * 绑定新手机  -获取验证码 /user/sendUpdateNewPhoneCode.wx
     */
    @POST("user/sendUpdateNewPhoneCode.wx")
    Observable<CommonBeanResult> getChangeBindPhoneCode(@Query("phone") String phone, @Query("wxUid") String wxUid);

    /**
     * 修改手机 /user/validateUpdatePhoneCode1.wx
     */
    @POST("user/validateUpdatePhoneCode1.wx")
    Observable<CommonBeanResult> changeBindPhone(@Query("oldPhone") String oldPhone, @Query("phone") String phone, @Query("wxUid") String wxUid, @Query("authCode") String authCode);


    /**
     * 修改密码-获取验证码 /user/sendUpdatePassWordCode.wx
     */
    @POST("user/sendUpdatePassWordCode.wx")
    Observable<CommonBeanResult> getChangeLoginCode(@Query("phone") String phone, @Query("wxUid") String wxUid);

    /**
     * 修改密码 /user/updateLoginPassword.wx
     */
    @FormUrlEncoded
    @POST("user/updateLoginPassword.wx")
    Observable<CommonBeanResult> changeLoginPwd(@Field("phone") String phone, @Field("authCode") String authCode, @Field("password") String password);

    /**
     * 验证码登录的设置密码 /user/setLoginPassword.wx
     */
    @FormUrlEncoded
    @POST("user/setLoginPassword.wx")
    Observable<ComplexBean> setLoginPwd(@Field("pwd1") String pwd1, @Field("pwd2") String pwd2, @Field("wxUid") String wxUid);

    /**
     * 获取我的预约列表
     *
     * @param openId          微信号
     * @param paymentStatus   支付的状态
     * @param reservatStatus  预约的状态
     * @param page            index
     * @param pageSize        size
     */
    @POST("reservationManager/myReservationOrder.wx")
    Observable<OrderBean> getOrderList(@Query("customerId") String openId,
                                       @Query("paymentStatus") String paymentStatus,
                                       @Query("orderStatus") String reservatStatus,
                                       @Query("pageIndex") int page, @Query("pageSize") int pageSize);

    /**
     * 取消预约
     *
     * @param orderId 预约号
     * @param type    价格状态，1-取消，2-完成
     */
    @POST("reservationManager/cancelBooking.wx")
    Observable<ComplexBean> cancelOrder(@Query("customerId") String customerId, @Query("orderId") String orderId, @Query("flag") String type);

    /**
     * 删除订单
     */
    @GET("reservationManager/deleteOrder.wx")
    Observable<CommonBean> delOrder(@Query("orderId") String orderId);

    /**
     * 获取预约用户的姓名和手机号
     */
    @POST("reservationManager/getCustomerNameAndPhone.wx")
    Observable<CustomerInfoBean> getCustomerInfo(@Query("customerId") String customerId);


    /**
     * 确认下单
     */
    @POST("reservationManager/getOrderInfo.wx")
    Observable<OrderInfoBean> getOrderInfo(@Query("orderCode") String orderId);


    /**
     * 微信支付
     *
     * @param orderId   预约号
     * @param couponNo  优惠券编号
     * @param classType 项目类型 "10"：购买项目
     */
    @POST("appPayController/getWXPay.wx")
    Observable<WxResultBean> wxPay(@Query("orderCode") String orderId, @Query("couponId") String couponNo, @Query("body") String classType);


    /**
     * 支付宝支付
     *
     * @param orderId   预约号
     * @param couponNo  优惠券编号
     * @param classType 项目类型 "10"：购买项目
     */
    @POST("appPayController/getAliPay.wx")
    Observable<ZFBResult> alipay(@Query("orderCode") String orderId, @Query("couponId") String couponNo, @Query("body") String classType);


    /**
     * 结算优惠券
     *
     * @param couponId   优惠券ID
     * @param customerId 客户Id
     * @param amount     项目价格
     */
    @POST("activity/selectForCoupon.wx")
    Observable<CommonBeanResult> settleCoupon(@Query("couponId") String couponId, @Query("customerId") String customerId, @Query("price") String amount);

    /**
     * 综合次卡2
     * 综合次卡
     *
     * @param customerId 客户Id
     */
    @POST("comprehensiveCountCard/queryUserCompCountCardList.wx")
    Observable<ComprehensiveSecondBean> getSecondComprehensiveCardList(@Query("customerId") String customerId);

    /**
     * 检测首页图片
     *
     * @param alias 广告位标识
     */
    @POST("advertising/findBoothAdvertising.wx")
    Observable<HomeItemBanner2> getAd(@Query("alias") String alias);

    /**
     * 更新接口
     */
    @POST("lookup/findDictVersion.wx")
    Observable<CommonBeanResult> update();



}
