/*
 * Lays out a month calendar as a vertical stack: a title bar, a week header row and a MonthView
 * that draws the grid itself. The grid data comes from DPCManager through monthInfo on every
 * measure, draw and tap, so marks set there show after the next invalidate. Setters store a
 * display flag, mode or decor and redraw the grid; setDate also asks for a new layout because the
 * grid height follows the month's row count. Touches on the grid either swipe to the next or
 * previous month or, outside NONE mode, pick days into mSelected, keyed by the shown year and
 * month.
 */
package com.lanrador.gsd.wdiget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 日期选择器 Month calendar: a title bar (left and right title), a week header and the month grid.
 * The grid comes from DPCManager; days marked there with setDecorBG are painted through the
 * DPDecor set with setDPDecor. Months are 1-based and weeks start on Sunday.
 */
public class DatePicker extends LinearLayout {

    /**
     * Supplies every color used here: background, title bar, text, weekend, festival, today,
     * holiday, deferred and the selection circle.
     */
    private final DPCNTheme mTheme = new DPCNTheme();
    /**
     * Supplies month names, week names and the right title; titleMonth is indexed by month minus
     * one, so mMonth must stay within 1 to 12.
     */
    private final DPLManager mLManager = DPLManager.getInstance();

    private TextView tvLeftTitle, tvRightTitle;
    private MonthView mMonthView;

    /**
     * The month shown, 1-based; also the year and month part of the selection keys built by
     * MonthView.key.
     */
    private int mYear, mMonth;
    private DPMode mMode = DPMode.SINGLE;
    private DPDecor mDPDecor;
    private boolean mFestivalDisplay = true;
    private boolean mTodayDisplay = true;
    private boolean mHolidayDisplay = true;
    private boolean mDeferredDisplay = true;
    /**
     * Read only when a touch arrives; with this off and mode NONE, touches go to the default View
     * handling.
     */
    private boolean mIsScroll = true;
    private boolean mIsSelChangeColor;
    /**
     * Used only while mIsSelChangeColor is on, and then it overrides the weekend and normal text
     * colors in onDraw.
     */
    private int mSelChangeColor;
    /** Days picked by tapping in SINGLE or MULTIPLE mode, as "year-month-day". */
    private final Set<String> mSelected = new HashSet<>();

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(mTheme.colorBG());

        // 标题栏 Title bar
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(mTheme.colorTitleBG());
        titleBar.setPadding(dp(16), 0, dp(16), 0);

        tvLeftTitle = new TextView(context);
        tvLeftTitle.setTextColor(mTheme.colorTitle());
        tvLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(tvLeftTitle, leftParams);

        tvRightTitle = new TextView(context);
        tvRightTitle.setTextColor(mTheme.colorTitle());
        tvRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvRightTitle.setText(mLManager.titleEnsure());
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(tvRightTitle, rightParams);

        // The title bar is a fixed 48dp and the week header 32dp; only the month grid wraps its
        // content and sizes itself in onMeasure.
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        // 星期栏 Week header
        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        String[] weeks = mLManager.titleWeek();
        for (int i = 0; i < weeks.length; i++) {
            TextView week = new TextView(context);
            week.setGravity(Gravity.CENTER);
            week.setText(weeks[i]);
            week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The first and last names get the weekend color, matching the Sunday and Saturday
            // columns that DPCManager flags with isWeekend.
            week.setTextColor(i == 0 || i == weeks.length - 1 ? mTheme.colorWeekend() : mTheme.colorG());
            // Zero width with weight 1 gives each name an equal share, so the names line up with
            // the grid's width / 7 columns.
            weekBar.addView(week, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(32)));

