// Stand-in for banner 1.4.x (not served by any registry): only the members this app calls.
package com.youth.banner;

/**
 * Indicator positions for Banner.setIndicatorGravity.
 */
public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
