package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A TextView that reports taps on its right compound drawable (for example the delete mark of a
 * tag). Taps on the rest of the text behave as in a plain TextView.
 */
public class DrawableTextView extends AppCompatTextView {

    private DrawableRightClickListener mRightClickListener;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightClick(DrawableRightClickListener listener) {
        mRightClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && mRightClickListener != null) {
            // The drawable sits just inside the right padding, so the touch counts when it lands
            // between the drawable's left edge and the right padding.
            boolean onRight = event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Claiming the down event is what delivers the up event, even when the view
                    // itself is not clickable.
                    if (onRight) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (onRight) {
                        mRightClickListener.onDrawableRightClickListener(this);
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableRightClickListener {
        void onDrawableRightClickListener(View view);
    }
}
