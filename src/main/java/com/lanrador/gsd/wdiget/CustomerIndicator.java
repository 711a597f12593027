/*
 * Sizes the view from contentWidth() in onMeasure and centres that same width in onDraw, so both
 * must keep the same layout. setSelect stores the page and redraws. Before any setSelect call,
 * mSelect is 0 and the first dot is the bar.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrador.gsd.R;

/**
 * Page indicator for three pages: a row of three centered dots, the selected one drawn as a wider
 * bar in the theme color.
 */
public class CustomerIndicator extends View {

    private static final int COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mNormalColor;
    private int mSelectedColor;
    private float mDotSize;
    private float mSelectedWidth;
    private float mGap;
    private int mSelect;

    public CustomerIndicator(Context context) {
        this(context, null);
    }

    public CustomerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp sizes are turned into pixels once, at construction.
        float density = getResources().getDisplayMetrics().density;
        mDotSize = 6 * density;
        mSelectedWidth = 16 * density;
        mGap = 6 * density;
        mNormalColor = getResources().getColor(R.color.gray);
        mSelectedColor = getResources().getColor(R.color.main_theme_color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** index is the page, 0 to 2. */
    public void setSelect(int index) {
        mSelect = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mDotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This centres the row in the padded area. If the view is narrower than the row, the
        // offset goes negative and the row runs past the left padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mDotSize) / 2;
        // Half the dot height as the corner radius turns each dot into a circle and gives the bar
        // round ends.
        float radius = mDotSize / 2;
        for (int i = 0; i < COUNT; i++) {
            float width = i == mSelect ? mSelectedWidth : mDotSize;
            mPaint.setColor(i == mSelect ? mSelectedColor : mNormalColor);
            mRect.set(left, top, left + width, top + mDotSize);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            // Each slot is followed by one gap, the bar's slot being wider.
            left += width + mGap;
        }
    }

    private float contentWidth() {
        // There are two dots plus gaps, then the bar. For example, (3 - 1) * (6 + 6) + 16 = 40 dp,
        // which is 80 px at density 2. This width assumes exactly one selected index.
        return (COUNT - 1) * (mDotSize + mGap) + mSelectedWidth;
    }
}
