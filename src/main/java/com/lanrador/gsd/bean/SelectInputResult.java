/*
 * Has the same card selection fields as SelectCouponResult, except that buckCardAmount and flag
 * are Strings, which stay null until assigned and need parsing. The other amounts and itemPrice
 * are doubles starting at 0.
 */
package com.lanrador.gsd.bean;

public class SelectInputResult {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String rcId;
        public String A_buckCardAmount;
        public String B_buckCardAmount;
        public String buckCardAmount;
        public double rechargeableAmount;

        public double givenAmount;
        public String flag;
        public String itemId;
        public double itemPrice;

    }
}
