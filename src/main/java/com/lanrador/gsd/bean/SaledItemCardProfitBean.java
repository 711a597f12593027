/*
 * Carries a status code, a message and a payload of totalAmount plus an itemList page. The page
 * has an int total beside a list of card rows (id, name, type, price), so a row is reached as
 * data.itemList.data.get(i).
 */
package com.lanrador.gsd.bean;

import java.util.List;

/**
 * 销售关联卡收益详情bean
 */

public class SaledItemCardProfitBean {

    public String code;
    public DataBeanX data;
    public String message;

    public static class DataBeanX {

        public ItemListBean itemList;
        public String totalAmount;

        public static class ItemListBean {

            public int total;
            public List<DataBean> data;

            public static class DataBean {

                public String cardId;
                public String cardName;
                public String cardType;
                public String price;

            }
        }
    }
}
