/*
 * Gathers app-wide constants in one interface. String constants name values kept locally, such as
 * account details, update info and cached JSON lists, and int constants are codes that, going by
 * their comments, tag account roles, query and filter screens, card use types and list item types.
 * No two int constants share a value, so any of them can be told apart in a switch or a request
 * code. PICTURE_DIR is the one value that is not a literal: it is built from the external storage
 * path when the interface is first initialized.
 */
package com.lanrador.gsd.data;

import android.os.Environment;

/**
 * Interface fields are implicitly public, static and final, so implementing classes can use these
 * names unqualified; literal String and int values are compile-time constants copied into the
 * classes that read them, so changing one means rebuilding those classes.
 */
public interface Constant {
    /**
     * 姓名
     */
    String NICK_NAME = "nick_name";
    /**
     * 最新登录账号
     */
    String ACCOUNT_NAME = "account_name";
    /**
     * 手机号
     */
    String PHONE = "phone";
    /**
     * 最新账号头像
     */
    String HEAD_IMAG_URL = "head_imag_url";
    /**
     * 生日
     */
    String BIRTHDAY = "birthday";

    /**
     * 登录账号是否绑定手机号
     */
    String BIND_PHONE = "bind_phone";
    /**
     * 最近登录账号是否被禁用
     */
    String ACCOUNT_STATUS = "account_status";
    /**
     * 账号性别
     */
    String SEX = "sex";
    /**
     * 定位
     */
    String LOCATION = "location";
    /**
     * 保存本地常量-请求地址
     */
    String REQUEST_URL = "request_url";
    /**
     * 保存本地常量-更新版本
     */
    String UPDATE_VERSION = "update_version";
    /**
     * 保存本地常量-更新版本描述
     */
    String UPDATE_VERSION_DESC = "update_version_desc";
    /**
     * 保存本地常量-更新下载APK地址
     */
    String DOWNLOAD_URL = "download_url";
    /**
     * 保存本地常量-是否强制更新
     */
    String FORCE_UPDATE_FLAG = "force_update_flag";

    /**保存本地，是否进行了测试**/
    String IS_TEST = "is_test";
    /**
     * 保存登录账号身份-顾问
     */
    int STATUS_CONSULTANT = 65344;
    /**
     * 保存登录账号身份-门店经理
     */
    int STATUS_MANAGER = 65331;
    /**
     * 保存登录账号身份-美容师-门店经理
     */
    int STATUS_MANAGER_TECH = 65332;
    /**
     * 保存登录账号身份-店长
     */
    int STATUS_STORE_MANAGER = 65318;
    /**
     * 保存登录账号身份-美容师
     */
    int STATUS_TECH = 65319;
    /**
     * 保存登录账号身份-美容师门店ID
     */
    String TECH_SHOP_ID = "tech_shop_id";
    /**
     * 保存登录账号身份-美容师ID
     */
    String TECH_ID = "tech_id";
    /**
     * 保存登录账号身份-顾问ID
     */
    String MANAGER_ID = "manager_id";
    /**
     * 保存登录账号身份-门店经理门店ID
     */
    String MANAGER_SHOP_ID = "manager_shop_id";
    /**
     * 保存登录账号退出登录状态
     */
    String LOGIN_OUT = "login_out";

    String SHOP_NAME = "shop_name";
    /**
     * PayPassword
     */
    int SET_PWD = 65336;
    /**
     * PayPassword
     */
    int CHANGE_PWD = 65337;
    /**
     * 顾问套卡消费查询
     */
    int PROJECT_CARD = 65353;
    /***
     * 顾问门店消费查询
     */
    int PROJECT_DETAIL_HEAD = 65284;
    /***
     * projectuse_statistics_query
     **/
    int PRODUCT = 65304;
    /***
     * projectuse_statistics_query
     **/
    int PROJECT = 65303;
    /***
     * projectuse_statistics_query
     **/
    int MECHANIC = 65305;

    /**
     * 卡项使用
     *
     */
    int CARD_TEST = 65302;

    /**
     * 卡项使用
     *
     */
    int CARD_SECOND_COMPREHENSIVE = 65300;

    /**
     * 卡项使用
     *
     */
    int CARD_TREAT = 65301;

    /**
     * 卡项使用
     *
     */
    int CARD_COMPREHENSIVE = 65299;

    /**
     * 卡项使用
     *
     */
    int CARD_PRODUCT = 65298;

    /**
     * 卡项使用
     *
     */
    int CARD_PROJECT = 65352;

    /***
     * 会员卡片列表
     */
    String ACTIVITY_PAGE = "activity_page";

    /***
     * 消耗账户余额
     */
    int CONSUME_AMOUNT = 65349;

