/*
 * Holds a status code, a message and one set of sales statistics split three ways: by item, by
 * product and in total. Each group has online and offline amounts and percentage shares. Every
 * value is a String, so any sum or comparison needs parsing first.
 */
package com.lanrador.gsd.bean;

/**
 * 销售统计
 */

public class SaleStatisticsBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String dayAverageConsumptionAmount;//日均消费金额
        public String dayAverageSalesAmount;
        public String itemCount;//项目数
        public String itemOfflineSalesAmount;//销售总额
        public String itemOfflineSalesAmountPercent;//销售占比(离线)
        public String itemOnlineSalesAmount;//销售总额
        public String itemOnlineSalesAmountPercent;//销售占比(在线)
        public String itemSalesAmount;//项目销售总额
        public String itemTotalPrice;//项目总计
        public String prodcutOfflineSalesAmount;//销售总额(离线)
        public String productCount;//商品数
        public String productOfflineSalesAmountPercent;//销售占比(离线)
        public String productOnlineSalesAmount;//销售总额(在线)
        public String productOnlineSalesAmountPercent;//销售占比(在线)
        public String productSalesAmount;//商品销售总额
        public String productTotalPrice;//商品总计
        public String totalCount;
        public String totalOfflineSalesAmount;
        public String totalOfflineSalesAmountPercent;
        public String totalOnlineSalesAmount;
        public String totalOnlineSalesAmountPercent;
        public String totalPrice;
        public String totalSalesAmount;
    }
}
