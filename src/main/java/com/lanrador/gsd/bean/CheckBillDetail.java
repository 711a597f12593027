/*
 * Holds a bill detail with two totals and two lists, one of products and one of items, whose
 * entries share the same four fields: a time, an amount, a numeric itemId and a name.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class CheckBillDetail {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        /**
         * Both totals are strings, so any arithmetic on them needs parsing first.
         */
        public String itemTotalAmount;
        public String productTotalAmount;
        public List<ProductListBean> productList;
        public List<ItemListBean> itemList;

        public static class ProductListBean {

            public String dateTime;
            public String amount;
            public int itemId;
            public String itemName;

        }

        public static class ItemListBean {

            public String dateTime;
            public String amount;
            public int itemId;
            public String itemName;

        }
    }
}
