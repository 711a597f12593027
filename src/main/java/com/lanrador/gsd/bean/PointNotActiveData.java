/*
 * Carries a status code, a message and one DataBean of customer expense and integral (points)
 * figures: totals, member and non-member counts and percentages, and four lists of detail rows.
 * Every scalar is a String, so any number or percent must be parsed before arithmetic. Each topic
 * is split into text rows and graphical rows, and both kinds carry a flagColour field.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class PointNotActiveData {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {
        public String customerExpenseTotalNumber;
        public String userIntegralTotalNumber;
        public String memberExpenseNumber;
        public String nonMemberExpenseNumber;
        public String memberNumberExpensePercent;
        public String nonMemberNumberExpensePercent;
        public String memberIntegralNumber;
        public String nonMemberIntegralNumber;
        public String memberNumberIntegralPercent;

        public String nonMemberNumberIntegralPercent;
        /**
         * Text rows pair a detail label with a count, while the graphical lists on the next lines
         * hold only a colour and a percent string per entry.
         */
        public List<WritingCustomerExpenseDetailsListMapBean> writingCustomerExpenseDetailsListMap;
        public List<GraphicalCustomerExpenseDetailsListMapBean> graphicalCustomerExpenseDetailsListMap;
        public List<WritingCustomerIntegralDetailsListMapBean> writingCustomerIntegralDetailsListMap;
        public List<GraphicalCustomerIntegralDetailsListMapBean> graphicalCustomerIntegralDetailsListMap;

        public static class WritingCustomerExpenseDetailsListMapBean {

            public String customerExpenseDetails;
            public String flagColour;
            public String notExpenseNumber;

        }

        public static class GraphicalCustomerExpenseDetailsListMapBean {

            public String flagColour;
            public String graphicalcurrCustomerExpensePercent;

        }

        public static class WritingCustomerIntegralDetailsListMapBean {

            public String customerIntegralDetails;
            public String flagColour;
            public String customerIntegralNumber;

        }

        public static class GraphicalCustomerIntegralDetailsListMapBean {

            public String flagColour;
            public String graphicalcurrCustomerIntegralPercent;

        }
    }
}
