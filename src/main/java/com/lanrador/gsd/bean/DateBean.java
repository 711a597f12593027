/*
 * Pairs a weekday name with a date number, both strings.
 */
package com.lanrador.gsd.bean;

/**
 * 显示的时间
 */
public class DateBean {

    public String weekName;
    public String dateNum;
}
