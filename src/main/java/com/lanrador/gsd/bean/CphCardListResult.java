/*
 * Holds one card's contents: card-level amounts and counts, with item and product variants of
 * several of them, plus a list of item lines and a list of product lines. Item lines implement
 * Parcelable, writing twelve values and reading them back in the same order. Product lines are
 * plain holders.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CphCardListResult {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String actualPaymentAmount;
        public String buckCardAmount;
        public String buckCardAmount_item;
        public String buckCardAmount_product;
        public String cType;
        public String cardType;
        public String remainCount;
        public String remainPaymentAmount;
        public String totalCount;
        public String ucId;
        public String uciId;
        public String uciId_item;
        public String uciId_product;
        /**
         * These four start as "" rather than null, unlike the other strings in this class, so code
         * that reads them before they are set gets an empty string.
         */
        public String remainCount_item="";
        public String remainCount_product="";
        public String totalCount_item="";
        public String totalCount_product="";
        public List<ItemListBean> itemList;
        public List<ProductListBean> productList;

        /**
         * select is a boolean, while select_num beside it is a string, and both are carried
         * through the parcel.
         */
        public static class ItemListBean implements Parcelable {

            public String buckCardAmount;
            public String cardName;
            public String itemCategory;
            public String itemId;
            public String itemName;
            public String num;
            public String remainCount;
            public String totalCount;
            public String uciId;
            public String ucId;
            public String select_num;
            public boolean select;

            /**
             * Lets a line be built empty and filled field by field, apart from the Parcel
             * constructor.
             */
            public ItemListBean() {

            }

            @Override
            public int describeContents() {
                // Returns 0 because a line holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(buckCardAmount);
                parcel.writeString(cardName);
                parcel.writeString(itemCategory);
                parcel.writeString(itemId);
                parcel.writeString(itemName);
                parcel.writeString(num);
                parcel.writeString(remainCount);
                parcel.writeString(totalCount);
                parcel.writeString(uciId);
                parcel.writeString(ucId);
                // The flag goes in as one byte between ucId and select_num, and the constructor
                // reads it at the same point: true is written as 1 and read as 1 != 0, while false
                // is written as 0.
                parcel.writeByte((byte)(select?1:0));
                parcel.writeString(select_num);
            }

            /**
             * Mirrors writeToParcel: ten strings, the byte flag, then select_num; moving a read
             * without its write would shift every value after it.
             */
            protected ItemListBean(Parcel in) {
                buckCardAmount = in.readString();
                cardName = in.readString();
                itemCategory = in.readString();
                itemId = in.readString();
                itemName = in.readString();
                num = in.readString();
                remainCount = in.readString();
                totalCount = in.readString();
                uciId = in.readString();
                ucId = in.readString();
                select=in.readByte()!=0;
                select_num=in.readString();
            }

            /**
             * Parcel readers call createFromParcel to rebuild a line, for example when
             * createTypedArrayList restores a list of lines, and newArray for typed arrays.
             */
            public static final Creator<ItemListBean> CREATOR = new Creator<ItemListBean>() {
                @Override
                public ItemListBean createFromParcel(Parcel in) {
                    return new ItemListBean(in);
                }

                @Override
                public ItemListBean[] newArray(int size) {
                    return new ItemListBean[size];
                }
            };
        }

        /**
         * A plain holder with a public no-argument constructor and the same selection fields as an
         * item line, but with no Parcel methods.
         */
        public static class ProductListBean {

            public String buckCardAmount;
            public String itemCategory;
            public String itemId;
            public String itemName;
            public String num;
            public String remainCount;
            public String totalCount;
            public String select_num;
            public String uciId;
            public String ucId;
            public boolean select;
            public ProductListBean() {

            }
        }

    }
}
