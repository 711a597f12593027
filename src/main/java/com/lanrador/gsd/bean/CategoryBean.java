/*
 * Holds a category list as plain public fields: each category has an id, a name, a selection flag
 * and its products, and each product has an id, a name and an image.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class CategoryBean {

    public int code;
    public String msg;
    public boolean flag;
    public int line;
    public List<DataBean> data;

    public static class DataBean {
        public boolean isSelect;
        public String id;
        public String name;
        public List<ProductsBean> products;

        public static class ProductsBean {

            public String id;
            public String name;
            public String img;
        }
    }
}
