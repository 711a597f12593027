/*
 * Holds a list of shops, each with address, province and city records, distance, score, pictures,
 * coordinates, phone, manager and audit fields, every value a string.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class NearbyBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String deleted;
        public String shopId;
        public String name;
        public String address;
        public ProvinceVOBean provinceVO;
        /**
         * Arrives as a string; sorting or comparing by distance needs parsing first.
         */
        public String positionDistance;
        public CityVOBean cityVO;
        /**
         * pictureUrl and lessPictureUrl are two separate image addresses.
         */
        public String pictureUrl;
        public String shopScore;
        public String detailAddress;
        public String coordinate;
        public String createUser;
        public String phone;
        public String lessPictureUrl;
        public String tencentPoint;
        public String createUserName;
        public String lastUpdateUserName;
        public String shopManagerName;
        /**
         * Dates are strings here, while OrderBean keeps lastUpdateDate as a long.
         */
        public String lastUpdateDate;
        public String createDate;
        public String lastUpdateUser;
        public String shopManager;
        public String intro;

        public static class ProvinceVOBean {

            public String deleted;
            public String provinceId;
            public String name;
        }

        public static class CityVOBean {

            public String deleted;
            public String cityName;
            public String cityId;
        }
    }
}
