/*
 * Carries a status code, a message and a list of per-shop rows with item and product sales amounts
 * and member and non-member reservation counts, all Strings.
 */
package com.lanrador.gsd.bean;

import java.util.List;

/**
 * 预约的项目详情
 */

public class SubscribeDetailItem {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String itemSalesAmount;//项目销售额
        public String memberReservations;//会员
        public String nonMemberReservations;
        public String productSalesAmount;//产品销售额
        public String shopName;

    }
}
