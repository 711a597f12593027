/*
 * Gathers state for one Kouka entry: card fields, cached a and b amounts, technicians with their
 * percent, price, count, project name and a list of card entries.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class KoukaInfo {


    /**
     * Starts as an empty string rather than null.
     */
    public String cardType = "";
    public String paymentType;
    public String ucId;
    public String flag;
    public String rechargeableType;
    public String itemId;
    public String rechargeableDiscount;
    public String cardName;
    public String a_cacheAmount;
    public String b_cacheAmount;
    /**
     * A separate string from techList; nothing here keeps the two in step.
     */
    public String techNames;
    public List<TechBean> techList;
    public String price;
    public String koukaNum;//扣卡数量
    public String projectName;

    public List<CardBean> cardList;

    public static class TechBean {
        public String techId;
        public String techName;
        public String percent;
    }

    public static class CardBean {
        public String itemId;
        public String itemCategory;
        public String cardId;
        public String uciId;
        public String ucId;
        public String cardName;
        public String upcId="";
        /**
         * a_amount and b_amount start as "0" and upcId as empty, so an untouched entry reads as
         * zero amounts rather than null.
         */
        public String a_amount="0";
        public String b_amount="0";
        public String num;
        public String price;
        public String buckCardAmount;//a卡扣款
    }
}
