/*
 * Holds one order's full details: codes, item ids and names, payment, original and coupon amounts,
 * status and timing fields, shop and technician, customer contact and order lines. Beyond
 * OrderBean's entries it adds activityType, payDate, finishDate and the original amounts, and
 * types reserationDate as a long rather than a string.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class OrderInfoBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String activityType;
        public String orderId;
        public String orderCode;
        public String itemIds;
        public String itemNames;
        public String orderSource;
        public String paymentAmount;
        public String paymentAmountStr;
        public String originalAmountStr;
        public String paymentStatus;
        public String paymentType;
        public String orderStatus;
        public String customerId;
        public String createDate;
        public long reserationDate;
        public String reserationType;
        public String timeContent;
        public int reserationTimeId;
        public String couponStr;
        public String originalAmount;
        public String isComment;
        public String payDate;
        public ShopBean shop;
        public TechBean tech;
        public String customerPhone;
        public String customerName;
        public String finishDate;
        public int serviceTime;
        public List<OrderInfoListBean> orderInfoList;

        /**
         * The shop carries shopId as an int plus address, coordinate and intro, where OrderBean's
         * shop has a string id and fewer fields.
         */
        public static class ShopBean {

            public String deleted;
            public int shopId;
            public String name;
            public String tencentPoint;
            public String phone;
            public String intro;
            public String address;
            public String coordinate;
        }

        /**
         * The technician adds an int techId beside name and job number.
         */
        public static class TechBean {

            public String deleted;
            public int techId;
            public String name;
            public String jobNo;
        }

        /**
         * itemId and technicianId are ints here, and each line has its own paymentAmount string.
         */
        public static class OrderInfoListBean {

            public int orderInofId;
            public String orderCode;
            public int itemId;
            public int technicianId;
            public String reservationCount;
            public String originalPrice;
            public String serviceTime;
            public String delete;
            public String deleted;
            public String itemName;
            public String itemPictureUrl;
            public String paymentAmount;
        }
    }
}
