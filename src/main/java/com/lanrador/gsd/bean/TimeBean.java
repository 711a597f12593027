/*
 * Holds a techId, an arrangeDate and a list of time slots in a code/message envelope, each slot
 * having an id, status and description.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class TimeBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public String techId;
        public String arrangeDate;
        public List<TimeListBean> timeList;

        public static class TimeListBean {

            public String timeId;
            public String timeStatus;
            public String timeDesc;
            /**
             * select defaults to false, so every slot starts unselected until code sets it.
             */
            public boolean select;
        }
    }
}
