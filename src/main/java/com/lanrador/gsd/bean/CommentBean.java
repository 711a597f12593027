/*
 * Holds a list of comments as plain public fields, each with its author, score, label, content and
 * the item and shop it refers to.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class CommentBean {

    public String message;
    public String code;
    public List<DataBean> data;

    public static class DataBean {

        /**
         * Most string fields start as empty strings, so unset values read as "" rather than null;
         * createUser has no initializer and starts null, as do itemVO and shopVO.
         */
        public String commentId="";
        public String commentTime="";
        public String content="";
        public String createUser;
        public String commentLabel="";
        public String commentUser="";
        public String deleted="";
        public String itemScore="";
        public String headimgUrl= "";
        public ItemVOBean itemVO;
        public ShopVOBean shopVO;

        public static class ItemVOBean {

            public String itemId="";
            public String name="";
        }

        public static class ShopVOBean {

            public String deleted="";
            public String name="";
            public String phone="";
            public String shopId="";
        }
    }
}
