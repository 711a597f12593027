package com.lanrador.gsd.wdiget.calendar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日期管理器 Date manager. Builds the month grids that DatePicker draws and keeps the dates marked
 * with setDecorBG. It is a process-wide singleton, so marks stay until clearnDATE_CACHE.
 */
public class DPCManager {

    private static DPCManager sManager;

    /** Built grids by "year-month"; dropped whenever the marks change. */
    private final Map<String, DPInfo[][]> DATE_CACHE = new HashMap<>();
    /** Marked dates, normalized to "year-month-day" without leading zeros. */
    private final Set<String> DECOR_CACHE_BG = new HashSet<>();

    private DPCManager() {
    }

    public static DPCManager getInstance() {
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    /**
     * Forgets the built month grids and every date marked with setDecorBG.
     */
    public void clearnDATE_CACHE() {
        DATE_CACHE.clear();
        DECOR_CACHE_BG.clear();
    }

    /**
     * Marks the given dates, "yyyy-MM-dd" (for example "2024-03-05"), so DatePicker draws them
     * through DPDecor.drawDecorBG. The marks are added to those already set; entries that are not
     * three numbers split by '-' are skipped.
     */
    public void setDecorBG(List<String> date) {
        if (date == null) {
            return;
        }
        for (String str : date) {
            String key = normalize(str);
            if (key != null) {
                DECOR_CACHE_BG.add(key);
            }
        }
        DATE_CACHE.clear();
    }

    /**
     * The month as rows of seven days, Sunday first. month is 1-based. Cells before the first and
     * after the last day of the month have an empty strG. Only as many rows as the month needs (4
     * to 6) are returned.
     */
    DPInfo[][] obtainGregorianInfo(int year, int month) {
        String cacheKey = year + "-" + month;
        DPInfo[][] cached = DATE_CACHE.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int rows = (offset + days + 6) / 7;

        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);

        DPInfo[][] info = new DPInfo[rows][7];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < 7; j++) {
                DPInfo tmp = new DPInfo();
                int day = i * 7 + j - offset + 1;
                if (day >= 1 && day <= days) {
                    tmp.strG = String.valueOf(day);
                    tmp.isToday = thisMonth && day == todayDay;
                    tmp.isWeekend = j == 0 || j == 6;
                    tmp.isDecorBG = DECOR_CACHE_BG.contains(year + "-" + month + "-" + day);
                } else {
                    tmp.strG = "";
                }
                tmp.strF = "";
                info[i][j] = tmp;
            }
        }
        DATE_CACHE.put(cacheKey, info);
        return info;
    }

    /** "2024-03-05" and "2024-3-5" both give "2024-3-5"; anything else gives null. */
    private static String normalize(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            return Integer.parseInt(parts[0].trim()) + "-" + Integer.parseInt(parts[1].trim()) + "-"
                    + Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
