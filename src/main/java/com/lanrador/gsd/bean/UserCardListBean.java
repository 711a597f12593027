/*
 * Holds a count and a list of user card entries in a code/message envelope. DataBeanX is the outer
 * data object, and its inner DataBean list holds the entries, each nesting a CustomerVOBean and a
 * CardVOBean.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class UserCardListBean {

    public String code;
    public DataBeanX data;
    public String message;

    public static class DataBeanX {

        /**
         * total is its own field, not computed from data, so it can differ from data.size().
         */
        public int total;
        public List<DataBean> data;

        public static class DataBean {

            public String ucId;
            public int wxUid;
            public CustomerVOBean customerVO;
            public CardVOBean cardVO;
            public String itemContent;
            public String actualPaymentAmount;
            /**
             * Each date is held twice, as a long and as a String; nothing links the pair, so
             * setting one leaves the other unchanged.
             */
            public long createDate;
            public String createDateStr;
            public long expirationDate;
            public String expirationDateStr;
            public String paymentType;
            public double remainPaymentAmount;
            public double rechargeableDiscount;
            public String deleted;
            public String remark;
            public String remainCounts;
            public String lastUpdateDateStr;
            public long lastUpdateDate;
            public List<?> userCardItemList;

            public static class CustomerVOBean {

                public int customerId;
                public String deleted;
            }

            public static class CardVOBean {

                public int cardId;
                public String cardName;
                public String category;
                public String amount;
                public int validDay;
                public String cardDesc;
                public String cardType;
                public String putaway;
                public String scope;
                public String shopId;
                public String deleted;
            }
        }
    }
}
