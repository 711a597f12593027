/*
 * Holds a consumption history reply: six string totals for expend, presale and percent figures,
 * followed by per-shop rows with note type, presale, expend, shop totals and item.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class HistoryConsumBean {

    public String code;
    public String message;
    public DataBeanX data;

    public static class DataBeanX {

        public String expendTotal;
        public String presaleTotal;
        public String productPresaleTotal;
        public String productExpendTotal;
        public String productPercentTotal;
        public String saleExpendPercentTotal;
        public List<DataBean> data;

        public static class DataBean {

            public String noteType;
            public String presale;
            public String shopName;
            public String expend;
            public String shopExpendTotal;
            public String shopPercentTotal;
            /**
             * itemId is the only numeric field in a row; every amount is a string.
             */
            public int itemId;
            public String itemName;
            public String deleted;

        }
    }
}
