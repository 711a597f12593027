// Stand-in for hedgehog RatingBar (not served by any registry): only the members this app calls.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars drawn in code. setStar fills them (a fraction fills part of a star).
 * Once an OnRatingChangeListener is set, tapping the n-th star sets the rating to n and
 * reports it; without a listener the bar only displays.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private static final int STAR_COUNT = 5;

    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private final StarDrawable[] mDrawables = new StarDrawable[STAR_COUNT];
    private OnRatingChangeListener mOnRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (18 * density + 0.5f);
        int gap = (int) (4 * density + 0.5f);
        for (int i = 0; i < STAR_COUNT; i++) {
            mDrawables[i] = new StarDrawable();
            mStars[i] = new ImageView(context);
            mStars[i].setImageDrawable(mDrawables[i]);
            LayoutParams lp = new LayoutParams(size, size);
            if (i < STAR_COUNT - 1) {
                lp.rightMargin = gap;
            }
            addView(mStars[i], lp);
        }
    }

    /** Fills the stars up to this count; 3.5 gives three full stars and one half star. */
    public void setStar(float starCount) {
        for (int i = 0; i < STAR_COUNT; i++) {
            mDrawables[i].setFill(Math.max(0f, Math.min(1f, starCount - i)));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mOnRatingChangeListener = listener;
        for (int i = 0; i < STAR_COUNT; i++) {
            if (listener == null) {
                mStars[i].setOnClickListener(null);
                mStars[i].setClickable(false);
                continue;
            }
            final int count = i + 1;
            mStars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (mOnRatingChangeListener != null) {
                        mOnRatingChangeListener.onRatingChange(count);
                    }
                }
            });
        }
    }

    /** Five-pointed star: grey outline colour where empty, gold over the filled fraction. */
    private static class StarDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private float mFill;
        private int mAlpha = 255;

        void setFill(float fill) {
            if (mFill != fill) {
                mFill = fill;
                invalidateSelf();
            }
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            mPath.reset();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float outer = Math.min(bounds.width(), bounds.height()) / 2f;
            float inner = outer * 0.4f;
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            mPaint.setColor(0xffdddddd);
            mPaint.setAlpha(mAlpha);
            canvas.drawPath(mPath, mPaint);
            if (mFill > 0) {
                canvas.save();
                canvas.clipRect(bounds.left, bounds.top, bounds.left + bounds.width() * mFill, bounds.bottom);
                mPaint.setColor(0xffffb400);
                mPaint.setAlpha(mAlpha);
                canvas.drawPath(mPath, mPaint);
                canvas.restore();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
