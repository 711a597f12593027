/*
 * Carries a single result whose payload mixes customer, card, order, payment, reservation and
 * app-version fields, all held as strings. Only the payload implements Parcelable. Its reading
 * constructor and writeToParcel walk the same fixed sequence of 33 strings, from customerName to
 * memberReservations, so a payload written by one reads back field for field through the other.
 * Because a Parcel keeps no field names, the two sequences must stay aligned whenever a field is
 * added, removed or moved.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonBeanResult {

    public String message;
    public DataBean data;
    public String code;

    /**
     * Amounts, counts and flags are all strings, so callers must parse them before arithmetic or
     * comparison and must expect null when a value was never set.
     */
    public static class DataBean implements Parcelable {

        public String A_buckCardAmount;
        public String B_buckCardAmount;
        public String compName;
        public String itemId;
        public String customerName;
        public String cardId;
        public String a_amount;
        public String b_amount;
        public String customerPhone;
        public String buckCardAmount;
        public String discount;
        public String categoryId;
        public String diaryId;
        public String downUrl_android;
        public String expendPrice;
        public String itemNames;
        public String integralCount;
        public String isUpdate_android;
        public String notExpenseCount;
        public String orderId;
        public String payType;
        public String paymentType;
        public String rcName;
        public String flag;
        public String rechargeableAmount;
        public String rcId;
        public String price;
        public String givenAmount;
        public String versionDesc_android;
        public String versionValue_android;
        public String registerCount;
        public String reserationCount;
        public String signatureTime;
        public String sellPrice;
        public String upcId;
        public String totalReservations;
        public String memberReservations;

        /**
         * Lets a payload be created empty and filled field by field, apart from the Parcel path
         * below.
         */
        public DataBean() {

        }

        /**
         * Reads strings back in exactly the order writeToParcel writes them; reading one more or
         * one fewer than was written shifts every later value into the wrong member.
         */
        protected DataBean(Parcel in) {
            customerName = in.readString();
            cardId = in.readString();
            a_amount = in.readString();
            b_amount = in.readString();
            customerPhone = in.readString();
            buckCardAmount = in.readString();
            discount = in.readString();
            categoryId = in.readString();
            diaryId = in.readString();
            downUrl_android = in.readString();
            expendPrice = in.readString();
            itemNames = in.readString();
            integralCount = in.readString();
            isUpdate_android = in.readString();
            notExpenseCount = in.readString();
            orderId = in.readString();
            payType = in.readString();
            paymentType = in.readString();
            rcName = in.readString();
            flag = in.readString();
            rechargeableAmount = in.readString();
            rcId = in.readString();
            price = in.readString();
            givenAmount = in.readString();
            versionDesc_android = in.readString();
            versionValue_android = in.readString();
            registerCount = in.readString();
            reserationCount = in.readString();
            signatureTime = in.readString();
            sellPrice = in.readString();
            upcId = in.readString();
            totalReservations = in.readString();
            memberReservations = in.readString();
        }

        /**
         * Parcel readers call createFromParcel to rebuild a payload and newArray when they need a
         * typed array of them.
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
         * Returns 0 because the payload holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument goes unused, because none of the written values is itself a
         * Parcelable.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // writeString accepts null, and the reading constructor gets that null back, so unset
            // fields come through a round trip unchanged.
            parcel.writeString(customerName);
            parcel.writeString(cardId);
            parcel.writeString(a_amount);
            parcel.writeString(b_amount);
            parcel.writeString(customerPhone);
            parcel.writeString(buckCardAmount);
            parcel.writeString(discount);
            parcel.writeString(categoryId);
            parcel.writeString(diaryId);
            parcel.writeString(downUrl_android);
            parcel.writeString(expendPrice);
            parcel.writeString(itemNames);
            parcel.writeString(integralCount);
            parcel.writeString(isUpdate_android);
            parcel.writeString(notExpenseCount);
            parcel.writeString(orderId);
            parcel.writeString(payType);
            parcel.writeString(paymentType);
            parcel.writeString(rcName);
            parcel.writeString(flag);
            parcel.writeString(rechargeableAmount);
            parcel.writeString(rcId);
            parcel.writeString(price);
            parcel.writeString(givenAmount);
            parcel.writeString(versionDesc_android);
            parcel.writeString(versionValue_android);
            parcel.writeString(registerCount);
            parcel.writeString(reserationCount);
            parcel.writeString(signatureTime);
            parcel.writeString(sellPrice);
            parcel.writeString(upcId);
            parcel.writeString(totalReservations);
            parcel.writeString(memberReservations);
        }
    }
}
