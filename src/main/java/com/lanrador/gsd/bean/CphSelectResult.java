/*
 * Holds a reply whose data is a list of card selections, and lets each selection travel between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel move the same
 * thirteen fields in the same order: eleven strings, percent as a double and techId as an int at
 * fixed positions.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CphSelectResult {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Parcelable {

        public String buckCount;
        public String cardName;
        public String cardType;
        public String deleted;
        public String itemCategory;
        public String itemId;
        public String paymentType;
        public double percent;
        public String rechargeableDiscount;
        public String rechargeableType;
        public int techId;
        public String ucId;
        public String uciId;

        /**
         * Reads in the same sequence writeToParcel uses; adding, removing or reordering a field in
         * only one of the two shifts every later value into the wrong field.
         */
        protected DataBean(Parcel in) {
            this.buckCount = in.readString();
            this.cardName = in.readString();
            this.cardType = in.readString();
            this.deleted = in.readString();
            this.itemCategory = in.readString();
            this.itemId = in.readString();
            this.paymentType = in.readString();
            this.percent = in.readDouble();
            this.rechargeableDiscount = in.readString();
            this.rechargeableType = in.readString();
            this.techId = in.readInt();
            this.ucId = in.readString();
            this.uciId = in.readString();
        }

        /**
         * Factory required by Parcelable for unparceling; createFromParcel delegates to the Parcel
         * constructor, and newArray returns an array of nulls of the given size.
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

        /**
         * For building an instance field by field; strings start null, percent 0.0 and techId 0.
         */
        public DataBean() {

        }

        /**
         * 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is ignored; a null string is written as null and read back as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.buckCount);
            parcel.writeString(this.cardName);
            parcel.writeString(this.cardType);
            parcel.writeString(this.deleted);
            parcel.writeString(this.itemCategory);
            parcel.writeString(this.itemId);
            parcel.writeString(this.paymentType);
            // The reader must call readDouble and readInt at exactly these two positions.
            parcel.writeDouble(this.percent);
            parcel.writeString(this.rechargeableDiscount);
            parcel.writeString(this.rechargeableType);
            parcel.writeInt(this.techId);
            parcel.writeString(this.ucId);
            parcel.writeString(this.uciId);
        }
    }
}
