/*
 * Holds a list of goods, each with id, product number and total, type and type name, name, image
 * URL, integral, pay amount, valid days and audit fields, every value a string.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class PointGoodsBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String deleted;
        public String goodsId;
        public String productNumber;
        public String type;
        public String productName;
        public String imageUrl;
        public String integral;
        public String typeName;
        public String payAmount;
        public String validDay;
        public String productNumberTotal;
        public String createDate;
        public String lastUpdateDate;
        public String createUser;
        public String lastUpdateUser;
    }
}
