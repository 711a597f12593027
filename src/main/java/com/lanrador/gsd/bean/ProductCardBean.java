/*
 * Wraps a status code, a message and one product card record whose ids, amounts, discount, dates
 * and deleted flag are all Strings. createDate comes both raw and as createDateStr, while the last
 * update has only the Str form.
 */
package com.lanrador.gsd.bean;

public class ProductCardBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String pcId;
        public String customerId;
        public String name;
        public String amount;
        public String discount;
        public String createDate;
        public String createDateStr;
        public String createUser;
        public String lastUpdateDateStr;
        public String lastUpdateUser;
        public String totalAmount;
        public String deleted;

    }
}
