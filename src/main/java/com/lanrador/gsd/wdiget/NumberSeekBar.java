/*
 * Draws its own horizontal bar instead of calling the ProgressBar drawing: a grey rounded track
 * along the bottom of the content area, the filled part over it in the theme colour, and the
 * progress text just above the end of the fill. onMeasure reserves room for one line of text, the
 * gap and the bar. onDraw reads getProgress and getMax again on every draw.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lanrador.gsd.R;

/**
 * Horizontal bar (0 to 100 by default) with its value written as a percentage above the end of
 * the filled part, for example "30%". It only displays; it does not take touches.
 */
public class NumberSeekBar extends ProgressBar {

    private static final int TRACK_COLOR = 0xFFE5E5E5;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgressColor;
    /**
     * 6dp thick, set in the constructor.
     */
    private float mBarHeight;
    /**
     * 4dp between the text's descent and the top of the bar.
     */
    private float mTextGap;

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // An indeterminate bar ignores setProgress.
        setIndeterminate(false);
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = 6 * density;
        mTextGap = 4 * density;
        mProgressColor = getResources().getColor(R.color.main_theme_color);
        mBarPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mProgressColor);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Text line height plus gap plus bar plus vertical padding, rounded up.
        int height = (int) Math.ceil(fm.descent - fm.ascent + mTextGap + mBarHeight)
                + getPaddingTop() + getPaddingBottom();
        // 100dp wanted width, truncated rather than rounded.
        int width = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // The bar is never taller than the content area.
        float barHeight = Math.min(mBarHeight, bottom - getPaddingTop());
        float top = bottom - barHeight;
        // Half the height as corner radius rounds the ends fully.
        float corner = barHeight / 2;

        mBarPaint.setColor(TRACK_COLOR);
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, corner, corner, mBarPaint);

        int max = getMax();
        // Progress is clamped to 0..max, so 30 of 100 gives 0.3; a max of 0 gives an empty bar.
        float ratio = max > 0 ? Math.max(0, Math.min(getProgress(), max)) / (float) max : 0;
        float end = left + (right - left) * ratio;
        // Nothing is drawn when the ratio is 0.
        if (end > left) {
            mBarPaint.setColor(mProgressColor);
            mRect.set(left, top, end, bottom);
            canvas.drawRoundRect(mRect, corner, corner, mBarPaint);
        }

        // Uses the raw progress with a percent sign appended, not the clamped ratio.
        String text = getProgress() + "%";
        float textWidth = mTextPaint.measureText(text);
        // Centred on the fill's end, pushed left to fit the right edge, and never left of the
        // bar's start; at 0% the text starts at left.
        float x = Math.max(left, Math.min(end - textWidth / 2, right - textWidth));
        // Places the baseline so the text's descent sits mTextGap above the bar.
        canvas.drawText(text, x, top - mTextGap - mTextPaint.descent(), mTextPaint);
    }
}
