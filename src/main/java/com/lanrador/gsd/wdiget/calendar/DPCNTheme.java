/*
 * Base palette plus two colours: one for statutory holidays and one for deferred days.
 */
package com.lanrador.gsd.wdiget.calendar;

/** Theme: 中国配色 */
public class DPCNTheme extends DPBaseTheme {

    /** 法定节假日配色 */
    public int colorL() {
        return 0xEE888888;
    }

    /** 调休日配色 */
    public int colorDeferred() {
        return 0x50B48172;
    }
}
