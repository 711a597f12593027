package com.lanrador.gsd.wdiget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the pages beside the current one, so the centred page stands out at full size and
 * its neighbours show smaller. Position 0 is the centred page, -1 and 1 its neighbours.
 */
public class TransFormer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
