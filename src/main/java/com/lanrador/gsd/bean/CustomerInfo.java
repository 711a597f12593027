/*
 * Holds a reply with a customer record plus prestoreAmount, expenseAmount and scale as strings.
 * The customer record keeps birthday and its create and update times as longs, current
 * rechargeable and given amounts as strings, and totalAmount and totalIntefral as doubles.
 */
package com.lanrador.gsd.bean;

public class CustomerInfo {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public CustomerVOBean customerVO;
        public String prestoreAmount;
        public String expenseAmount;
        public String scale;

        public static class CustomerVOBean {

            public String deleted;
            public int customerId;
            public int shopId;
            public String shopName;
            public String customerName;
            public String phone;
            public long birthday;
            public String interests;
            public int type;
            public String currRechargeableAmount;
            public String currGivenAmount;
            public double totalAmount;
            public double totalIntefral;
            public long createDate;
            public long lastUpdateDate;
        }
    }
}
