/*
 * Holds month registration chart data in the same field layout as CustomerRegistData, but with its
 * own nested types, so an instance of one cannot be assigned to the other without copying field by
 * field.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class CustomerRegistMonthData {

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
