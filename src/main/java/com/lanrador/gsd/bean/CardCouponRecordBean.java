package com.lanrador.gsd.bean;

import java.util.List;

public class CardCouponRecordBean {

    public String code;
    public String message;
    public List<DataBean> data;


    /**
     * One month of card records, with amounts kept as strings. No field has a default, so
     * cardRecordDetailModelList may be null.
     */
    public static class DataBean {
        /**
         * cardRecordDetailModelList	array	记录
         * currMonthDate	string	月份
         * existingAmount	string	剩余金额
         * myId	string	用户Id
         * obtainAmount	string	获取金额
         * useAmount	string	使用金额
         */

        public String currMonthDate;
        public String existingAmount;
        public String myId;
        public String obtainAmount;
        public String useAmount;
        public List<CardRecordDetailModelListBean> cardRecordDetailModelList;

        public static class CardRecordDetailModelListBean {
            /**
             * consumeType	消费类型
             * createDate	创建时间
             * existingAmount	剩余金额
             * myId	用户id
             * obtainAmount	获取金额
             * showGiven	赠送金额显示
             * showMoney	展示金额
             * showName	展示消费名称
             * showType	展示消费类型
             * totalAmount	总数额
             * useAmount	使用金额
             */

            public String consumeType;
            public String createDate;
            /**
             * deleted is carried here although the field list above does not name it.
             */
            public String deleted;
            public String existingAmount;
            public String myId;
            public String obtainAmount;
            public String showGiven;
            public String showMoney;
            public String showName;
            public String showType;
            public String totalAmount;
            public String useAmount;
        }
    }
}
