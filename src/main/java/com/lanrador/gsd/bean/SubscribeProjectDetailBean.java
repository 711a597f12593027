/*
 * Holds a status code, a message and one reservation's details: customer, order, payment and
 * timing fields, a list of order lines, and the shop and technician objects. Only the order-line
 * class implements Parcelable, so single lines can be written to a Parcel, but the enclosing
 * detail cannot. Each line writes its fields in one fixed order, and its Parcel constructor reads
 * them back in that same order.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 预约详情的bean
 */

public class SubscribeProjectDetailBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String customerId;
        public String customerName;
        public String customerPhone;
        public String orderCode;
        public String reserationDate;//预约时间
        public String orderId;
        public String  rcId;//充值卡id
        public String paymentAmount;//消费总金额
        public String paymentType;//支付类型，0为上门，1是充值卡
        public int reserationTimeId;
        public String orderStatus;//订单状态
        public String  reserationType ;//预约方式，1=服务预约 2=现场服务预约，//是否是快速3=服务包预约,4=服务卡预约
        /**
         * A long, unlike the other date and time fields here, so it is handled as a number rather
         * than text.
         */
        public long  createDate ;//订单创建时间
        public String activityType;//活动类型
        public String paymentStatus;//支付状态
        public String timeContent;//时间时段
        public String rcName;//充值卡名称
        public String  orderSource;//订单来源，‘1=微信，2=后台’
        public String itemIds;//项目id，如果服务包或服务卡也为其对应id
        public String itemNames;//项目名称
        public String originalAmount;//原金额

        public String isComment;
        public int serviceTime;
        public List<OrderInfoListBean> orderInfoList;
        public ShopBean shop;
        public TechBean tech;

        public static class OrderInfoListBean implements Parcelable {

            public String delete;
            public String orderCode;
            public int orderInofId;
            public int technicianId;
            public int serviceTime;
            public int reservationCount;
            public double originalPrice;
            public String deleted;
            public double paymentAmount;
            public String itemId;
            public String itemName;
            public String itemPictureUrl;
            public boolean edit;

            /**
             * Reads fields in the exact order writeToParcel writes them, which differs from the
             * declaration order above. The six Strings come first, then the ints and doubles
             * mixed, then the edit byte. A field added or moved in only one of the two methods
             * shifts every later read, and a type mismatch at any slot corrupts the rest.
             */
            protected OrderInfoListBean(Parcel in) {
                delete = in.readString();
                deleted = in.readString();
                itemId = in.readString();
                itemName = in.readString();
                itemPictureUrl = in.readString();
                orderCode = in.readString();
                orderInofId = in.readInt();
                originalPrice = in.readDouble();
                paymentAmount = in.readDouble();
                reservationCount = in.readInt();
                serviceTime = in.readInt();
                technicianId = in.readInt();
                // edit travels as one byte: writing true stores 1, false stores 0, and any nonzero
                // byte reads back as true.
                edit = in.readByte() != 0;
            }

            /**
             * Lets order lines be built without a Parcel; ints and doubles start at 0, Strings at
             * null and edit at false.
             */
            public OrderInfoListBean() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(delete);
                dest.writeString(deleted);
                dest.writeString(itemId);
                dest.writeString(itemName);
                dest.writeString(itemPictureUrl);
                dest.writeString(orderCode);
                dest.writeInt(orderInofId);
                dest.writeDouble(originalPrice);
                dest.writeDouble(paymentAmount);
                dest.writeInt(reservationCount);
                dest.writeInt(serviceTime);
                dest.writeInt(technicianId);
                dest.writeByte((byte) (edit ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Called by readParcelable, createTypedArrayList and similar helpers to rebuild order
             * lines or allocate arrays of them.
             */
            public static final Creator<OrderInfoListBean> CREATOR = new Creator<OrderInfoListBean>() {
                @Override
                public OrderInfoListBean createFromParcel(Parcel in) {
                    return new OrderInfoListBean(in);
                }

                @Override
                public OrderInfoListBean[] newArray(int size) {
                    return new OrderInfoListBean[size];
                }
            };
        }

        public static class ShopBean {

            public String address;
            public String name;
            public String tencentPoint;
            public String phone;
            public String intro;
            public int shopId;
            public String deleted;
            public String coordinate;
        }

        public static class TechBean {

            public String name;
            public String techId;
            public String jobNo;
            public String deleted;
        }
    }
}
