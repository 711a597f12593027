/*
 * Holds a list of treatment card entries in a code/message envelope, with dates kept as Strings.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class TreatCardBean {

    public String code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public int treatmentId;
        public String treatmentName;
        public String amount;
        /**
         * remainCount and treatmentCount are Strings here but ints in TreatRecordBean, so
         * comparing them needs parsing first.
         */
        public String remainCount;
        public String treatmentCount;
        public String itemName;
        public int customer_id;
        public String createDate;
        public String expirationDate;
        public String utcId;
    }
}
