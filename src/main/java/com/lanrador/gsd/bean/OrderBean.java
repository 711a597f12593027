/*
 * Holds a list of orders, each with codes, item ids and names, payment and order status,
 * reservation details, technician and shop, customer contact and a list of order lines. An order
 * keeps paymentAmount and paymentAmountStr side by side, and createDate as a string but
 * lastUpdateDate as a long.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class OrderBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String orderId;
        public String orderCode;
        public String itemIds;
        public String itemNames;
        public String orderSource;
        public String paymentAmountStr;
        public String paymentStatus;
        public String paymentType;
        public String orderStatus;
        public String myId;
        public String createDate;
        public String reserationDate;
        public String reserationType;
        public String timeContent;
        /**
         * reserationTimeId and serviceTime are the only ints on the order itself.
         */
        public int reserationTimeId;
        public String couponId;
        public TechBean tech;
        public ShopBean shop;
        public String customerPhone;
        public String customerName;
        public long lastUpdateDate;
        public int serviceTime;
        public String isComment;
        public List<OrderInfoListBean> orderInfoList;
        public String paymentAmount;

        /**
         * The technician holds a job number and a name but no numeric id, unlike OrderInfoBean's
         * TechBean.
         */
        public static class TechBean {

            public String deleted;
            public String jobNo;
            public String name;
        }

        public static class ShopBean {

            public String deleted;
            public String shopId;
            public String name;
            public String phone;
        }

        /**
         * Each line carries both delete and deleted strings, its own reservation date and item
         * details, and technicianId as an int.
         */
        public static class OrderInfoListBean {

            public String orderCode;
            public String reservationCount;
            public String originalPrice;
            public String delete;
            public String desc;
            public String myId;
            public String reserationDate;
            public String itemName;
            public String itemPictureUrl;
            public String itemId;
            public String serviceTime;
            public int technicianId;
            public String createDate;
            public String deleted;
            public int orderInofId;
        }
    }
}
