/*
 * Holds counts for several card and coupon kinds, each kept as a string that must be parsed before
 * use as a number.
 */
package com.lanrador.gsd.bean;

public class CouponNumBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String itemCardCount;
        public String productCardCount;
        public String priceCardCount;
        public String couponCount;
        public String compCardCount;
        public String compCountCount;
        public String treatmentCardCount;
    }
}
