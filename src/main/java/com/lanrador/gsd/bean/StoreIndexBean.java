/*
 * Holds a status code, a message and one store home payload: a type, ids, a reservation count,
 * four user objects and a list of resources. The four user objects are the role user, user,
 * counselor and technician. They repeat most fields but differ in detail: RoleUserVOBean keeps
 * userId as a String while the other three use an int, CounselorBean has name where the others
 * have realName, and only TechnicianVOBean carries techId.
 */
package com.lanrador.gsd.bean;

import java.util.List;

/**
 * 店首页的实体类
 */

public class StoreIndexBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String deleted;
        public String reservationCount;
        public String realName;
        public String type;
        public String wxUid;
        public RoleUserVOBean roleUserVO;
        public UserVOBean userVO;
        public String techId;
        public String shopId;
        public CounselorBean counselor;
        public TechnicianVOBean technicianVO;
        public List<ResourceListBean> resourceList;

        public static class RoleUserVOBean {

            public String realName;
            public String roleName;
            public String phone;
            public String roleCode;
            public String status;
            public String deleted;
            public String shopId;
            public String shopName;
            public String email;
            public String userId;
            public String userName;
            public String userPwd;
        }

        public static class UserVOBean {

            public String deleted;
            public int userId;
            public String realName;
            public String userName;
            public String userPwd;
            public String shopId;
            public String shopName;
            public String email;
            public String roleCode;
            public String roleName;
            public String phone;
            public String status;
        }

        public static class CounselorBean {

            public String deleted;
            public int userId;
            public String name;
            public String userName;
            public String userPwd;
            public String shopId;
            public String shopName;
            public String email;
            public String roleCode;
            public String roleName;
            public String phone;
            public String status;
        }

        public static class TechnicianVOBean {

            public String deleted;
            public int userId;
            public String realName;
            public String userName;
            public String userPwd;
            public String shopId;
            public String shopName;
            public String email;
            public String roleCode;
            public String roleName;
            public String phone;
            public String status;
            public String techId;
        }

        /**
         * Resource entries keep their timestamps as long values, unlike the String dates elsewhere
         * here, along with a sort order, a parentId and a childrenList.
         */
        public static class ResourceListBean {

            public String resourceName;
            public int sortNo;
            public long lastUpdateDate;
            public String pictureUrl;
            public String deleted;
            public String resourceCode;
            public String resourceDesc;
            public int resourceId;
            public long createDate;
            public String resourceUrl;
            public String menuType;
            public String status;
            public int parentId;
            /**
             * Declared as List<?>, so its elements can only be read as Object; nothing here fixes
             * their type.
             */
            public List<?> childrenList;
        }
    }
}
