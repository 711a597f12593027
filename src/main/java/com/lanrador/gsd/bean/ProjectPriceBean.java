/*
 * Pairs a price and a name set in the constructor with a num count that stays null until setNum is
 * called.
 */
package com.lanrador.gsd.bean;

public class ProjectPriceBean {

    //总金额
    public String price;
    //份数
    public String num;

    public String name;

    public void setNum(String num) {
        this.num = num;
    }

    public ProjectPriceBean(String price, String name) {
        this.price = price;
        this.name = name;
    }

}
