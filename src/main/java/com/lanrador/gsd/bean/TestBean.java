/*
 * Holds an int code, msg, line and flag over a list of DataBean entries, each with String fields
 * and a nested InfoBean list whose price stays a String.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class TestBean {

    public int code;
    public String msg;
    public int line;
    public boolean flag;
    public List<DataBean> data;

    public static class DataBean {

        public String out;
        public String in;
        public String point;
        public String time;
        public List<InfoBean> info;

        public static class InfoBean {

            public String type;
            public String price;
            public String name;
            public String time;
        }
    }
}
