/*
 * Builds one square cell per picture, plus an optional add cell, as child views and lays them out
 * in a three-column grid. setAdapter and setImageData both call refresh, which throws away every
 * child and rebuilds them from mImageData, so nothing shows until an adapter is set. onMeasure
 * gives every child the same square and gets the height from the row count. onLayout then places
 * child i at column i % 3 and row i / 3.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid: up to 5 pictures in square cells, 3 a row, followed by an add cell (shown from
 * the start, so the first picture can be added; setImageData may turn it off). The adapter displays the pictures and handles clicks. With show style 1 every picture
 * gets a delete badge, which reports the position through OnClick.onDel and then redraws from
 * the same list, so the listener is expected to remove the entry itself.
 */
public class GridImageView extends ViewGroup {

    /** Pictures only. */
    private static final int STYLE_SHOW = 0;
    /** Pictures with a delete badge each. */
    private static final int STYLE_EDIT = 1;

    /**
     * Limits both the number of picture cells built and whether the add cell still fits; the sixth
     * and later entries of the list are never shown.
     */
    private static final int MAX_COUNT = 5;
    /**
     * Read by onMeasure, onLayout and cellSize alike, so all three stay consistent if it changes.
     */
    private static final int COLUMNS = 3;

    private GridImageViewAdapter<String> mAdapter;
    /**
     * Holds the caller's own list, so click callbacks get that list and edits made to it appear on
     * the next refresh.
     */
    private List<String> mImageData = new ArrayList<>();
    private boolean mShowAdd = true;
    private OnClick mOnClick;
    /**
     * Gap between cells both across and down.
     */
    private int mSpacing;

    public GridImageView(Context context) {
        this(context, null);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set here rather than at the field because converting dp needs the resources.
        mSpacing = dp(8);
    }

    public void setAdapter(GridImageViewAdapter<String> adapter) {
        mAdapter = adapter;
        // An adapter set late still displays data passed in earlier.
        refresh();
    }

    /**
     * Shows data, which is kept by reference (the first 5 entries are shown). showAdd adds the add
     * cell while fewer than 5 pictures are shown.
     */
    public void setImageData(List<String> data, boolean showAdd) {
        // A null list becomes an empty one, so refresh and the click callbacks never see null.
        mImageData = data == null ? new ArrayList<String>() : data;
        mShowAdd = showAdd;
        refresh();
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    private void refresh() {
        // Each call starts with no children, dropping the old cells and their listeners.
        removeAllViews();
        if (mAdapter == null) {
            // Without an adapter the grid stays empty, add cell included, since the add icon comes
            // from the adapter.
            return;
        }
        final Context context = getContext();
        // For example, 7 entries give 5 cells and no add cell, while 2 entries give 2 cells plus
        // the add cell when mShowAdd is set.
        int count = Math.min(mImageData.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            // Final copy so the anonymous listeners below capture this cell's index.
            final int position = i;
            FrameLayout cell = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The adapter loads the picture; the grid only supplies the view and the entry.
            mAdapter.onDisplayImage(context, imageView, mImageData.get(i));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole list with the tapped index, read when the tap happens.
                    mAdapter.onItemImageClick(context, position, mImageData);
                }
            });
            // The style is checked only while cells are built, so a style change shows after the
            // next refresh.
            if (mAdapter.getShowStyle() == STYLE_EDIT) {
                DeleteView delete = new DeleteView(context);
                int size = dp(22);
                // Added after the picture, so the 22dp badge is drawn on top of it in the top
                // right corner.
                cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnClick != null) {
                            // position is the index at build time; the listener removes that entry
                            // from the same list.
                            mOnClick.onDel(position);
                        }
                        // Runs after the listener, so a removal made there shows at once and the
                        // remaining cells get new positions.
                        refresh();
                    }
                });
            }
            addView(cell);
        }
        if (mShowAdd && count < MAX_COUNT) {
            ImageView add = new ImageView(context);
            add.setScaleType(ImageView.ScaleType.FIT_CENTER);
            add.setImageResource(mAdapter.generateAddIcon());
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gets the same list so the adapter can add to it; the grid does not rebuild
                    // here, so an addition shows only after setImageData or setAdapter.
                    mAdapter.onAddClick(context, mImageData);
                }
            });
            addView(add);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED spec carries no usable width, so the full screen width is used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        int cellSize = cellSize(width);
        int childCount = getChildCount();
        // Ceiling division: 4 children give (4 + 2) / 3 = 2 rows, and 0 children give 0 rows.
        int rows = (childCount + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom();
        if (rows > 0) {
            // Spacing goes only between rows: 2 rows of 344px with 22px spacing give 710 plus
            // padding.
            height += rows * cellSize + (rows - 1) * mSpacing;
        }
        // Every child is forced to exactly the square cell size, whatever it asks for.
        int childSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // The width is taken as given; the computed height is bounded by the parent's spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the final width, so cells match those measured when the width is
        // unchanged.
        int cellSize = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // For example, i = 4 lands in column 1, row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cellSize + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cellSize + mSpacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    private int cellSize(int width) {
        // For example, a width of 1080 with no padding and 22px spacing gives (1080 - 44) / 3 =
        // 345.
        int content = width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * mSpacing;
        // Clamped at 0, so a very narrow view gives empty cells rather than negative sizes.
        return Math.max(content / COLUMNS, 0);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 22dp at density 2.625 is 57.75, plus 0.5 gives 58.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5F);
    }

    public interface OnClick {
        /**
         * Receives the index of the picture whose badge was tapped, before the grid rebuilds.
         */
        void onDel(int position);
    }

    /** A dark round badge with a white cross. */
    private static class DeleteView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DeleteView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2F;
            float cy = getHeight() / 2F;
            // Uses the smaller half so the circle fits inside a view that isn't square.
            float radius = Math.min(cx, cy);
            mPaint.setStyle(Paint.Style.FILL);
            // Translucent black backing for the cross.
            mPaint.setColor(0x99000000);
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setColor(Color.WHITE);
            // The stroke scales with the badge: a radius of 11px gives a 2.2px line.
            mPaint.setStrokeWidth(radius / 5);
            // Each arm reaches 45% of the radius from the centre along both diagonals.
            float arm = radius * 0.45F;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, mPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, mPaint);
        }
    }
}
