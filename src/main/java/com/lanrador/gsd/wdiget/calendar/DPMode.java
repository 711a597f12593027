package com.lanrador.gsd.wdiget.calendar;

/** DatePicker: Display mode */
public enum DPMode {
    /**
     * 单选模式<br> Single mode
     */
    SINGLE,
    /**
     * 多选模式<br> Multiple Mode
     */
    MULTIPLE,
    /**
     * 仅显示模式<br> Display only
     */
    NONE
}
