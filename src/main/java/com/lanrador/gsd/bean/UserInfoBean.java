/*
 * Holds one customer's profile in a code/message envelope: identity and contact fields, point and
 * amount totals, and interest and job option lists, with interests and interestsName kept as plain
 * Strings beside interestList.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class UserInfoBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int customerId;
        public String customerName;
        public String phone;
        public String nickname;
        public String headPortraitUrl;
        public String birthdayStr;
        public String deleted;
        public int sex;
        public String unionid;
        /**
         * wxUid is a String here but an int in UserCardListBean, so values moved between them need
         * converting.
         */
        public String wxUid;
        public String totalIntefral;
        public double totalAmount;
        public String isdiary;
        public String interests;
        public String interestsName;
        public List<InterestListBean> interestList;
        public List<JobListBean> jobList;

        /**
         * InterestListBean and JobListBean declare the same five fields yet are separate types, so
         * a list of one can't be used where the other is expected.
         */
        public static class InterestListBean {

            public int itemId;
            public String itemName;
            public String itemDesc;
            public int itemCode;
            public String deleted;
        }

        public static class JobListBean {

            public int itemId;
            public String itemName;
            public String itemDesc;
            public int itemCode;
            public String deleted;
        }
    }
}
