/*
 * Holds a list of cards, each with a type, amount, counts, expiry and dates, plus item lines that
 * pair an item's id and name with its price, discount price and counts.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class ComprehensiveCardBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String type;
        public String amount;
        public String remainCount;
        public String compCount;
        public int actualPaymentAmount;
        public String uccId;
        public String deleted;
        public String expirationDate;
        public String expirationDateStr;
        public String createDateStr;
        /**
         * Dates come in two forms: createDate and lastUpdateDate as longs, and createDateStr,
         * expirationDate and expirationDateStr as strings; an unset long reads as 0 rather than
         * null.
         */
        public long createDate;
        public long lastUpdateDate;
        public String compName;
        public int compId;
        public List<ComprehensiveCardItemListBean> comprehensiveCardItemList;

        public static class ComprehensiveCardItemListBean {

            public String ciId;
            public String itemDiscountPrice;
            public String itemCount;
            public String deleted;
            public String itemPrice;
            public ItemVOBean itemVO;
            public String remainCount;

            public static class ItemVOBean {

                public int itemId;
                public String name;
            }
        }
    }
}
