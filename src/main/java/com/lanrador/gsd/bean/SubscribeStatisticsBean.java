/*
 * Holds reservation statistics in a code/message envelope: DataBean keeps counts as ints split
 * online versus offline and member versus non-member, while percentages and the daily average stay
 * Strings.
 */
package com.lanrador.gsd.bean;

public class SubscribeStatisticsBean {

    public String code;
    public DataBean data;
    public String message;

    public static class DataBean {

        public int totalReservations;
        /**
         * Nothing here ties the fields together; for example, onlineReservations is not checked
         * against onlineMemberReservations plus onlineNonMemberReservations.
         */
        public String offlineMemberReservationPercent;
        public int onlineReservations;
        public int nonMemberReservations;
        public int memberReservations;
        public String totalNonMemberReservationPercent;
        public String offlineNonMemberReservationPercent;
        public int onlineMemberReservations;
        public int onlineNonMemberReservations;
        public int offlineNonMemberReservations;
        public int offlineReservations;
        public int offlineMemberReservations;
        public String onlineNonMemberReservationPercent;
        public String onlineMemberReservationPercent;
        public String dayAverageReservations;
        public String totalMemberReservationPercent;
    }
}
