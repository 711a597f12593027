package com.lanrador.gsd.wdiget.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decoration hooks of DatePicker. Override the ones you need; the defaults draw nothing.
 */
public class DPDecor {

    /**
     * Draws behind the day number of every date registered with DPCManager.setDecorBG. rect is the
     * day's cell; paint is anti-aliased, FILL style, and may be changed freely.
     */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {

    }
}
