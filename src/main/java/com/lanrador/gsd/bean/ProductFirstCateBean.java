/*
 * Carries a status code, a message and a list of first-level product categories, each with its own
 * list of second-level categories. Both levels have an isSelect flag that is false until something
 * assigns it.
 */
package com.lanrador.gsd.bean;

import java.util.List;

/**
 * 商品一级的实体类
 */

public class ProductFirstCateBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int typeId;
        public int parentTypeId;
        public String typeName;
        public String deleted;
        public String mainImgUrl;
        public String imgUrl;
        public int sortNo;
        public boolean isSelect;
        public List<ProductTypeTwoLevelBean> productTypeTwoLevel;

        public static class ProductTypeTwoLevelBean {

            /**
             * typeId is a String at this level but an int one level up, while parentTypeId stays
             * an int, so matching a child to its parent by typeId needs a conversion.
             */
            public String typeId;
            public int parentTypeId;
            public String typeName;
            public String deleted;
            public String imgUrl;
            public int sortNo;
            public boolean isSelect;

        }
    }
}
