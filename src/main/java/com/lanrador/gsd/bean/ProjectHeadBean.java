/*
 * Holds a status code, a message and one project record, and lets the whole response be written to
 * and rebuilt from an Android Parcel. The outer writeToParcel writes code, then the nested
 * DataBean through writeParcelable, then message, and the Parcel constructor reads them back in
 * that order. DataBean writes and reads its 27 parcelled String fields in one fixed sequence. Both
 * CREATOR fields are what the platform calls to rebuild instances, and only the outer class has a
 * public no-arg constructor.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectHeadBean implements Parcelable {

    public String code;

    public DataBean data;

    public String message;

    public ProjectHeadBean() {
    }


    public static class DataBean implements Parcelable {

        public String itemId;
        public String type;
        public String itemIds;

        public String name;
        public String oldName;
        public String itemCode;


        public String intro;


        public String desc;


        public String serviceTime;


        public String price;
        public String medicalPrice;
        public String reservationCount;
        public String list;
        public String loginUserId;
        public String itemPictureUrl;
        public String imageUrl;
        public String itemContent;
        public String goodsContent;

        public String itemCommentNum;
        public String isFirst;
        public String itemScore;
        public String integral;
        public String collectionItemStatus;
        public String itemTypeVO;
        public String orderCount;

        public String pictureUrl;
        public String productName;

        /**
         * DataBean's only constructor; it reads fields in exactly the order writeToParcel writes
         * them. That order puts itemCode before oldName, unlike the declaration order, so any
         * added or moved field must be changed at the same position in both methods, or every
         * later field shifts by one slot.
         */
        protected DataBean(Parcel in) {
            itemId = in.readString();
            type = in.readString();
            itemIds = in.readString();
            name = in.readString();
            itemCode = in.readString();
            oldName = in.readString();
            intro = in.readString();
            desc = in.readString();
            serviceTime = in.readString();
            price = in.readString();
            medicalPrice = in.readString();
            reservationCount = in.readString();
            list = in.readString();
            loginUserId = in.readString();
            itemPictureUrl = in.readString();
            imageUrl = in.readString();
            itemContent = in.readString();
            goodsContent = in.readString();
            itemCommentNum = in.readString();
            isFirst = in.readString();
            itemScore = in.readString();
            integral = in.readString();
            collectionItemStatus = in.readString();
            itemTypeVO = in.readString();
            orderCount = in.readString();
            pictureUrl = in.readString();
            productName = in.readString();
        }

        /**
         * Writes every parcelled String, nulls included, in the sequence the Parcel constructor
         * expects; writeString accepts null, and readString returns it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(itemId);
            dest.writeString(type);
            dest.writeString(itemIds);
            dest.writeString(name);
            dest.writeString(itemCode);
            dest.writeString(oldName);
            dest.writeString(intro);
            dest.writeString(desc);
            dest.writeString(serviceTime);
            dest.writeString(price);
            dest.writeString(medicalPrice);
            dest.writeString(reservationCount);
            dest.writeString(list);
            dest.writeString(loginUserId);
            dest.writeString(itemPictureUrl);
            dest.writeString(imageUrl);
            dest.writeString(itemContent);
            dest.writeString(goodsContent);
            dest.writeString(itemCommentNum);
            dest.writeString(isFirst);
            dest.writeString(itemScore);
            dest.writeString(integral);
            dest.writeString(collectionItemStatus);
            dest.writeString(itemTypeVO);
            dest.writeString(orderCount);
            dest.writeString(pictureUrl);
            dest.writeString(productName);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Called by readParcelable and the typed-array helpers to rebuild a DataBean from a Parcel
         * or to allocate an array of them.
         */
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

        // not parcelled
        public String defaultReservationCount;
    }

    /**
     * Reads code, data and message in write order. readParcelable gets DataBean's class loader so
     * the class name that writeParcelable stored can be resolved, and a data value written as null
     * comes back as null.
     */
    protected ProjectHeadBean(Parcel in) {
        code = in.readString();
        data = in.readParcelable(DataBean.class.getClassLoader());
        message = in.readString();
    }

    public static final Creator<ProjectHeadBean> CREATOR = new Creator<ProjectHeadBean>() {
        @Override
        public ProjectHeadBean createFromParcel(Parcel in) {
            return new ProjectHeadBean(in);
        }

        @Override
        public ProjectHeadBean[] newArray(int size) {
            return new ProjectHeadBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // writeParcelable stores the object's class name before its fields, and readParcelable
        // needs that name to locate DataBean.CREATOR.
        dest.writeParcelable(data, flags);
        dest.writeString(message);
    }
}
