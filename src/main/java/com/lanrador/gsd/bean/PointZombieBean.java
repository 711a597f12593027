/*
 * Groups member and non-member figures, a seek-bar value, and title, number and percent rows, all
 * as Strings.
 */
package com.lanrador.gsd.bean;

import java.util.List;

public class PointZombieBean {
    public String name;
    public String member;
    public String notMember;
    public String seekBar;
    public List<DataBean> list;

    /**
     * Non-static, so creating one needs an enclosing PointZombieBean instance.
     */
    public class DataBean {
        public String title;
        public String num;
        public String percent;
    }

}
