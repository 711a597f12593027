/*
 * Holds registration chart data: separate string lists for dates, totals and two lines, plus a
 * ratio list whose entries pair a value with a status.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class CustomerRegistData {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<String> dateList;
        public List<String> totalList;
        public List<String> redLineList;
        public List<String> blueLineList;
        public List<RatioListBean> ratioList;

        public static class RatioListBean {

            public String value;
            public String status;
        }
    }
}
