/*
 * Flat card line in which every value is a String, including counts, discount and ids.
 */
package com.lanrador.gsd.bean;

public class CphJsonBean {

    public String uciId;
    public String buckCount;
    public String cardType;
    public String paymentType;
    public String itemId;
    public String ucId;
    public String cardName;
    public String rechargeableDiscount;
    public String rechargeableType;
    public String itemCategory;
}
