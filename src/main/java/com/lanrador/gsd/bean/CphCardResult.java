/*
 * Holds a reply made of a code, a message and a page of cards, with total kept beside the card
 * list and each card entry nesting its card definition and its owner. Each entry pairs long
 * timestamps with separate string forms. Counts and payment amount are strings, while
 * rechargeableDiscount and remainPaymentAmount are doubles.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class CphCardResult {

    public String code;
    public String message;
    public DataBeanX data;

    /**
     * The list payload; total is a separate number and is not derived from the size of data
     * anywhere here.
     */
    public static class DataBeanX {

        public int total;
        public List<DataBean> data;

        public static class DataBean {

            public String deleted;
            /**
             * Long timestamps; createDateStr, lastUpdateDateStr and expirationDateStr are separate
             * string fields, and nothing in this class keeps them in step with these longs.
             */
            public long createDate;
            public long lastUpdateDate;
            public int wxUid;
            public String ucId;
            public String paymentType;
            public String actualPaymentAmount;
            public String itemCounts;
            public String itemNames;
            public String createDateStr;
            public CardVOBean cardVO;
            public String itemContentTypes;
            public double rechargeableDiscount;
            public String itemContent;
            public long expirationDate;
            public String expirationDateStr;
            public String remainCounts;
            public boolean flag;
            public double remainPaymentAmount;
            public String lastUpdateDateStr;
            public CustomerVOBean customerVO;
            public String remark;
            /**
             * The element type is a wildcard, so any reader must cast each item itself.
             */
            public List<?> userCardItemList;

            /**
             * The card definition; its product and item lists share one shape, each element
             * holding a name, a count and a remaining count.
             */
            public static class CardVOBean {

                public String deleted;
                public String itemListType;
                public String productListType;
                public int cardId;
                public String cardName;
                public String cardDesc;
                public String cardType;
                public String shopId;
                public String scope;
                public String putaway;
                public String category;
                public int validDay;
                /**
                 * Totals and remaining counts for both lists are strings, unlike the int counts
                 * inside each list element.
                 */
                public String productListTotalCount;
                public String productListRemainCount;
                public String itemListTotalCount;
                public String itemListRemainCount;
                public String amount;
                public List<ProductListBean> productList;
                public List<ItemListBean> itemList;

                public static class ProductListBean {

                    public String deleted;
                    public String itemName;
                    public int itemCount;
                    public int remainCount;
                }

                public static class ItemListBean {

                    public String deleted;
                    public String itemName;
                    public int itemCount;
                    public int remainCount;
                }
            }

            /**
             * Only the deletion marker and the numeric customer id are kept for the owner.
             */
            public static class CustomerVOBean {

                public String deleted;
                public int customerId;
            }
        }
    }
}
