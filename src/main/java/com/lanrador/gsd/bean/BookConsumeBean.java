package com.lanrador.gsd.bean;

import java.util.List;

public class BookConsumeBean {

    public String code;
    public String message;
    public DataBean data;

    /**
     * The two flow amounts start as "". performanceList and totalList have no default and stay
     * null if never set.
     */
    public static class DataBean {
        /**
         * onlineAmount :  在线客流
         * offlineAmount : 线下客流
         */

        public String onlineAmount = "";
        public String offlineAmount = "";
        public List<PerformanceListBean> performanceList;
        public List<String> totalList;

        public static class PerformanceListBean {
            /**
             * itemId	string	项目id
             itemName	string	项目名称
             amount	string	预约客流
             noteType	string	短信是否发送
             type	string	预约类型
             shopName	string	门店名称
             deleted	string	是否删除
             */

            public String amount = "";
            /**
             * All fields start as "" so they are non-null when left unset.
             */
            public String deleted = "";
            public String itemId = "";
            public String itemName = "";
            public String noteType = "";
            public String type = "";
            public String shopName = "";
        }
    }
}
