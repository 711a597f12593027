/*
 * Holds home banner slots in the img_booth list, each with an image URL, a target address, a
 * relation type and id, a type, a name, an alias and a numeric bId.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class HomeItemBanner2 {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public List<ImgBoothBean> img_booth;

        public static class ImgBoothBean {

            public String imgUrl;
            public String addressUrl;
            public String relationType;
            public String type;
            public String name;
            public int bId;
            public String relationId;
            public String alias;
        }
    }
}
