/*
 * Holds one order with its shop, customer, item, reservation details and status codes, plus a
 * nested arrangement object that in turn holds a technician record, all as plain public fields.
 */
package com.lanrador.gsd.bean;

public class ConfirmOrderBean {

    public String message;
    public DataBean data;
    public String code;

    public static class DataBean {

        public String reserationDateStr;
        public long createDate;
        public String originalAmount;
        public String shopName;
        public int paymentStatus;
        public int technicianId;
        public String shopId;
        public String type;
        public String orderSource;
        public String customerPhone;
        public String itemName;
        /**
         * orderStatus, paymentStatus, reserationType and deleted are ints, so an unset one reads
         * as 0 and cannot be told apart from a real 0; the meaning of each value is not defined
         * here.
         */
        public int orderStatus;
        public int reserationType;
        public String orderCode;
        public String timeContent;
        public int itemServicTime;
        public String flag;
        public String customerId;
        public String shopPhone;
        public TechArrangeVOBean techArrangeVO;
        public int itemId;
        public String reserationTimeId;
        /**
         * reserationDate is a long while reserationDateStr and timeContent are strings, so the
         * reservation appears both as a number and as text.
         */
        public long reserationDate;
        public String customerName;
        public int deleted;

        public static class TechArrangeVOBean {

            public String reservationTime;
            public TechnicianVOBean technicianVO;
            public String arrangeDate;
            public String deleted;

            public static class TechnicianVOBean {

                public String address;
                public String description;
                public int shopId;
                public String shopName;
                public long createDate;
                public int createUser;
                public String pictureUrl;
                public int techId;
                public String jobNo;
                public String nickName;
                public String name;
                public String identityCard;
                public String isLeaving;
                public int lastUpdateUser;
                public String phone;
                public long lastUpdateDate;
                public String deleted;
            }
        }
    }
}
