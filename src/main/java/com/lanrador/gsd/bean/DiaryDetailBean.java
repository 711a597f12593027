/*
 * Holds a reply with one diary's details: text, author, status, counts and image list. Only the
 * image entries implement Parcelable, so an image list can go into a Bundle or Intent, while
 * DataBean itself is not Parcelable.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiaryDetailBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public int categoryId;
        public String content;
        public String createDate;
        public String deleted;
        public String diaryId;
        /**
         * Starts as an empty string rather than null, as do nickname and the three count strings
         * below.
         */
        public String headimgUrl="";
        public String itemId;
        public String nickname="";
        public int shopId;
        public String status;
        public String type;
        public int wuId;
        public String browseCount="";
        public String commentCount="";
        public String favoriteCount="";
        public String concernedStatus;//关注状态
        public String favoriteStatus;//收藏状态
        /**
         * Image entries store diaryId as an int, whereas DataBean stores diaryId as a String.
         */
        public List<DiaryImageListBean> diaryImageList;

        public static class DiaryImageListBean implements Parcelable {
            public int diaryId;
            public int imageId;
            public String imageUrl;

            public DiaryImageListBean() {
            }

            /**
             * Reads diaryId, imageId and imageUrl in the order writeToParcel writes them; changing
             * one side without the other misaligns the fields.
             */
            protected DiaryImageListBean(Parcel in) {
                diaryId = in.readInt();
                imageId = in.readInt();
                imageUrl = in.readString();
            }


            /**
             * Parcelable factory; newArray gives an array of nulls of the requested size.
             */
            public static final Creator<DiaryImageListBean> CREATOR = new Creator<DiaryImageListBean>() {
                @Override
                public DiaryImageListBean createFromParcel(Parcel in) {
                    return new DiaryImageListBean(in);
                }

                @Override
                public DiaryImageListBean[] newArray(int size) {
                    return new DiaryImageListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(this.diaryId);
                parcel.writeInt(this.imageId);
                parcel.writeString(this.imageUrl);
            }
        }
    }

}
