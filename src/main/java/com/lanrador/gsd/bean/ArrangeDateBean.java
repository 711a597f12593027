package com.lanrador.gsd.bean;

/**
 * arrangeId	string	排班ID
 activeTime	string	排班生效时间
 arrangeDate	string	排班时间
 techId	string	美容师ID
 wuId	string	工位ID
 */


public class ArrangeDateBean {

    public String activeTime;
    public String arrangeDate;

    public String arrangeId;

    public String techId;

    public String wuId;

    /**
     * All five arguments are strings, so swapped arguments still compile; keep the call order
     * activeTime, arrangeDate, arrangeId, techId, wuId.
     */
    public ArrangeDateBean(String activeTime, String arrangeDate, String arrangeId, String techId, String wuId) {
        this.activeTime = activeTime;
        this.arrangeDate = arrangeDate;
        this.arrangeId = arrangeId;
        this.techId = techId;
        this.wuId = wuId;
    }
}
