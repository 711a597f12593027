package com.lanrador.gsd.wdiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanrador.gsd.R;

/**
 * Stands in for the loading view of the outside library com.wang.avi (AVLoadingIndicatorView),
 * with only the member the app calls. It draws one indicator, the "ball spin fade" one: eight
 * dots on a circle that shrink and fade one after another, so the ring seems to turn.
 */
public class AVLoadingIndicatorView extends View {

    private static final int BALL_COUNT = 8;
    private static final long DURATION = 1000;
    /** Each dot runs the same cycle as the one before it, this fraction of a cycle later. */
    private static final float BALL_DELAY = 0.12f;
    private static final float MIN_SCALE = 0.4f;
    private static final int MIN_ALPHA = 77;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDefaultSize;
    private ValueAnimator mAnimator;
    private float mFraction;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_theme_color));
        mDefaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
    }

    /**
     * The library picks the indicator by class name. This stand-in draws the ball spin fade
     * indicator whatever the name, and restarts its animation.
     */
    public void setIndicator(String indicatorName) {
        mFraction = 0;
        if (mAnimator != null) {
            // start() on a running animator begins it again from the first frame
            mAnimator.start();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mDefaultSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mDefaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void startAnimation() {
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float ballRadius = size / 10f;
        float ringRadius = size / 2f - ballRadius;
        for (int i = 0; i < BALL_COUNT; i++) {
            // phase 0 and 1 are full size and opacity, phase 0.5 the smallest and faintest
            float phase = mFraction - i * BALL_DELAY;
            phase -= (float) Math.floor(phase);
            float level = Math.abs(1 - 2 * phase);
            double angle = 2 * Math.PI * i / BALL_COUNT;
            float x = cx + (float) (ringRadius * Math.cos(angle));
            float y = cy + (float) (ringRadius * Math.sin(angle));
            mPaint.setAlpha((int) (MIN_ALPHA + (255 - MIN_ALPHA) * level));
            canvas.drawCircle(x, y, ballRadius * (MIN_SCALE + (1 - MIN_SCALE) * level), mPaint);
        }
    }
}
