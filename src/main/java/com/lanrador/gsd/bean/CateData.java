/*
 * Holds a category response: a code, a message and a list of top-level categories, each carrying
 * its own list of second-level categories. Both category levels implement Parcelable, so a
 * category can be flattened into a Parcel and rebuilt. Each writer and its reading constructor
 * must handle fields in the same order, because a Parcel stores values by position, not by name.
 * The top-level writer hands the nested list to the second-level writer, and the top-level reader
 * rebuilds that list through the second-level CREATOR.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CateData {

    public String code;
    public String message;
    public List<DataBean> data;

    /**
     * A top-level category; isSelect is its only non-string field and travels through the parcel
     * as a single byte after the nested list.
     */
    public static class DataBean implements Parcelable {

        public String deleted;
        public String imgUrl;
        public String mainImgUrl;
        public String parentTypeId;
        public String sortNo;
        public String typeId;
        public String typeName;
        public boolean isSelect;
        public List<ItemTypeTwoLevelBean> itemTypeTwoLevel;

        /**
         * Reads seven strings, then the typed list, then the flag, mirroring writeToParcel; a new
         * field needs its read and its write at the same position in both methods, or every later
         * value lands in the wrong member.
         */
        protected DataBean(Parcel in) {
            deleted = in.readString();
            imgUrl = in.readString();
            mainImgUrl = in.readString();
            parentTypeId = in.readString();
            sortNo = in.readString();
            typeId = in.readString();
            typeName = in.readString();
            itemTypeTwoLevel = in.createTypedArrayList(ItemTypeTwoLevelBean.CREATOR);
            // A boolean is stored as a byte: true is written as 1 and reads back as 1 != 0, which
            // is true, while false is written as 0 and reads back as false.
            isSelect=in.readByte()!=0;
        }

        /**
         * Parcel readers call createFromParcel to rebuild a category and newArray when they need a
         * typed array to fill.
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

        public DataBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(deleted);
            parcel.writeString(imgUrl);
            parcel.writeString(mainImgUrl);
            parcel.writeString(parentTypeId);
            parcel.writeString(sortNo);
            parcel.writeString(typeId);
            parcel.writeString(typeName);
            // writeTypedList records the list size and then each element through
            // ItemTypeTwoLevelBean.writeToParcel, which createTypedArrayList in the constructor
            // reverses; a null list comes back as null.
            parcel.writeTypedList(itemTypeTwoLevel);
            parcel.writeByte((byte)(isSelect?1:0));
        }

        public static class ItemTypeTwoLevelBean implements Parcelable {

            public String deleted;
            public String imgUrl;
            public String parentTypeId;
            public String sortNo;
            public String typeId;
            public String typeName;

            /**
             * Reads its six strings in the same order that writeToParcel writes them.
             */
            protected ItemTypeTwoLevelBean(Parcel in) {
                deleted = in.readString();
                imgUrl = in.readString();
                parentTypeId = in.readString();
                sortNo = in.readString();
                typeId = in.readString();
                typeName = in.readString();
            }

            public static final Creator<ItemTypeTwoLevelBean> CREATOR = new Creator<ItemTypeTwoLevelBean>() {
                @Override
                public ItemTypeTwoLevelBean createFromParcel(Parcel in) {
                    return new ItemTypeTwoLevelBean(in);
                }

                @Override
                public ItemTypeTwoLevelBean[] newArray(int size) {
                    return new ItemTypeTwoLevelBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(deleted);
                parcel.writeString(imgUrl);
                parcel.writeString(parentTypeId);
                parcel.writeString(sortNo);
                parcel.writeString(typeId);
                parcel.writeString(typeName);
            }
        }
    }
}
