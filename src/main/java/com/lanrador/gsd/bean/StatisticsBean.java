/*
 * Holds a status code, a message and a payload of totals (overall, product expense, online,
 * offline, expense). It also has a list of rows, each naming an item, shop or technician with its
 * counts.
 */
package com.lanrador.gsd.bean;

import java.util.List;

/**
 * 统计表的
 */

public class StatisticsBean {

    public String code;
    public DataBeanX data;
    public String message;

    /**
     * A nested class may not share the name of a class that encloses it, so this level is called
     * DataBeanX while the rows inside it are DataBean.
     */
    public static class DataBeanX {
        public String total;//总计
        public String productExpendTotal;
        public String offlineAmount;
        public String onlineAmount;
        public String expendTotal;
        public List<DataBean> data;

        public static class DataBean {

            public String deleted;//删除标志
            public String expend;//消费总额

            public String itemCount;//项目数
            public String itemId;//项目id
            public String itemName;//项目名称
            public String noteType;
            public String shopCount;//店数量
            public String shopName;//店名称
            public String techCount;//技师数量
            public String techId;
            public String techName;//技师名称

        }
    }
}
