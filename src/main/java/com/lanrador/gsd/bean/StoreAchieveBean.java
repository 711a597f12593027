/*
 * Pairs one store name with its profit, both as Strings.
 */
package com.lanrador.gsd.bean;

public class StoreAchieveBean {
    public String name;
    public String profit;
}
