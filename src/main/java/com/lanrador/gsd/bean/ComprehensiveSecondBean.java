/*
 * Holds a list of cards with a type, description, counts, payment amount and dates, each with item
 * lines that refer to an item by id and name.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class ComprehensiveSecondBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String compName;
        public int compId;
        public String type;
        public String compDesc;
        /**
         * remainCount is an int and actualPaymentAmount a double here, so unset values read as 0
         * and 0.0 rather than null, while compCount and amount stay strings.
         */
        public int remainCount;
        public String deleted;
        public double actualPaymentAmount;
        public String amount;
        public long createDate;
        public String createDateStr;
        public String expirationDate;
        public String expirationDateStr;
        public String ucccId;
        public String compCount;
        public List<ComprehensiveCardItemListBean> comprehensiveCardItemList;

        public static class ComprehensiveCardItemListBean {

            public ItemVOBean itemVO;
            public String deleted;
            public int ciId;

            public static class ItemVOBean {

                public int itemId;
                public String name;
            }
        }
    }
}
