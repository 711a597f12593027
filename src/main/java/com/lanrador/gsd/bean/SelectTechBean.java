/*
 * Carries a status code, a message and a list of technicians, each with contact and shop details
 * and the list of items linked to them.
 */
package com.lanrador.gsd.bean;

import java.util.List;

/**
 * 选择技师实体
 */

public class SelectTechBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String address;
        public String create_Date;
        public String deleted;
        public String description;
        public String jobNo;
        public String name;
        public String nickName;
        public String phone;
        public String pictureUrl;
        public String shopId;
        public String techId;
        /**
         * Starts false for each technician; nothing in this class sets it.
         */
        public boolean isSelect;
        public List<ItemListBean> itemList;

        public static class ItemListBean {

            public String deleted;
            public int itemId;
            public String itemName;
            public String itemTypeName;
            public String parentTypeName;

        }
    }
}
