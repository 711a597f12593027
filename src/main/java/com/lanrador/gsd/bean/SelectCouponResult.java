/*
 * Carries a status code, a message and one card selection result. Unlike SelectInputResult,
 * buckCardAmount here is a double and flag is an int, so both read as 0 until assigned.
 */
package com.lanrador.gsd.bean;

public class SelectCouponResult {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String rcId;
        public String A_buckCardAmount;
        public String B_buckCardAmount;
        public double buckCardAmount;
        public double rechargeableAmount;
        public double givenAmount;
        public int flag;
        public String itemId;
        public double itemPrice;

    }
}
