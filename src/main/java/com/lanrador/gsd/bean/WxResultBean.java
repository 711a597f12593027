package com.lanrador.gsd.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of appPayController/getWXPay.wx: the prepay order that the WeChat pay SDK needs.
 */
public class WxResultBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * "package" in the JSON, a Java keyword, hence the other field name.
         */
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