        mMonthView = new MonthView(context);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so one is added to match the 1-based months used everywhere
        // here.
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /**
     * Shows the given month (1-based) and resets the left title to its default, the year and the
     * month name.
     */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        tvLeftTitle.setText(mYear + " " + mLManager.titleMonth()[mMonth - 1]);
        // A month needs 4, 5 or 6 rows, so the grid must be measured again; an invalidate alone
        // would keep the old height. For example February 2026 starts on a Sunday with 28 days: (0
        // + 28 + 6) / 7 = 4 rows.
        mMonthView.requestLayout();
        mMonthView.invalidate();
    }

    /** NONE only displays; SINGLE lets one day be tapped, MULTIPLE toggles days. */
    public void setMode(DPMode mode) {
        mMode = mode;
        // Picks are dropped on every mode change, so a MULTIPLE set never carries into SINGLE
        // mode.
        mSelected.clear();
        mMonthView.invalidate();
    }

    /** Festival names (DPInfo.strF) under the day numbers. */
    public void setFestivalDisplay(boolean display) {
        mFestivalDisplay = display;
        mMonthView.invalidate();
    }

    /** Marks today with a circle in the theme's today color. */
    public void setTodayDisplay(boolean display) {
        mTodayDisplay = display;
        mMonthView.invalidate();
    }

    /** Tints holiday cells (DPInfo.isHoliday). */
    public void setHolidayDisplay(boolean display) {
        mHolidayDisplay = display;
        mMonthView.invalidate();
    }

    /** Tints deferred working days (DPInfo.isDeferred). */
    public void setDeferredDisplay(boolean display) {
        mDeferredDisplay = display;
        mMonthView.invalidate();
    }

    /** Whether a horizontal swipe on the grid moves to the next or previous month. */
    public void setIsScroll(boolean isScroll) {
        mIsScroll = isScroll;
    }

    /**
     * When on, the numbers of decorated and selected days are drawn in color instead of the
     * theme's text colors.
     */
    public void setIsSelChangeColor(boolean isSelChangeColor, int color) {
        mIsSelChangeColor = isSelChangeColor;
        mSelChangeColor = color;
        mMonthView.invalidate();
    }

    public void setLeftTitle(String title) {
        tvLeftTitle.setText(title);
    }

    /** Enables the right title; a disabled one is drawn dimmed. */
    public void setRightTitle(boolean enabled) {
        tvRightTitle.setEnabled(enabled);
        tvRightTitle.setAlpha(enabled ? 1.0F : 0.5F);
    }

    public void setRightTitleVisible(boolean visible) {
        tvRightTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDPDecor(DPDecor decor) {
        mDPDecor = decor;
        mMonthView.invalidate();
    }

    /** Also redraws the month grid, so new marks in DPCManager show. */
    @Override
    public void invalidate() {
        super.invalidate();
        // invalidate can run while the constructor is still working, for example from
        // setBackgroundColor, before mMonthView is assigned; the null check covers that.
        if (mMonthView != null) {
            mMonthView.invalidate();
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 48dp at density 2.0 gives 96.5, truncated to 96.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5F);
    }

    private DPInfo[][] monthInfo() {
        // Goes through DPCManager's per-month cache, so onMeasure, onDraw and selectAt share one
        // grid until the marks change.
        return DPCManager.getInstance().obtainGregorianInfo(mYear, mMonth);
    }

    /** 月视图 The month grid. Cells are a seventh of the width wide and 4/5 of that high. */
    private class MonthView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect mRect = new Rect();
        /**
         * System slop in pixels: a tap must move less than this on both axes, a swipe more than
         * three times this.
         */
        private final int mTouchSlop;
        private float mDownX, mDownY;

        MonthView(Context context) {
            super(context);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An UNSPECIFIED width falls back to the screen width so the cells still get a real
            // size.
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? getResources().getDisplayMetrics().widthPixels
                    : MeasureSpec.getSize(widthMeasureSpec);
            // Integer steps: width 1080 gives 1080 / 7 = 154, times 4 = 616, / 5 = 123 px per row;
            // five rows ask for 615 px, which resolveSize may cut to the parent's limit.
            int cellHeight = width / 7 * 4 / 5;
            setMeasuredDimension(width, resolveSize(cellHeight * monthInfo().length, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            DPInfo[][] info = monthInfo();
            float cellWidth = getWidth() / 7F;
            // Row height comes from the height actually given, so rows stretch or shrink to fill
            // whatever the parent allowed.
            float cellHeight = (float) getHeight() / info.length;
            // Day numbers are 30% of the smaller cell side; cells of 154.3 by 123 px give 36.9 px
            // text.
            float textSize = Math.min(cellWidth, cellHeight) * 0.3F;
            for (int i = 0; i < info.length; i++) {
                for (int j = 0; j < info[i].length; j++) {
                    DPInfo day = info[i][j];
                    // Cells before the first and after the last day have an empty strG and draw
                    // nothing, not even a background.
                    if (day.strG == null || day.strG.isEmpty()) {
                        continue;
                    }
                    mRect.set((int) (j * cellWidth), (int) (i * cellHeight),
                            (int) ((j + 1) * cellWidth), (int) ((i + 1) * cellHeight));
                    // The key includes mYear and mMonth, so a day picked in one month does not
                    // show as picked on the same number in another month.
                    boolean selected = mMode != DPMode.NONE && mSelected.contains(key(day.strG));
                    // A marked day is decorated only while a DPDecor is set; without one isDecorBG
                    // also has no effect on the text color.
                    boolean decorated = day.isDecorBG && mDPDecor != null;
                    drawBackground(canvas, day, selected, decorated);

                    // Color priority: the change color for picked or decorated days when enabled,
                    // then the weekend color, then the normal text color.
                    if (mIsSelChangeColor && (selected || decorated)) {
                        mTextPaint.setColor(mSelChangeColor);
                    } else if (day.isWeekend) {
                        mTextPaint.setColor(mTheme.colorWeekend());
                    } else {
                        mTextPaint.setColor(mTheme.colorG());
                    }
                    mTextPaint.setTextSize(textSize);
                    boolean showF = mFestivalDisplay && day.strF != null && !day.strF.isEmpty();
                    // With a festival name the number moves up by a third of its size, leaving
                    // room for the name drawn below.
                    float centerY = showF ? mRect.centerY() - textSize / 3 : mRect.centerY();
                    canvas.drawText(day.strG, mRect.centerX(),
                            centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
                    if (showF) {
                        mTextPaint.setColor(mTheme.colorF());
                        mTextPaint.setTextSize(textSize * 0.6F);
                        // The festival name is drawn at 60% size with its baseline one text size
                        // below the cell center.
                        canvas.drawText(day.strF, mRect.centerX(), mRect.centerY() + textSize, mTextPaint);
                    }
                }
            }
        }

        private void drawBackground(Canvas canvas, DPInfo day, boolean selected, boolean decorated) {
            // mPaint is shared by all cells and may have been changed by the decor callback, so it
            // is reset for each cell.
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            // Layers go in order: holiday tint, deferred tint, today circle, selection circle,
            // then the decor, each later one covering the earlier ones.
            if (mHolidayDisplay && day.isHoliday) {
                mPaint.setColor(mTheme.colorHoliday());
                canvas.drawRect(mRect, mPaint);
            }
            if (mDeferredDisplay && day.isDeferred) {
                mPaint.setColor(mTheme.colorDeferred());
                canvas.drawRect(mRect, mPaint);
            }
            // Dividing the smaller side by 2.5 gives a radius of 40% of it, so the circle stays
            // inside the cell.
            float radius = Math.min(mRect.width(), mRect.height()) / 2.5F;
            if (mTodayDisplay && day.isToday) {
                mPaint.setColor(mTheme.colorToday());
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), radius, mPaint);
            }
            if (selected) {
                mPaint.setColor(mTheme.colorBGCircle());
                canvas.drawCircle(mRect.centerX(), mRect.centerY(), radius, mPaint);
            }
            if (decorated) {
                // The decor gets a freshly reset paint, free of the tint colors, and its own copy
                // of mRect, so changing the rect cannot move the text placed from mRect
                // afterwards.
                mPaint.reset();
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.FILL);
                mDPDecor.drawDecorBG(canvas, new Rect(mRect), mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only with swiping and selecting both off does the view fall back to default
            // handling; otherwise it consumes every event, including ACTION_DOWN, which is what
            // lets it receive the matching ACTION_UP.
            if (!mIsScroll && mMode == DPMode.NONE) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - mDownX;
                    float dy = event.getY() - mDownY;
                    // A swipe needs more than three slops of horizontal travel, and more
                    // horizontal than vertical travel; with slop 24, dx = -100 and dy = 30 moves
                    // one month forward.
                    if (mIsScroll && Math.abs(dx) > mTouchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                        // Swiping left shows the next month.
                        int month = mMonth + (dx < 0 ? 1 : -1);
                        int year = mYear;
                        // Wraps across years: December plus one becomes January of the next year,
                        // January minus one becomes December of the previous year.
                        if (month > 12) {
                            month = 1;
                            year++;
                        } else if (month < 1) {
                            month = 12;
                            year--;
                        }
                        setDate(year, month);
                    } else if (mMode != DPMode.NONE && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                        selectAt(event.getX(), event.getY());
                    }
                    return true;
            }
            return true;
        }

        private void selectAt(float x, float y) {
            DPInfo[][] info = monthInfo();
            // Column and row use the same cell sizes as onDraw, so a touch maps to the cell drawn
            // under it.
            int column = (int) (x / (getWidth() / 7F));
            int row = (int) (y / ((float) getHeight() / info.length));
            // A touch on the right or bottom edge, or released outside the view, gives an index
            // out of range and is ignored.
            if (row < 0 || row >= info.length || column < 0 || column > 6) {
                return;
            }
            String strG = info[row][column].strG;
            if (strG == null || strG.isEmpty()) {
                return;
            }
            String key = key(strG);
            // SINGLE keeps only the latest day; any other mode toggles, since remove returns false
            // when the day was not picked, and then it is added.
            if (mMode == DPMode.SINGLE) {
                mSelected.clear();
                mSelected.add(key);
            } else if (!mSelected.remove(key)) {
                mSelected.add(key);
            }
            // This is MonthView's own invalidate, so only the grid is redrawn.
            invalidate();
        }

        private String key(String strG) {
            // Gives keys such as "2026-6-5" without leading zeros, the same form DPCManager uses
            // for its marks.
            return mYear + "-" + mMonth + "-" + strG;
        }
    }
}
