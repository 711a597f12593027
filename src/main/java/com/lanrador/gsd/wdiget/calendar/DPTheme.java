package com.lanrador.gsd.wdiget.calendar;

/**
 * Every method returns a packed ARGB color, for example 0xFFFFFFFF is opaque white. A concrete
 * theme must supply all nine.
 */
public abstract class DPTheme {

    /** 背景色 Background color */
    public abstract int colorBG();

    /** 背景圆点色 Background dot color */
    public abstract int colorBGCircle();

    /** 标题背景色 Title background color */
    public abstract int colorTitleBG();

    /** 标题字体色 Title text color */
    public abstract int colorTitle();

    /** 今日标记色 Today label color */
    public abstract int colorToday();

    /** 公历字体色 Solar text color */
    public abstract int colorG();

    /** 农历字体色 Lunar text color */
    public abstract int colorF();

    /** 周末字体色 Weekend text color */
    public abstract int colorWeekend();

    /** 节日字体色 Holiday text color */
    public abstract int colorHoliday();
}
