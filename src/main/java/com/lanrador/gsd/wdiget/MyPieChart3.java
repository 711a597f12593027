/*
 * Draws a pie from the arrays last passed to setData, which copies them and asks for a redraw.
 * onDraw fits the largest circle into the padded content area and sums the non-negative values. It
 * then draws one wedge per positive value, carrying a running start angle so each slice begins
 * where the last ended. onMeasure asks for a 100dp square unless the parent decides the size.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrador.gsd.R;

/**
 * Filled pie chart. Slice i takes values[i] of the total, clockwise from 12 o'clock, in the i-th
 * of four colors (pink1, orange, blue, green, then repeating); a non-empty label is written
 * inside its slice. With nothing to show (no data or all zeros) a grey disc is drawn.
 */
public class MyPieChart3 extends View {

    /**
     * Light grey used for the disc shown when the total is zero.
     */
    private static final int EMPTY_COLOR = 0xFFE5E5E5;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Set in the constructor because it needs resources; slice i uses entry i % 4.
     */
    private int[] mColors;
    private int[] mValues = new int[0];
    private String[] mLabels = new String[0];

    public MyPieChart3(Context context) {
        this(context, null);
    }

    public MyPieChart3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColors = new int[]{
                getResources().getColor(R.color.pink1),
                getResources().getColor(R.color.orange),
                getResources().getColor(R.color.blue),
                getResources().getColor(R.color.green)};
        mArcPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * values are the slice sizes (negative ones count as 0); labels may be null, shorter, or hold
     * null or empty entries, which draw no text.
     */
    public void setData(int[] values, String[] labels) {
        // Copied, so later edits to the caller's arrays change nothing until setData is called
        // again.
        mValues = values == null ? new int[0] : values.clone();
        mLabels = labels == null ? new String[0] : labels.clone();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 100dp rounded to pixels is only the wanted size; resolveSize yields to an EXACTLY spec
        // and caps it under AT_MOST.
        int size = (int) (100 * getResources().getDisplayMetrics().density + 0.5F);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius comes from the shorter side; padding that leaves no room means nothing is
        // drawn.
        float radius = Math.min(contentWidth, contentHeight) / 2F;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2F;
        float cy = getPaddingTop() + contentHeight / 2F;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // A long, so summing many large int values cannot overflow.
        long sum = 0;
        for (int value : mValues) {
            sum += Math.max(value, 0);
        }
        if (sum == 0) {
            mArcPaint.setColor(EMPTY_COLOR);
            canvas.drawCircle(cx, cy, radius, mArcPaint);
            return;
        }

        // Canvas angles run clockwise from 3 o'clock, so -90 starts the first slice at 12 o'clock.
        float start = -90;
        for (int i = 0; i < mValues.length; i++) {
            int value = Math.max(mValues[i], 0);
            // Skipped values keep their index, so colours and labels stay tied to the value's
            // index, not to the drawing order.
            if (value == 0) {
                continue;
            }
            // For example, values {1, 3} give a sum of 4 and sweeps of 90 and 270 degrees.
            float sweep = 360F * value / sum;
            // The fifth value reuses the first colour.
            mArcPaint.setColor(mColors[i % mColors.length]);
            canvas.drawArc(mOval, start, sweep, true, mArcPaint);
            String label = i < mLabels.length ? mLabels[i] : null;
            if (label != null && !label.isEmpty()) {
                // The label sits on the slice's middle angle at 60% of the radius from the centre.
                double middle = Math.toRadians(start + sweep / 2);
                float x = (float) (cx + radius * 0.6F * Math.cos(middle));
                float y = (float) (cy + radius * 0.6F * Math.sin(middle));
                // drawText's y is the baseline, so shifting by half of ascent plus descent centres
                // the text on the point.
                canvas.drawText(label, x, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
            start += sweep;
        }
    }
}
