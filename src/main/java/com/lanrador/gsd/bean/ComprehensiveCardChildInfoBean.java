/*
 * Holds one card's detail: its own fields, its shop and a list of item lines, each line naming an
 * item through a nested item object. The payload, the item line and the item object each implement
 * Parcelable, nesting three levels deep. The payload writes the line list with writeTypedList, and
 * each line writes its item through writeParcelable. The readers rebuild them through the matching
 * CREATORs, each reading constructor taking values in the same order its writeToParcel produces
 * them, since the Parcel stores values by position.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ComprehensiveCardChildInfoBean {

    public String code;
    public String message;
    public DataBean data;

    /**
     * Mixes types: dates as longs, user ids and validDay as ints, the rest as strings; each is
     * written and read with the call for its own type, so changing a field's type means changing
     * both calls.
     */
    public static class DataBean implements Parcelable {

        public String amount;
        public String compDesc;
        public String compId;
        public String compName;
        public long createDate;
        public int createUser;
        public String createUserName;
        public String deleted;
        public long lastUpdateDate;
        public int lastUpdateUser;
        public String lastUpdateUserName;
        public String type;
        public int validDay;
        public ShopVOBean shopVO;
        public List<ComprehensiveCardItemListBean> comprehensiveCardItemList;

        /**
         * Reads four strings, a long, an int, two strings, a long, an int, two strings, an int and
         * the item list, matching writeToParcel step for step; reading a long where an int was
         * written would misalign every value after it.
         */
        protected DataBean(Parcel in) {
            amount = in.readString();
            compDesc = in.readString();
            compId = in.readString();
            compName = in.readString();
            createDate = in.readLong();
            createUser = in.readInt();
            createUserName = in.readString();
            deleted = in.readString();
            lastUpdateDate = in.readLong();
            lastUpdateUser = in.readInt();
            lastUpdateUserName = in.readString();
            type = in.readString();
            validDay = in.readInt();
            // createTypedArrayList builds the list through ComprehensiveCardItemListBean.CREATOR,
            // one call per element, and returns null when a null list was written.
            comprehensiveCardItemList = in.createTypedArrayList(ComprehensiveCardItemListBean.CREATOR);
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

        /**
         * Lets a payload be built empty and filled field by field, separate from the Parcel
         * constructor.
         */
        public DataBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(amount);
            parcel.writeString(compDesc);
            parcel.writeString(compId);
            parcel.writeString(compName);
            parcel.writeLong(createDate);
            parcel.writeInt(createUser);
            parcel.writeString(createUserName);
            parcel.writeString(deleted);
            parcel.writeLong(lastUpdateDate);
            parcel.writeInt(lastUpdateUser);
            parcel.writeString(lastUpdateUserName);
            parcel.writeString(type);
            parcel.writeInt(validDay);
            // writeTypedList records the size and then writes each line through that line's own
            // writeToParcel.
            parcel.writeTypedList(comprehensiveCardItemList);
        }

        public static class ShopVOBean {

            public String deleted;
            public String name;
            public int shopId;
        }

        /**
         * One item line: prices are doubles and itemCount and ciId are ints, while remainCount
         * stays a string.
         */
        public static class ComprehensiveCardItemListBean implements Parcelable {

            public String deleted;
            public int itemCount;
            public double itemPrice;
            public int ciId;
            public double itemDiscountPrice;
            public ItemVOBean itemVO;
            public String remainCount;

            public ComprehensiveCardItemListBean() {

            }

            /**
             * Reads ciId first even though it is declared later, because writeToParcel writes it
             * first; the two methods must share the parcel order, not the declaration order.
             */
            protected ComprehensiveCardItemListBean(Parcel in) {
                ciId = in.readInt();
                deleted = in.readString();
                itemCount = in.readInt();
                itemDiscountPrice = in.readDouble();
                itemPrice = in.readDouble();
                // readParcelable needs a class loader to find ItemVOBean's CREATOR, so it gets the
                // loader of ItemVOBean itself, and it returns null when a null item was written.
                itemVO = in.readParcelable(ItemVOBean.class.getClassLoader());
                remainCount = in.readString();
            }

            public static final Creator<ComprehensiveCardItemListBean> CREATOR = new Creator<ComprehensiveCardItemListBean>() {
                @Override
                public ComprehensiveCardItemListBean createFromParcel(Parcel in) {
                    return new ComprehensiveCardItemListBean(in);
                }

                @Override
                public ComprehensiveCardItemListBean[] newArray(int size) {
                    return new ComprehensiveCardItemListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(ciId);
                parcel.writeString(deleted);
                parcel.writeInt(itemCount);
                parcel.writeDouble(itemDiscountPrice);
                parcel.writeDouble(itemPrice);
                // writeParcelable stores the item's class name before its fields so the reader can
                // find the CREATOR, and it passes on the flags received here.
                parcel.writeParcelable(itemVO,i);
                parcel.writeString(remainCount);
            }

            /**
             * The innermost level: an int item id and a name, written and read in that order.
             */
            public static class ItemVOBean implements Parcelable {

                public int itemId;
                public String name;

                public ItemVOBean() {

                }

                protected ItemVOBean(Parcel in) {
                    itemId = in.readInt();
                    name = in.readString();
                }

                public static final Creator<ItemVOBean> CREATOR = new Creator<ItemVOBean>() {
                    @Override
                    public ItemVOBean createFromParcel(Parcel in) {
                        return new ItemVOBean(in);
                    }

                    @Override
                    public ItemVOBean[] newArray(int size) {
                        return new ItemVOBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {
                    parcel.writeInt(itemId);
                    parcel.writeString(name);
                }
            }
        }
    }
}
