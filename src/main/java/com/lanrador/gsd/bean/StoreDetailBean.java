/*
 * Carries a status code, a message and one store's details: address parts, province and city
 * objects, manager and score fields, a coordinate string and a list of store images. Both the
 * response and the store payload extend BaseBean, so each also carries whatever BaseBean declares.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class StoreDetailBean extends BaseBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean extends BaseBean {

        public String address;
        public String deleted;
        public String pictureUrl;
        public String intro;
        public String lastUpdateUser;
        public String shopId;
        public ProvinceVOBean provinceVO;
        public String name;
        public String phone;
        public String createUser;
        public String lastUpdateDate;
        public String createDate;
        public String  shopManager;//店长用户编号
        public String  shopManagerName;//店长名称
        public String  shopScore;//店评分
        public String  itemScore;//项目评分
        public String lessPictureUrl;
        //详细地址
        public String detailAddress;
        public List<ShopImgListBean> shopImgList;
        public String coordinate;
        /**
         * Starts as an empty string rather than null, so String methods on it do not fail unless
         * null is assigned later.
         */
        public String shopStatus = "";
        public String lastUpdateUserName;
        public String createUserName;
        public CityVOBean cityVO;
        public static class ProvinceVOBean {

            public String name;
            public String deleted;
            public String provinceId;
        }
        public static class CityVOBean {

            public String cityName;
            public String deleted;
            public String cityId;
        }

        public static class ShopImgListBean {

            public String imgId;
            public String deleted;
            public String imgUrl;
            public String imgType;
            public String relevantId;

        }
    }
}