    /** 销售金额活动支付类型 **/
    String A_buckCardAmount = "A_buckCardAmount";

    /** 销售金额活动开卡类型 **/
    String B_buckCardAmount = "B_buckCardAmount";

    /***
     * 顾问管理-客户构成接口
     */
    int CUSTOMER_STRUCTURE = 65351;

    /***
     * 兴趣列表
     */
    String INTRESTING_JSON = "intresting_json";
    /***
     * 职业列表
     */
    String JOB_LIST_JSON = "job_list_json";
    /**
     * 首页配置文件
     **/
    String FOUND_CATE_JSON = "found_cate_json";
    /**
     * 用户ID
     */
    String USER_ID = "user_id";

    /**
     * 用户积分
     */
    String USER_POINT = "user_point";

    /***
     * 销售项目情况
     **/
    int SALE_PRO_DETAIL = 1044738;

    /***
     * 销售项目情况
     **/
    int SALE_ITEM_DETAIL = 1044737;

    /***
     * 开卡金额
     **/
    int OPEN_CARD = 1044736;

    int INPUT_CARD = 65296;
    /**
     * These three consecutive values, 65281 to 65283, are the lowest codes here and clash with no
     * other int in the interface.
     */
    int TYPE_TOP_BANNER = 65281;
    int TYPE_ICON_LIST = 65282;
    int TYPE_RECOMMENDED_WARE = 65283;

    String WX_PRIVATE_KEY = "YOUR_WX_PRIVATE_KEY";
    String APPID = "YOUR_WX_APP_ID";
    /**
     * 订阅首页数据筛选类型
     **/
    int FILTER_SUBSCRIB = 65328;
    /**
     * 预约查询
     **/
    int QUERY_SUBSCRIBE = 65329;
    /**
     * These sit at 65320 and 65321, just past 65318 and 65319, which STATUS_STORE_MANAGER and
     * STATUS_TECH already use.
     */
    int SELECT_TEST_COUPON = 65320;
    int SELECT_SECOND_COMPREHENSIVE_COUPON = 65321;
    /**
     * 专项卡试用
     **/
    int SELECT_DISCOUNT_COUPON = 65315;
    /**
     * 会员消费查询
     **/
    int CONSUME_QUERY = 65335;
    /**
     * 服务记录
     **/
    int HISTORY_RECORD = 65330;
    /**
     * 其他查询（领卡店面 行业分布）
     **/
    int SELECT_STORE = 65334;
    /**
     * 收益查询
     **/
    int PROFIT_QUERY = 65333;

    /**
     * With this value the range 65344 to 65353 is fully taken, so a new code placed there would
     * collide with an existing one.
     */
    int SALE_COUNT_ACTIVITY = 65348;
    /**
     * 消耗金额明细
     **/
    int COMSUME_AMOUNT_DETAIL = 1044739;
    /**
     * 积分用户统计
     **/
    int POINT_USER_STATISTICS = 65350;
    /**
     * 客户分析筛选类型
     **/
    int FILTER_CUSTOMER_ANANYSIS = 65345;
    /**
     * 注册统计
     **/
    int REGIST_STATISTICS = 65346;
    /**
     * 预约统计
     **/
    int SUBSCRIBE_STATISTICS = 65347;
    /**
     * 会员消费查询Status
     **/
    int BILL_RECORD_FILT = 1044740;
    /**
     * 体验卡消费
     **/
    int CARD_MIAN = 65297;
    /**
     * Unlike most keys here, this value keeps the upper-case form of its name, as A_buckCardAmount
     * and B_buckCardAmount also equal their names exactly.
     */
    String AUTH_RELEASE_DIARY = "AUTH_RELEASE_DIARY";
    String MY_INTEREST_TAG = "my_interest_tag";
    /***
     * 用户顾问筛选
     **/
    int SELECT_RECOMMAND_PEOPLE = 65313;
    /**
     * 图片保存地址
     **/
    String PICTURE_DIR = Environment.getExternalStorageDirectory() + "/gsd/pictures/";
    /***
     * 用户消费筛选
     **/
    int SELECT_COMSUMER = 65314;
    int SELECT_DONATE_TEST_CARD = 65317;
    int SELECT_TREAT_COUPON = 65316;
    /**
     * The SELECT_ codes fill 65312 to 65317: COMPREHENSIVE_COUPON 65312, RECOMMAND_PEOPLE 65313,
     * COMSUMER 65314, DISCOUNT_COUPON 65315, TREAT_COUPON 65316, DONATE_TEST_CARD 65317.
     */
    int SELECT_COMPREHENSIVE_COUPON = 65312;
}
