/*
 * Holds one treatmentCard summary plus an untyped list inside a code/message envelope.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class TreatRecordBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public TreatmentCardBean treatmentCard;
        /**
         * data is List<?>, so its elements carry no declared type and must be cast before use.
         */
        public List<?> data;

        public static class TreatmentCardBean {

            public String treatmentName;
            public String itemName;
            public int treatmentCount;
            public String deleted;
            public int treatmentId;
            public int itemId;
            public int remainCount;
        }
    }
}
