package com.lanrador.gsd.wdiget.bottombar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar whose tabs are the BottomBarItem children declared in XML, in order. Tab i
 * stands for page i of the ViewPager given to setViewPager: tapping a tab shows its page, and
 * whenever the page changes the matching tab is marked selected and the listener is told.
 */
public class BottomBarLayout extends LinearLayout {

    private final List<BottomBarItem> mItems = new ArrayList<>();
    private ViewPager mViewPager;
    private int mCurrentItem;
    private OnItemSelectedListener mOnItemSelectedListener;

    public BottomBarLayout(Context context) {
        super(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                final int position = mItems.size();
                mItems.add((BottomBarItem) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(position);
                    }
                });
            }
        }
        if (!mItems.isEmpty()) {
            mItems.get(mCurrentItem).setStatus(true);
        }
    }

    /**
     * Ties the tabs to the pager's pages and marks the tab of the page it shows now.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectItem(position);
            }
        });
        mItems.get(mCurrentItem).setStatus(false);
        mCurrentItem = viewPager.getCurrentItem();
        mItems.get(mCurrentItem).setStatus(true);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Shows page (and tab) position. With a pager the switch happens at once, without the
     * scroll through the pages between, and the tab follows from the pager's page change.
     * Selecting the tab already shown changes nothing and tells no one.
     */
    public void setCurrentItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        } else if (position != mCurrentItem) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        mItems.get(mCurrentItem).setStatus(false);
        mCurrentItem = position;
        BottomBarItem item = mItems.get(position);
        item.setStatus(true);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(item, position);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem item, int position);
    }
}
