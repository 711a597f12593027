/*
 * Response wrapper whose data holds six amount and scale values as Strings, each defaulting to an
 * empty string.
 */
package com.lanrador.gsd.bean;

public class AnanysisAgeBean {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public String expenseAmount = "";
        public String prestoreAmount = "";
        public String totalExpenseAmount = "";
        public String totalPrestoreAmount = "";
        public String scale = "";
        public String totalScale = "";
    }
}
