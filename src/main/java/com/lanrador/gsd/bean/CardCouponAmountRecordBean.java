/*
 * Response wrapper whose data holds a total amount and a consumed amount as Strings.
 */
package com.lanrador.gsd.bean;

public class CardCouponAmountRecordBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String totalAmount;
        public String consumeAmount;
    }
}
