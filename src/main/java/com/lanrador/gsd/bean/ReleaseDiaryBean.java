/*
 * Carries a status code, a message and a list of diary entries, each with counters, author and
 * item details and a list of images. Only the entry and image classes implement Parcelable, so
 * single entries or lists of them can go into a Parcel, but the outer response cannot. Each entry
 * writes its fields and then its image list through writeTypedList. Its Parcel constructor reads
 * them back in the same order and rebuilds the images through DiaryImageListBean.CREATOR.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发表日记返回的实体
 */

public class ReleaseDiaryBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Parcelable {

        public String browseCount;
        public String categoryId;
        public String categoryName;
        public String commentCount;
        public String concernedStatus;
        public String content;
        public String createDateStr;
        public String deleted;
        public String diaryId;
        public int favoriteCount;
        public int favoriteStatus;
        public String headimgUrl;
        public int itemId;
        public String nickname;
        public String itemName;
        public String shopId;
        public String status;
        public String type;
        public int wuId;
        public List<DiaryImageListBean> diaryImageList;

        /**
         * Lets an entry be built without a Parcel; Strings and lists start null and ints start at
         * 0.
         */
        public DataBean() {
        }

        /**
         * Reads Strings and ints in exactly the order writeToParcel writes them. The four ints
         * favoriteCount, favoriteStatus, itemId and wuId must be read with readInt at their own
         * positions, or every later field is misread.
         */
        protected DataBean(Parcel in) {
            browseCount = in.readString();
            categoryId = in.readString();
            categoryName = in.readString();
            commentCount = in.readString();
            concernedStatus = in.readString();
            content = in.readString();
            createDateStr = in.readString();
            deleted = in.readString();
            diaryId = in.readString();
            favoriteCount = in.readInt();
            favoriteStatus = in.readInt();
            headimgUrl = in.readString();
            itemId = in.readInt();
            nickname = in.readString();
            itemName = in.readString();
            shopId = in.readString();
            status = in.readString();
            type = in.readString();
            wuId = in.readInt();
            // createTypedArrayList returns null when a null list was written, so diaryImageList
            // can be null after a round trip, while an empty list comes back empty.
            diaryImageList = in.createTypedArrayList(DiaryImageListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(browseCount);
            dest.writeString(categoryId);
            dest.writeString(categoryName);
            dest.writeString(commentCount);
            dest.writeString(concernedStatus);
            dest.writeString(content);
            dest.writeString(createDateStr);
            dest.writeString(deleted);
            dest.writeString(diaryId);
            dest.writeInt(favoriteCount);
            dest.writeInt(favoriteStatus);
            dest.writeString(headimgUrl);
            dest.writeInt(itemId);
            dest.writeString(nickname);
            dest.writeString(itemName);
            dest.writeString(shopId);
            dest.writeString(status);
            dest.writeString(type);
            dest.writeInt(wuId);
            // writeTypedList writes a count and then each image's fields in place, without class
            // names, which is why the reader must be given the element CREATOR.
            dest.writeTypedList(diaryImageList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public static class DiaryImageListBean implements Parcelable {

            public int diaryId;
            public int imageId;
            public String imageUrl;

            public DiaryImageListBean() {
            }

            /**
             * Mirrors writeToParcel: two ints, then the URL string.
             */
            protected DiaryImageListBean(Parcel in) {
                diaryId = in.readInt();
                imageId = in.readInt();
                imageUrl = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(diaryId);
                dest.writeInt(imageId);
                dest.writeString(imageUrl);
            }

            @Override
            public int describeContents() {
                return 0;
            }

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
        }
    }
}
