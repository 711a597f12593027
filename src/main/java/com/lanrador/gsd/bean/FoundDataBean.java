/*
 * Holds a reply listing discovery posts, each with author, counts, category, type and a list of
 * image entries, plus an isSelect boolean that starts false.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class FoundDataBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String headimgUrl;
        public String diaryId;
        public String nickname;
        public String status;
        public String commentCount;
        public String browseCount;
        public String content;
        public String createDateStr;
        public String verifytimeStr;
        public String deleted;
        public String shopId;
        public int itemId;
        public int wuId;
        public String categoryId;
        public boolean isSelect;
        /**
         * 类型 1、项目风采 2、创业故事 3、卫生创优
         */
        public String type="";
        public String categoryName;
        //收藏/关注状态 1.是 0.否
        public int favoriteCount;
        public int concernedStatus;
        public int favoriteStatus;

        /**
         * These image entries are plain fields and not Parcelable, unlike the image type in
         * DiaryDetailBean.
         */
        public List<DiaryImageListBean> diaryImageList;

        public static class DiaryImageListBean {
            public String imageUrl;
            public int imageId;
            public int diaryId;
        }
    }
}
