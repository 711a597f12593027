/*
 * Wraps a status code, a message and a payload of one totalAmount and a list of per-item rows,
 * each with an id, a name and that item's total, all Strings.
 */
package com.lanrador.gsd.bean;

import java.util.List;

/**
 * 销售项目的数据
 */

public class SaledItemDetail {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String totalAmount;
        public List<ItemListBean> itemList;

        public static class ItemListBean {

            public String itemId;
            public String itemName;
            public String itemTotalAmount;

        }
    }
}
