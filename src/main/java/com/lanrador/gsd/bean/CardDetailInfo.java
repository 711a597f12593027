/*
 * Card detail response: code, message and one Parcelable DataBean that carries the card's scalar
 * fields and three lists of entries. DataBean writes its twenty scalar values in declaration
 * order, then cardItemList, itemList and productList as typed lists, each rebuilt through its own
 * class's CREATOR. The three entry classes share one layout of eight parcelled values, and each
 * has its own nested itemVO class that is not written to the Parcel. Only DataBean and the entry
 * classes are Parcelable; the outer wrapper is not.
 */
package com.lanrador.gsd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CardDetailInfo {


    /**
     * code : 状态码
     * message : 请求成功
     * data : 详情
     */
    public String code;
    public String message;
    public DataBean data;


    /**
     * Both the Parcel constructor and writeToParcel cover all twenty-three fields, so a round trip
     * keeps every value of DataBean itself.
     */
    public static class DataBean implements Parcelable {
        /**
         * amount : 充值金额
         * cardDesc : string	卡描述
         * cardId : string	卡ID
         * cardName : string	卡名称
         * cardType : string	卡类型
         * category : string	分类ID
         * createDate : time	创建时间
         * createDateStr : string	创建时间文本
         * createUserName : string	创建人
         * deleted : string	是否删除：N 否，Y 是
         * itemListType : string	项目限制类型：01 全局否 02 全选 03自定义
         * lastUpdateDate : time	最新修改时间
         * lastUpdateDateStr : string	最新修改时间文本
         * lastUpdateUser : Number	最新修改人ID
         * lastUpdateUserName : string	最新修改人
         * productListType : string	产品限制 产品项目限制类型：01 全局否 02 全选 03自定义
         * putaway : string	上架状态：N 下架 Y 上架 W 待上行
         * scope : string	使用范围id
         * startDate : time	起始日期时间戳
         * startDateStr : string	起始日期文本
         * cardItemList : item[]	项目集合
         * itemList : item[]	产品集合
         * productList : item[]	产品集合
         */

        public String amount;
        public String cardDesc;
        public String cardId;
        public String cardName;
        public String cardType;
        public String category;
        /**
         * createDate, lastUpdateDate and startDate are longs read and written with readLong and
         * writeLong. Their Str companions are separate Strings that nothing here derives from
         * them.
         */
        public long createDate;
        public String createDateStr;
        public String createUserName;
        public String deleted;
        public String itemListType;
        public long lastUpdateDate;
        public String lastUpdateDateStr;
        /**
         * An int, parcelled with writeInt and readInt between two strings.
         */
        public int lastUpdateUser;
        public String lastUpdateUserName;
        public String productListType;
        public String putaway;
        public String scope;
        public long startDate;
        public String startDateStr;
        public List<CardItemListBean> cardItemList;
        public List<ItemListBean> itemList;
        public List<ProductListBean> productList;

        /**
         * No-argument constructor; the three lists and all Strings stay null until assigned.
         */
        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: six strings, createDate, four strings,
         * lastUpdateDate, a string, lastUpdateUser, four strings, startDate, startDateStr, then
         * the three lists. Swapping the reads of createDate and createDateStr, for example, would
         * read string data as a long and misalign every value after it.
         */
        protected DataBean(Parcel in) {
            amount = in.readString();
            cardDesc = in.readString();
            cardId = in.readString();
            cardName = in.readString();
            cardType = in.readString();
            category = in.readString();
            createDate = in.readLong();
            createDateStr = in.readString();
            createUserName = in.readString();
            deleted = in.readString();
            itemListType = in.readString();
            lastUpdateDate = in.readLong();
            lastUpdateDateStr = in.readString();
            lastUpdateUser = in.readInt();
            lastUpdateUserName = in.readString();
            productListType = in.readString();
            putaway = in.readString();
            scope = in.readString();
            startDate = in.readLong();
            startDateStr = in.readString();
            // createTypedArrayList uses each entry class's CREATOR and returns null when a null
            // list was written. The lists must be read in the order cardItemList, itemList,
            // productList, which is the order they are written.
            cardItemList = in.createTypedArrayList(CardItemListBean.CREATOR);
            itemList = in.createTypedArrayList(ItemListBean.CREATOR);
            productList = in.createTypedArrayList(ProductListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(amount);
            dest.writeString(cardDesc);
            dest.writeString(cardId);
            dest.writeString(cardName);
            dest.writeString(cardType);
            dest.writeString(category);
            dest.writeLong(createDate);
            dest.writeString(createDateStr);
            dest.writeString(createUserName);
            dest.writeString(deleted);
            dest.writeString(itemListType);
            dest.writeLong(lastUpdateDate);
            dest.writeString(lastUpdateDateStr);
            dest.writeInt(lastUpdateUser);
            dest.writeString(lastUpdateUserName);
            dest.writeString(productListType);
            dest.writeString(putaway);
            dest.writeString(scope);
            dest.writeLong(startDate);
            dest.writeString(startDateStr);
            // writeTypedList calls writeToParcel on every entry, so each entry class's field order
            // must also match its own Parcel constructor.
            dest.writeTypedList(cardItemList);
            dest.writeTypedList(itemList);
            dest.writeTypedList(productList);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Android finds this static CREATOR by name when rebuilding a DataBean from a Parcel.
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
         * Entry type for productList, written last by DataBean. itemVO is neither written nor
         * read, so after a Parcel round trip it is null.
         */
        public static class ProductListBean implements Parcelable {
            /**
             * cardId : Int	CARDID
             * ciId : Int	CIID
             * definedExpendPrice : float	自定义价格
             * deleted : string	是否删除，N 否  Y是
             * itemCount : int	数量
             * itemId : string	项目ID
             * itemName : string	项目名称
             * itemType : string	项目类型
             * itemVO : Object	项目信息
             */

            public ItemVOBeanXX itemVO;
            public int cardId;
            public int ciId;
            /**
             * Held as a double and parcelled with writeDouble and readDouble.
             */
            public double definedExpendPrice;
            public String deleted;
            public int itemCount;
            public String itemId;
            public String itemName;
            public String itemType;

            /**
             * Reads cardId, ciId, definedExpendPrice, deleted, itemCount, itemId, itemName and
             * itemType in write order; itemVO is skipped.
             */
            protected ProductListBean(Parcel in) {
                cardId = in.readInt();
                ciId = in.readInt();
                definedExpendPrice = in.readDouble();
                deleted = in.readString();
                itemCount = in.readInt();
                itemId = in.readString();
                itemName = in.readString();
                itemType = in.readString();
            }

            /**
             * This constructor is protected, so only this package and subclasses can create an
             * empty instance directly.
             */
            protected ProductListBean() {
            }

            /**
             * flags are ignored; every entry writes the same fixed eight values.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(cardId);
                dest.writeInt(ciId);
                dest.writeDouble(definedExpendPrice);
                dest.writeString(deleted);
                dest.writeInt(itemCount);
                dest.writeString(itemId);
                dest.writeString(itemName);
                dest.writeString(itemType);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * DataBean uses this creator through createTypedArrayList to rebuild productList
             * entries.
             */
            public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
                @Override
                public ProductListBean createFromParcel(Parcel in) {
                    return new ProductListBean(in);
                }

                @Override
                public ProductListBean[] newArray(int size) {
                    return new ProductListBean[size];
                }
            };

            /**
             * Not Parcelable; it is left out of the parcelled data of its entry.
             */
            public static class ItemVOBeanXX {
                /**
                 * itemId : int	项目ID
                 * name : string	项目名称
                 * type : type	项目类型
                 */

                public int itemId;
                public String name;
                public String type;
            }
        }

        /**
         * Entry type for itemList, written second by DataBean; it is parcelled exactly like the
         * other entry classes, with itemVO left out.
         */
        public static class ItemListBean implements Parcelable {
            /**
             * cardId : Int	CARDID
             * ciId : Int	CIID
             * definedExpendPrice : float	自定义价格
             * deleted : string	是否删除，N 否  Y是
             * itemCount : int	数量
             * itemId : string	项目ID
             * itemName : string	项目名称
             * itemType : string	项目类型
             * itemVO : Object	项目信息
             */

            public ItemVOBeanX itemVO;
            public int cardId;
            public int ciId;
            public double definedExpendPrice;
            public String deleted;
            public int itemCount;
            public String itemId;
            public String itemName;
            public String itemType;

            /**
             * Public no-argument constructor; numbers stay at zero and references stay null until
             * set.
             */
            public ItemListBean() {
            }
            /**
             * Reads the eight values in write order. Changing one side without the other misaligns
             * this entry and every later entry and list that DataBean reads.
             */
            protected ItemListBean(Parcel in) {
                cardId = in.readInt();
                ciId = in.readInt();
                definedExpendPrice = in.readDouble();
                deleted = in.readString();
                itemCount = in.readInt();
                itemId = in.readString();
                itemName = in.readString();
                itemType = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(cardId);
                dest.writeInt(ciId);
                dest.writeDouble(definedExpendPrice);
                dest.writeString(deleted);
                dest.writeInt(itemCount);
                dest.writeString(itemId);
                dest.writeString(itemName);
                dest.writeString(itemType);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * DataBean uses this creator to rebuild itemList entries.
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

            /**
             * Has the same fields as the other two itemVO classes but is a separate type, and it
             * is not Parcelable.
             */
            public static class ItemVOBeanX {
                /**
                 * itemId : int	项目ID
                 * name : string	项目名称
                 * type : type	项目类型
                 */

                public int itemId;
                public String name;
                public String type;
            }
        }

        /**
         * Entry type for cardItemList, the first list DataBean writes; it uses the same parcel
         * layout as the other entries, with itemVO excluded.
         */
        public static class CardItemListBean implements Parcelable {
            /**
             * cardId : Int	CARDID
             * ciId : Int	CIID
             * definedExpendPrice : float	自定义价格
             * deleted : string	是否删除，N 否  Y是
             * itemCount : int	数量
             * itemId : string	项目ID
             * itemName : string	项目名称
             * itemType : string	项目类型
             * itemVO : Object	项目信息
             */

            public ItemVOBean itemVO;
            public int cardId;
            public int ciId;
            public double definedExpendPrice;
            public String deleted;
            public int itemCount;
            public String itemId;
            public String itemName;
            public String itemType;


            /**
             * Public no-argument constructor; itemVO stays null unless assigned.
             */
            public CardItemListBean() {
            }

            /**
             * Reads cardId and ciId as ints, then a double, deleted, itemCount as an int and three
             * strings, matching writeToParcel.
             */
            protected CardItemListBean(Parcel in) {
                cardId = in.readInt();
                ciId = in.readInt();
                definedExpendPrice = in.readDouble();
                deleted = in.readString();
                itemCount = in.readInt();
                itemId = in.readString();
                itemName = in.readString();
                itemType = in.readString();

            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(cardId);
                dest.writeInt(ciId);
                dest.writeDouble(definedExpendPrice);
                dest.writeString(deleted);
                dest.writeInt(itemCount);
                dest.writeString(itemId);
                dest.writeString(itemName);
                dest.writeString(itemType);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * DataBean uses this creator to rebuild cardItemList entries.
             */
            public static final Creator<CardItemListBean> CREATOR = new Creator<CardItemListBean>() {
                @Override
                public CardItemListBean createFromParcel(Parcel in) {
                    return new CardItemListBean(in);
                }

                @Override
                public CardItemListBean[] newArray(int size) {
                    return new CardItemListBean[size];
                }
            };

            /**
             * Not Parcelable, so it does not survive a Parcel round trip of its entry.
             */
            public static class ItemVOBean {
                /**
                 * itemId : int	项目ID
                 * name : string	项目名称
                 * type : type	项目类型
                 */

                public int itemId;
                public String name;
                public String type;
            }


        }
    }
}
