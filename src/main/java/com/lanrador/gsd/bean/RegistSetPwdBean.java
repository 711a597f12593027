/*
 * Wraps a code, a message and a payload of an int couponCount and a type String.
 */
package com.lanrador.gsd.bean;

public class RegistSetPwdBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int couponCount;
        public String type;

    }
}
