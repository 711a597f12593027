/*
 * Wraps a status code, a message and a payload of new and old customer counts as ints. It also has
 * per-shop rows whose registerCount is a String, which must be parsed before it can be summed.
 */
package com.lanrador.gsd.bean;

import java.util.List;

/**
 * 店注册比例
 */
public class StoreRegistBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int newCustomerCount;
        public int oldCustomerCount;
        public List<ShopCountlistBean> shopCountlist;

        public static class ShopCountlistBean {

            public String registerCount;
            public String shopId;
            public String shopName;
        }
    }
}
