/*
 * Holds a reply whose only payload is the totalIntefral string.
 */
package com.lanrador.gsd.bean;

public class PointBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String totalIntefral;
    }
}
