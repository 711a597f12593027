/*
 * Bill response: data gives a date and a total amount, plus a list of amounts with their own
 * dates, all kept as Strings.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class BillRecord {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String dateTime;
        public String totalAmount;
        public List<ListBean> list;

        public static class ListBean {

            public String amount;
            public String dateTime;
        }
    }
}
