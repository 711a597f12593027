/*
 * Holds a customer structure breakdown: notBirthdayNumber and notBirthdayConsumptionPrice as
 * strings, per-shop consumption details, and two line series keyed by ageScope, one for
 * consumption numbers and one for consumption prices.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class CustomerStructureData {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String notBirthdayNumber;
        public String notBirthdayConsumptionPrice;
        public List<CustomerStructureDetailsBean> customerStructureDetails;
        public List<CustomerNumberLineListMapBean> customerNumberLineListMap;
        public List<ConsumptionPriceLineListMapBean> consumptionPriceLineListMap;

        public static class CustomerStructureDetailsBean {

            public String shopName;
            public String consumptionNumber;
            public String consumptionPrice;
        }

        /**
         * Each point carries its own flagColour beside its age scope, so colour arrives with the
         * data; the price series below has the same layout with consumptionPrice in place of
         * consumptionNumber.
         */
        public static class CustomerNumberLineListMapBean {

            public String flagColour;
            public String ageScope;
            public String consumptionNumber;
        }

        public static class ConsumptionPriceLineListMapBean {

            public String flagColour;
            public String ageScope;
            public String consumptionPrice;
        }
    }
}
