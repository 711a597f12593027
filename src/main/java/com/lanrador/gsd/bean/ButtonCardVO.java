/*
 * Holds twelve String fields and implements Parcelable, so an instance can be written to a Parcel
 * and rebuilt from it. writeToParcel and the Parcel constructor go through the fields in
 * declaration order, buckCardAmount first and price last.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ButtonCardVO implements Parcelable {
    public String buckCardAmount;
    public String cardId;
    public String cardType;
    public String flag;
    public String itemId;
    public String itemName;
    public String paymentType;
    public String techId;
    public String userCardId;
    public String produceName;
    public String number;
    public String price;


    /**
     * Reads the twelve strings in the same order writeToParcel writes them. A field added on one
     * side only would make every later field read the wrong value.
     */
    protected ButtonCardVO(Parcel in) {
        buckCardAmount = in.readString();
        cardId = in.readString();
        cardType = in.readString();
        flag = in.readString();
        itemId = in.readString();
        itemName = in.readString();
        paymentType = in.readString();
        techId = in.readString();
        userCardId = in.readString();
        produceName = in.readString();
        number = in.readString();
        price = in.readString();
    }

    /**
     * No-argument constructor; all fields stay null until assigned.
     */
    public ButtonCardVO() {
    }

    /**
     * The flags argument is unused; every field is written as a plain string, including null
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buckCardAmount);
        dest.writeString(cardId);
        dest.writeString(cardType);
        dest.writeString(flag);
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeString(paymentType);
        dest.writeString(techId);
        dest.writeString(userCardId);
        dest.writeString(produceName);
        dest.writeString(number);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Static creator that Android finds by name to rebuild single instances and typed arrays.
     */
    public static final Creator<ButtonCardVO> CREATOR = new Creator<ButtonCardVO>() {
        @Override
        public ButtonCardVO createFromParcel(Parcel in) {
            return new ButtonCardVO(in);
        }

        @Override
        public ButtonCardVO[] newArray(int size) {
            return new ButtonCardVO[size];
        }
    };
}
