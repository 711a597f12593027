/*
 * Mutable record for one calendar cell: the strings strG and strF, plus flags for its day type and
 * its decorations.
 */
package com.lanrador.gsd.wdiget.calendar;

public class DPInfo {
    public String strG;
    public String strF;
    public boolean isToday;
    public boolean isHoliday;
    public boolean isFestival;
    public boolean isSolarTerms;
    public boolean isWeekend;
    public boolean isDeferred;
    public boolean isDecorTL, isDecorTR, isDecorL, isDecorR, isDecorBG, isDecorT;
}
