/*
 * Describes one deduction for an item: card type, buckle type and item count, a single czk entry,
 * lists of bcc and mzk entries, and the technicians with their percent.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class DeductCardBean {

    public String cardType;
    public String itemId;
    public String itemName;
    /**
     * A single object, unlike the three lists that follow.
     */
    public CzkBean czk;
    public List<BccListBean> bccList;
    public List<MzkListBean> mzkList;
    public List<TechListBean> techList;
    public String buckleType;
    public String itemCount;

    public static class CzkBean {

        public String flag;
        public String rcId;
        public String buckCardAmount;
    }

    public static class BccListBean {
        public String itemCategory;
        public String itemId;
        public String buckCardAmount;
        public String buckCount;
        public String cardName;
        public String rechargeableType;
        public String paymentType;
        public String ucId;
        public String rechargeableDiscount;
        public String uciId;
    }

    /**
     * Each entry splits its amount into a_amount and b_amount strings, with its own flag and
     * payment type.
     */
    public static class MzkListBean {
        public String a_amount;
        public String b_amount;
        public String flag;
        public String paymentType;
        public String compName;
        public String upcId;
    }

    /**
     * Both percent and techId are strings here.
     */
    public static class TechListBean {
        public String percent;
        public String techId;
    }
}
