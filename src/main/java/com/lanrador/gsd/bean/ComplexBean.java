/*
 * Holds a list of records of one broad payload type that gathers card, coupon, item, product,
 * order, reservation, technician and comment fields in a single class. Apart from koukaNum,
 * nothing here assigns a field, so each declared field keeps its Java default until set from
 * outside: null for strings, false for isSelect, 0 for noteType. Nothing here parcels or validates
 * the data, so values are used as stored.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class ComplexBean {

    public String code;
    public String message;
    public List<DataBean> data;

    /**
     * Extends BaseBean, so whatever that class declares comes along with the fields below.
     */
    public static class DataBean extends BaseBean{


        /**
         * Starts as "0" instead of null, so code that parses or shows it before it is set gets a
         * zero value rather than a null.
         */
        public String koukaNum = "0";

        public String cType;

        public String Stringro;

        public String accountName;
        /**
         * Amounts such as actualPaymentAmount and remainPaymentAmount are strings, so any sum or
         * comparison needs parsing and a null check for unset values.
         */
        public String actualPaymentAmount;
        public String ageCount;
        public String amount;
        public String approving;
        public String bindPhone;
        public String buckCardAmount;
        public String cardId;
        public String cardName;
        public String cardType;
        public String cityId;
        public String cityName;
        public String commentCount;
        public String compId;
        public String compName;
        public String consumeAmount;
        public String consumptionAmount;
        public String content;
        public String couponCode;
        public String couponDesc;
        public String couponId;
        public String couponSubtype;
        public String couponTitle;
        public String couponType;
        public String createDate;
        public String createDateStr;
        public String createDates;
        public String createUser;
        public String currentUserId;
        public String customerId;
        public String customerName;
        public String dcId;
        public String defaultReservationCount;
        public String deleted;
        public String desc;
        public String discount;
        public String expend;
        public String experiencetId;
        public String experiencetName;
        public String expirationDate;
        public String givenAmount;
        public String headimgUrl;
        public String id;
        public String intro;
        public String isFirst;
        /**
         * The only boolean field: it starts false and cannot be null, so an unset record reports
         * false.
         */
        public boolean isSelect;
        public String itemCategory;
        public String itemCode;
        public String itemContent;
        public String itemCount;
        public String itemDesc;
        public String itemId;
        public String itemIds;
        public String itemName;
        public String itemNames;
        public String itemPictureUrl;
        public String itemPrice;
        public String itemScore;
        public String itemType;
        public String itemlistType;
        public String jobNo;
        public String lastUpdateDate;
        public String lastUpdateDateStr;
        public String lastUpdateUser;
        public String medicalPrice;
        public String memberReservations;
        public String money;
        public String name;
        public String nickname;
        public String nonMemberReservations;
        public String noteDesc;
        public String noteId;
        /**
         * Held as an int while noteTypeDesc is a string, so an unset noteType reads as 0 and
         * cannot be told apart from a real 0.
         */
        public int noteType;
        public String noteTypeDesc;
        public String nums;
        public String operators;
        public String orderCode;
        public String orderCount;
        public String orderStatus;
        public String paymentType;
        public String paymentTypeDesc;
        public String pcId;
        public String phone;
        public String pictureUrl;
        public String popularId;
        public String price;
        public String productName;
        public String productPrice;
        public String productlistType;
        public String rcId;
        public String rcName;
        public String rechargeableAmount;
        public String rechargeableDiscount;
        public String rechargeableType;
        public String remainPaymentAmount;
        public String reserationDate;
        public String reservationCount;
        public String reservationDate;
        public String scopeDesc;
        /**
         * select_num is a string like the other numeric-looking fields, so it must be converted
         * before it is compared or changed.
         */
        public String select_num;
        public String serviceTime;
        public String shopName;
        public String signDate;
        public String sort;
        public String techId;
        public String techName;
        public String thumbsUpCount;
        public String thumbsUpStatus;
        public String timeContent;
        public String totalAmount;
        public String totalIntefral;
        public String treatmentId;
        public String treatmentName;
        public String ucId;
        public String uciId;
        public String upcId;
        public String user_card_id;
        public String valid;
        public String validTimes;
    }
}
