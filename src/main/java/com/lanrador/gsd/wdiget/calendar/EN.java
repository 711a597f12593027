/*
 * English titles for DatePicker: twelve month names read by month minus one, seven week names in
 * the grid's Sunday-first column order, and short words for the right title and the era.
 */
package com.lanrador.gsd.wdiget.calendar;

/** Language: English */
public class EN extends DPLManager {

    @Override
    public String[] titleMonth() {
        return new String[]{"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"};
    }

    /** Starts on Sunday, the first column of the month grid. */
    @Override
    public String[] titleWeek() {
        return new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    }

    @Override
    public String titleEnsure() {
        return "OK";
    }

    @Override
    public String titleBC() {
        return "B.C.";
    }
}
