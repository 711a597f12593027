package com.lanrador.gsd.utils;

import com.lanrador.gsd.bean.DateBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers. Dates go to the server and to the screens as "yyyy-MM-dd"; server timestamps
 * arrive as millisecond strings.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String MONTH_PATTERN = "yyyy-MM";

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from SUNDAY (1) to SATURDAY (7).
     */
    private static final String[] WEEK_NAMES = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Today as "yyyy-MM-dd", the same form getStrDate returns.
     */
    public static String getCurrentTime() {
        return format(DATE_PATTERN, new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * A millisecond timestamp as "yyyy-MM-dd HH:mm". Null gives ""; text that is not a number is
     * returned unchanged.
     */
    public static String getStrTime(String millis) {
        return formatMillis(TIME_PATTERN, millis);
    }

    /**
     * A millisecond timestamp as "yyyy-MM-dd". Null gives ""; text that is not a number is
     * returned unchanged.
     */
    public static String getStrDate(String millis) {
        return formatMillis(DATE_PATTERN, millis);
    }

    private static String formatMillis(String pattern, String millis) {
        if (millis == null) {
            return "";
        }
        try {
            return format(pattern, new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * Milliseconds of the start of a "yyyy-MM-dd" day, or 0 when the text does not parse.
     */
    public static long getLong(String date) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Fourteen days from today on: dateNum "yyyy-MM-dd" and weekName such as "周一".
     */
    public static List<DateBean> getTwoWeekDate() {
        List<DateBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 14; i++) {
            DateBean bean = new DateBean();
            bean.dateNum = format(DATE_PATTERN, calendar.getTime());
            bean.weekName = WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK)];
            list.add(bean);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * The last twelve months as "yyyy-MM", the current month first.
     */
    public static List<String> getMonthList() {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            list.add(format(MONTH_PATTERN, calendar.getTime()));
            calendar.add(Calendar.MONTH, -1);
        }
        return list;
    }

    /**
     * The last ten years as "yyyy", the current year first.
     */
    public static ArrayList<String> getTenYears() {
        ArrayList<String> list = new ArrayList<>();
        int year = getCurrentYear();
        for (int i = 0; i < 10; i++) {
            list.add(String.valueOf(year - i));
        }
        return list;
    }
}
