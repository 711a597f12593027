/*
 * Holds a status code, a message and a list of selectable cards with their ids, item, amounts,
 * expiry and payment type, mostly as Strings.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class SelectMianCardResult {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {
        public String flag;
        public String cardId;
        public String upcId;
        public int itemId;
        public String itemName;

        public String givenAmount;
        public String a_amount;
        public String b_amount;
        public String rechargeableAmount;
        /**
         * Starts as "1" rather than null, so a card whose discount is never assigned still carries
         * a parseable value.
         */
        public String rechargeableDiscount = "1";
        public String expirationDateStr;

        public String compName;

        public String itemIds;
        public String paymentType;
    }
}
