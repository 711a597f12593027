/*
 * Holds a reply with a customer's name, phone and creation time, the time kept as a long.
 */
package com.lanrador.gsd.bean;

public class CustomerInfoBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String customerName;
        public String customerPhone;
        public long createDate;
    }
}
