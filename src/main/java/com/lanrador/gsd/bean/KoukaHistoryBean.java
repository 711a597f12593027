/*
 * Holds a list of Kouka records, each with an amount, operator, description, item ids, a string
 * create date and the customer's name, phone and id.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class KoukaHistoryBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String deleted;
        public String createDate;
        public String cbrId;
        public String amount;
        public String operator;
        public String cbrDesc;
        public String itemIds;
        public CustomerVOBean customerVO;

        public static class CustomerVOBean {

            public String deleted;
            public String customerName;
            public String phone;
            public int customerId;
        }
    }
}
