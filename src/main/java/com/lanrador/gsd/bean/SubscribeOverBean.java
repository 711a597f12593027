/*
 * Holds a status code, a message and one finished reservation's customer, order id, payment
 * fields, item names and signature time, all as Strings.
 */
package com.lanrador.gsd.bean;

/**
 * 预约结束返回bean
 */

public class SubscribeOverBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String customerName;
        public String customerPhone;
        public String orderId;
        public String paymentType;
        public String payType;
        public String itemNames;
        public String signatureTime;
    }
}
