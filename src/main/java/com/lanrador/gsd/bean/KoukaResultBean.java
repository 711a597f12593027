/*
 * Holds the result of a Kouka call: record id, customer and item details, the deducted lines, and
 * per-type expend and record lists. Three lists are typed here, list, rechargeableCardRecordList
 * and rcExpendList, while the other expend and record lists use a wildcard element type.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class KoukaResultBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int cbrId;
        public String customerId;
        public String itemIds;
        public String itemNames;
        public String priceCardvo;
        public String buttoncardvo;
        public String noteDesc;
        public List<ListBean> list;
        public String wxUid;
        public String shopId;
        /**
         * Wildcard lists name no element type, so any reader must cast each element itself.
         */
        public List<?> tcExpendList;
        public List<?> ecExpendList;
        public List<?> pcExpendList;
        public List<?> cccExpendList;
        public List<?> ccExpendList;
        public List<?> priceCardRecordList;
        public List<?> comprehensiveCardRecordList;
        public List<RechargeableCardRecordListBean> rechargeableCardRecordList;
        public List<?> treatmentCardRecordList;
        public List<?> comprehensiveCountCardRecordList;
        public List<?> userExperienceCardList;
        public List<RcExpendListBean> rcExpendList;

        /**
         * One deducted line; buckCardAmount is a double here, whereas DeductCardBean and KoukaInfo
         * keep it as a string.
         */
        public static class ListBean {

            public String itemName;
            public int techId;
            public String cardType;
            public int cardId;
            public int itemId;
            public String paymentType;
            public double buckCardAmount;
            public int userCardId;
            public String flag;
        }


        /**
         * Same fields and types as RcExpendListBean, yet a separate class, so an instance of one
         * cannot stand in for the other.
         */
        public static class RechargeableCardRecordListBean {

            public String deleted;
            public int rcId;
            public String recordDesc;
            public int techId;
            public String type;
            public int itemId;
            public int wxUid;
            public double expenseAmount;
            public double rechargeableAmount;
            /**
             * givenAmount is an int while the other two amounts are doubles.
             */
            public int givenAmount;
            public int shopId;
        }

        public static class RcExpendListBean {

            public String deleted;
            public int rcId;
            public String recordDesc;
            public int techId;
            public String type;
            public int itemId;
            public int wxUid;
            public double expenseAmount;
            public double rechargeableAmount;
            public int givenAmount;
            public int shopId;
        }
    }
}
