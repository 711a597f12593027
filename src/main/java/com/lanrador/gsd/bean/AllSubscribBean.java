/*
 * Holds a reservation list response: code, message and a list of DataBean orders, each with an
 * optional TechBean. Both nested classes are Parcelable, so an order can be written to a Parcel
 * and rebuilt from it. In each class, the Parcel constructor and writeToParcel must keep the same
 * field order and types, because a Parcel is read back strictly in sequence.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllSubscribBean {

    public String code;
    public String message;
    public List<DataBean> data;


    public static class DataBean implements Parcelable {
        /**
         * createDate :                     创建时间
         * customerName :                   客户姓名
         * customerPhone :                  客户手机号码
         * customerId :                     客户id
         * itemNames :                      项目名称集合
         * itemIds :                        项目id集合
         * itemPrices :                     项目价格集合
         * orderCode :                      预约单号
         * orderId :                        预约单id
         * orderStatus :                    预约单状态
         * paymentStatus :                  付款状态
         * paymentType :                    付款类型
         * reserationDate :                 预约日期
         * reserationTimeId :               预约时间id
         * reserationType :                 预约类型
         * serviceTime :                    操作时间
         * tech	                            美容师信息
         * timeContent :                    预约时间
         */

        public long createDate;
        /**
         * String fields start as empty strings when built with the no-argument constructor; after
         * unparcelling they hold whatever was written, including null.
         */
        public String customerName = "";
        public String customerPhone = "";
        public String customerId = "";
        public String itemNames = "";
        public String itemIds = "";
        public String itemPrices = "";
        public String orderCode = "";
        public String orderId = "";
        public String orderStatus = "";
        public String paymentStatus = "";
        public String paymentType = "";
        public String reserationDate = "";
        public int reserationTimeId;
        public String reserationType = "";
        public int serviceTime;
        /**
         * May be null; writeParcelable and readParcelable carry a null through the Parcel as null.
         */
        public TechBean tech;
        public String timeContent = "";


        /**
         * Technician attached to an order; its four Strings have no defaults, so they are null
         * until set or read from a Parcel.
         */
        public static class TechBean implements Parcelable {
            /**
             * deleted :  是否删除
             * jobNo :  工号
             * name :   美容师姓名
             * techId :  美容师Id
             */

            public String deleted;
            public String jobNo;
            public String name;
            public String techId;


            /**
             * Reads the four strings in the order writeToParcel writes them: deleted, jobNo, name,
             * techId. A new field must be added at the same position in both methods.
             */
            protected TechBean(Parcel in) {
                deleted = in.readString();
                jobNo = in.readString();
                name = in.readString();
                techId = in.readString();
            }

            /**
             * No-argument constructor for building an instance directly rather than from a Parcel.
             */
            public TechBean() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(deleted);
                dest.writeString(jobNo);
                dest.writeString(name);
                dest.writeString(techId);
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written.
                return 0;
            }

            /**
             * Android looks up this static CREATOR by name to rebuild TechBean objects; newArray
             * lets typed arrays of them be created.
             */
            public static final Creator<TechBean> CREATOR = new Creator<TechBean>() {
                @Override
                public TechBean createFromParcel(Parcel in) {
                    return new TechBean(in);
                }

                @Override
                public TechBean[] newArray(int size) {
                    return new TechBean[size];
                }
            };
        }


        /**
         * Reads eighteen values in write order: createDate as a long, twelve strings,
         * reserationTimeId as an int, reserationType, serviceTime as an int, tech, then
         * timeContent. For example, reading serviceTime before reserationType would take string
         * data as an int and shift every later value, including tech.
         */
        protected DataBean(Parcel in) {
            createDate = in.readLong();
            customerName = in.readString();
            customerPhone = in.readString();
            customerId = in.readString();
            itemNames = in.readString();
            itemIds = in.readString();
            itemPrices = in.readString();
            orderCode = in.readString();
            orderId = in.readString();
            orderStatus = in.readString();
            paymentStatus = in.readString();
            paymentType = in.readString();
            reserationDate = in.readString();
            // reserationTimeId and serviceTime are ints, so they must be read with readInt to
            // match writeInt.
            reserationTimeId = in.readInt();
            reserationType = in.readString();
            serviceTime = in.readInt();
            // TechBean's class loader is passed so the nested Parcelable class can be resolved
            // while reading.
            tech = in.readParcelable(TechBean.class.getClassLoader());
            timeContent = in.readString();
        }


        /**
         * No-argument constructor; Strings start empty, tech stays null and the numbers stay zero
         * until set.
         */
        public DataBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(createDate);
            dest.writeString(customerName);
            dest.writeString(customerPhone);
            dest.writeString(customerId);
            dest.writeString(itemNames);
            dest.writeString(itemIds);
            dest.writeString(itemPrices);
            dest.writeString(orderCode);
            dest.writeString(orderId);
            dest.writeString(orderStatus);
            dest.writeString(paymentStatus);
            dest.writeString(paymentType);
            dest.writeString(reserationDate);
            dest.writeInt(reserationTimeId);
            dest.writeString(reserationType);
            dest.writeInt(serviceTime);
            // The flags received here are passed on to the nested TechBean.
            dest.writeParcelable(tech, flags);
            dest.writeString(timeContent);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Android finds this static CREATOR by name when rebuilding orders or arrays of them from
         * a Parcel.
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
    }

}
