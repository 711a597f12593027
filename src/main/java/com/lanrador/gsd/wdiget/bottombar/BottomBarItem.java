/*
 * Reads its icons, title, colours and text size from XML attributes once in the constructor,
 * builds an ImageView with a TextView below it, and starts in the normal state. setStatus only
 * swaps between the stored drawables and colours, so nothing else about the tab's look changes
 * after construction.
 */
package com.lanrador.gsd.wdiget.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;

/**
 * One tab of a BottomBarLayout: an icon above a title. The XML attributes (declare-styleable
 * BottomBarItem) give the normal and selected icon, the title, its normal and selected colour
 * and its size. The layout switches the tab between the two states.
 */
public class BottomBarItem extends LinearLayout {

    /**
     * May be null when iconNormal is not set; the ImageView then shows nothing in that state.
     */
    private Drawable mIconNormal;
    private Drawable mIconSelected;
    /**
     * Gray and the theme colour when the attributes are missing.
     */
    private int mTextColorNormal;
    private int mTextColorSelected;
    private ImageView mIcon;
    private TextView mTitle;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is not passed here, so only the element's own attributes and its style are
        // read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        mIconNormal = ta.getDrawable(R.styleable.BottomBarItem_iconNormal);
        mIconSelected = ta.getDrawable(R.styleable.BottomBarItem_iconSelected);
        String text = ta.getString(R.styleable.BottomBarItem_itemText);
        mTextColorNormal = ta.getColor(R.styleable.BottomBarItem_textColorNormal,
                ContextCompat.getColor(context, R.color.gray));
        mTextColorSelected = ta.getColor(R.styleable.BottomBarItem_textColorSelected,
                ContextCompat.getColor(context, R.color.main_theme_color));
        // 12sp unless itemTextSize says otherwise
        int textSize = ta.getDimensionPixelSize(R.styleable.BottomBarItem_itemTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Every value is read before recycle; the TypedArray must not be used afterwards.
        ta.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitle = new TextView(context);
        mTitle.setText(text);
        // textSize is already in pixels, so it is set as PX to avoid scaling it a second time.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 2dp gap between the icon and the title.
        titleParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        addView(mTitle, titleParams);
        // Starts unselected; BottomBarLayout marks the current tab.
        setStatus(false);
    }

    /**
     * Shows the selected icon and title colour, or the normal ones.
     */
    void setStatus(boolean selected) {
        // Package-private, so only classes in this package, such as BottomBarLayout, switch the
        // state.
        mIcon.setImageDrawable(selected ? mIconSelected : mIconNormal);
        mTitle.setTextColor(selected ? mTextColorSelected : mTextColorNormal);
    }
}
