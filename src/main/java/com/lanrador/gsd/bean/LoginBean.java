/*
 * Holds a login reply: customer id, flag, account type, totalIntefral and name, plus a user record
 * nesting customer, technician, role-user and user sub-records. All four sub-records share
 * deleted, customerName, totalIntefral and customerId; only the customer type adds isdiary, and
 * they remain separate classes.
 */
package com.lanrador.gsd.bean;

public class LoginBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String customerId;
        public String flag;
        public UVoBean uVo;
        public String accountType;
        /**
         * totalIntefral also appears in each sub-record; nothing in this class ties the copies
         * together.
         */
        public String totalIntefral;
        public String name;

        public static class UVoBean {

            public String wxUid;
            public String bindPhone;
            public String deleted;
            public String type;
            public String password;
            public long createDate;
            public CustomerVOBean customerVO;
            public TechnicianVOBean technicianVO;
            public RoleUserVOBean roleUserVO;
            public UserVOBean userVO;
            /**
             * reservationCount is the only int here; ids such as wxUid are strings.
             */
            public int reservationCount;

            public static class RoleUserVOBean {
                public String deleted;
                public String customerName;
                public String totalIntefral;
                public String customerId;
            }

            public static class UserVOBean {
                public String deleted;
                public String customerName;
                public String totalIntefral;
                public String customerId;
            }

            public static class TechnicianVOBean {
                public String deleted;
                public String customerName;
                public String totalIntefral;
                public String customerId;
            }

            public static class CustomerVOBean {

                public String deleted;
                public String customerId;
                public String customerName;
                public String totalIntefral;
                public String isdiary;
            }
        }
    }
}
