package com.lanrador.gsd.statusbar;

/**
 * 设置隐藏statusBar
 */
public enum BarHide {
    /**
     * Each constant picks which system bars are hidden; FLAG_SHOW_BAR hides neither.
     */
    FLAG_HIDE_STATUS_BAR, //隐藏状态栏
    FLAG_HIDE_NAVIGATION_BAR, //隐藏导航栏
    FLAG_HIDE_BAR,  //隐藏状态栏和导航栏
    FLAG_SHOW_BAR;   //显示状态栏和导航栏
}
