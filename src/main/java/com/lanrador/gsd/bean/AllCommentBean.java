/*
 * Response wrapper for a comment list: code and message, plus a data block holding a total and the
 * list of comment entries. Each entry carries a nested item object and a nested shop object. Most
 * String fields start as an empty string rather than null when built with the default constructor.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class AllCommentBean {

    public String code;
    public String message;
    public DataBeanX data;

    /**
     * Inner data block; DataBeanX wraps the DataBean list so the response reads as data.data.
     */
    public static class DataBeanX {

        public int total;
        public List<DataBean> data;

        public static class DataBean {
            /**
             * commentLabel :
             * commentUser :
             * content :
             * createDate :     发表时间
             * deleted :
             * headimgUrl :     评论人头像
             * itemVO	项目实体
             * shopScore :	店铺评分
             * shopVO	店铺VO
             * status :	是否删除商品评论
             * commentId :   评论id
             * itemScore :    项目评分
             */

            public String commentLabel = "";
            public String commentUser = "";
            public String content = "";
            public String createDate = "";
            public String deleted = "";
            public String headimgUrl = "";
            public int commentId;
            public ItemVOBean itemVO;
            public int shopScore;
            /**
             * itemScore is held as a String, while shopScore is an int.
             */
            public String itemScore = "";
            public String status = "";
            public ShopVOBean shopVO;

            public static class ItemVOBean {
                public String name = "";

                public int itemId;
            }

            public static class ShopVOBean {


                public int shopId;

                public String deleted = "";
            }
        }
    }
}
