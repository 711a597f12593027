package com.lanrador.gsd.bean;

/**
 * 在结账页面选择的充值卡实体类用于回调
 */

public class SelectMianBean {

    //充值卡id
    public String cardId;
    //上门卡
    public String upcId;
    /**
     * 标志 0 充值卡
     * 1 上门
     * -1 没选
     */
    public String preflag = "-1";
    //几
    public String a_amount;
    //送
    public String b_amount;

    /**
     * flag has no default and is null until set, unlike preflag.
     */
    public String flag;
}
