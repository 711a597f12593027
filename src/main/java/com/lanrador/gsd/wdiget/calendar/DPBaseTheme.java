package com.lanrador.gsd.wdiget.calendar;

/** Theme: 基本色 Basic color */
public class DPBaseTheme extends DPTheme {

    /** 背景色 Background color */
    @Override
    public int colorBG() {
        // Colors are packed ARGB, and the top byte is alpha. 0xFF is opaque.
        return 0xFFFFFFFF;
    }

    /** 背景圆点色 Background dot color */
    @Override
    public int colorBGCircle() {
        // Alpha 0x44 is 68 of 255, about 27%, over black.
        return 0x44000000;
    }

    /** 标题背景色 Title background color */
    @Override
    public int colorTitleBG() {
        return 0xFFF37B7A;
    }

    /** 标题字体色 Title text color */
    @Override
    public int colorTitle() {
        return 0xEEFFFFFF;
    }

    /** 今日标记色 Today label color */
    @Override
    public int colorToday() {
        // This is the title hue at alpha 0x88, which is 136 of 255, about 53%.
        return 0x88F37B7A;
    }

    /** 公历字体色 Solar text color */
    @Override
    public int colorG() {
        return 0xEE333333;
    }

    /** 农历字体色 Lunar text color */
    @Override
    public int colorF() {
        return 0xEEC08AA4;
    }

    /** 周末字体色 Weekend text color */
    @Override
    public int colorWeekend() {
        return 0xEEF78082;
    }

    /** 节日字体色 Holiday text color */
    @Override
    public int colorHoliday() {
        return 0x80FED6D6;
    }
}
