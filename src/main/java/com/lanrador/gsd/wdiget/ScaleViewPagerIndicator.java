/*
 * Holds one TextView tab per title in a horizontal LinearLayout inside the scroll view, and
 * follows a ViewPager through mInnerListener. During a swipe the leaving tab shrinks and the
 * arriving tab grows. On a page selection, and in setViewPager, select sets the colours and final
 * scales, then scrolls the chosen tab to the middle. Each pager event is then passed on to the
 * listener from setPageChageListener. A second setViewPager call moves the inner listener to the
 * new pager.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrador.gsd.R;

import java.util.List;

/**
 * Scrollable row of page titles for a ViewPager. The current title is drawn larger and in the
 * theme color, growing and shrinking with the swipe, and is scrolled to the middle. Tapping a
 * title opens its page.
 */
public class ScaleViewPagerIndicator extends HorizontalScrollView {

    /**
     * The selected tab is drawn 1.3 times its normal size.
     */
    private static final float SELECTED_SCALE = 1.3F;
    /**
     * Up to this many tabs share the screen width; more than that scroll.
     */
    private static final int VISIBLE_COUNT = 4;

    private LinearLayout mTabContainer;
    private ViewPager mViewPager;
    /**
     * Listener from setPageChageListener; it receives every event after the indicator has handled
     * it.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private int mNormalColor;
    private int mSelectedColor;

    private final ViewPager.OnPageChangeListener mInnerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the tabs at position and position + 1 are scaled up; every other tab is reset
            // to 1 on each call.
            for (int i = 0; i < mTabContainer.getChildCount(); i++) {
                float scale = 1;
                if (i == position) {
                    // At an offset of 0.5 both tabs sit at 1.15; at offset 1 the current tab is
                    // back to 1 and the next one reaches 1.3.
                    scale = SELECTED_SCALE - (SELECTED_SCALE - 1) * positionOffset;
                } else if (i == position + 1) {
                    scale = 1 + (SELECTED_SCALE - 1) * positionOffset;
                }
                View tab = mTabContainer.getChildAt(i);
                tab.setScaleX(scale);
                tab.setScaleY(scale);
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Colours change only here, when a page is selected, not during the swipe.
            select(position);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public ScaleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ScaleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets a short row of tabs stretch to the scroll view's width.
        setFillViewport(true);
        mNormalColor = getResources().getColor(R.color.gray);
        mSelectedColor = getResources().getColor(R.color.main_theme_color);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One title per page, in page order. The pager's current page is selected at once.
     */
    public void setViewPager(ViewPager viewPager, List<String> titles) {
        if (mViewPager != null) {
            // Detached so the old pager no longer drives these tabs.
            mViewPager.removeOnPageChangeListener(mInnerListener);
        }
        mViewPager = viewPager;
        mTabContainer.removeAllViews();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // For example, a 1080px screen with 3 titles gives 360px per tab and 6 titles give 270px;
        // the max with 1 avoids dividing by zero when there are no titles.
        int minWidth = getResources().getDisplayMetrics().widthPixels
                / Math.max(1, Math.min(titles.size(), VISIBLE_COUNT));
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            // Only a minimum: long titles make wider tabs.
            tab.setMinWidth(minWidth);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager then reports the selection, and onPageSelected marks this tab.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Added only after the tabs exist, so events always find them.
        viewPager.addOnPageChangeListener(mInnerListener);
        // Marks the tab of a pager that is already past page 0.
        select(viewPager.getCurrentItem());
    }

    /** Receives the pager's events after the indicator has updated itself. */
    public void setPageChageListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    private void select(final int position) {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabContainer.getChildAt(i);
            // Every tab gets a fixed scale, clearing any scale left over from a swipe.
            float scale = i == position ? SELECTED_SCALE : 1;
            tab.setTextColor(i == position ? mSelectedColor : mNormalColor);
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
        // After layout, so the tab's position is known.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabContainer.getChildAt(position);
                if (tab != null) {
                    // Puts the tab's middle at the view's middle: left 700 and width 200 in a
                    // 1080px view scroll to 800 - 540 = 260; the scroll view clamps values outside
                    // its range, such as the negative ones for the first tabs.
                    smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }
}
