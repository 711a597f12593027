/*
 * Draws a horizontally scrollable chart: an x-axis with two label rows, paired bars and a dotted
 * polyline for each y value, grid lines, a left y-axis labelled from 0 to the largest value, and a
 * right y-axis when right labels exist. The setters replace the data lists; onLayout fixes the
 * origin and scroll bounds, and onDraw paints each layer from the shared fields. Scrolling only
 * moves firstPointX, the x of the first data point, clamped between firstMinX and firstMaxX.
 * Background strips drawn after the bars and line hide content scrolled past either axis.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanrador.gsd.R;
import com.lanrador.gsd.utils.LogUtil;
import com.lanrador.gsd.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyLineChartView extends View {

    private static final String TAG = "MyLineChartView";

    private Paint paintText;
    private Paint paintAxis;
    private Paint linePaint;
    private Paint markPaint;
    private Paint paintBackGround;
    private Paint xValuePaint;
    private Paint paintRectangle;
    private GestureDetector gestureDetector;

    /*X坐标及X轴坐标2*/
    private List<String> xValues = new ArrayList<>();
    /**
     * Second row of x labels, drawn beneath xValues; drawX reads it by the same index, so it must
     * hold at least as many entries as xValues.
     */
    private List<String> xValues2 = new ArrayList<>();
    private List<String> yRightValues = new ArrayList<>();//右边y轴的采集数量
    /**
     * Values plotted as bars and polyline; their count also decides whether touch scrolling is
     * enabled (7 or more).
     */
    private List<Integer> yValues = new ArrayList<>();

    private int textColor;

    private float textSize;
    private int mWidth;//控件总宽
    private int mHeight;//控件总高
    private int startX;

    private float intervalX;//x轴坐标间隔
    private float intervalY;//y轴坐标间隔

    private int paddingTop = 140;//内容距离上边的Padding
    private int paddingLeft = 120;//内容距离左边的Padding
    private int paddingRight = 120;//内容距离右边的Padding
    private int paddingDown = 150;//内容距离下边的Padding

    private int scaleHeight = 10;//刻度线高度
    private int textToXYAxisGap = 20;//文字距坐标轴距离

    private float originX;//坐标原点在控件的X坐标
    private int originY;//坐标原点在控件的Y坐标
    /**
     * Evaluated while intervalX is still 0, so this starts at 0; the constructor recomputes it
     * once intervalX is read.
     */
    private float leftRightExtra = intervalX / 3; //左右两边多余的长度

    private int lableCountY = 6;//y轴刻度的个 数
    private float barWidth;// 柱状图柱的宽度
    private int smallCircleR = 8;//折线图图上小圆点的半径

    private float firstMinX;//向右可移动的最小值
    private float firstMaxX;//向左可移动的最大值
    private float firstPointX;
    /**
     * Never assigned elsewhere, so the left-axis labels start at 0.00.
     */
    private float minValueY = 0;//最小的Y坐标值
    /**
     * Reset by setYValues and only raised by drawBrokenLine; it scales the bars, the polyline and
     * the left labels alike.
     */
    private float maxValueY = 0;//最大的Y坐标值

    private float xyTextSize;
    private int firstColor;
    private int secondColor;
    private int backGroundColor;
    private int lineColor;

    public MyLineChartView(Context context) {
        this(context, null);
    }

    public MyLineChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by raw index from the line_histogram styleable, defaulting to 0, or 14
     * for the text size. init must run before initPaint because the axis and text paints take
     * textColor.
     */
    public MyLineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.line_histogram);
        firstColor = array.getColor(4, 0);
        secondColor = array.getColor(5, 0);
        backGroundColor = array.getColor(6, 0);
        lineColor = array.getColor(2, 0);
        intervalX = array.getDimension(0, 0);
        leftRightExtra = intervalX / 3;
        barWidth = array.getDimension(7, 0);
        intervalY = array.getDimension(1, 0);
        xyTextSize = array.getDimension(3, 14f);

        array.recycle();

        init();
        initPaint();
    }

    private void init() {
        textColor = getResources().getColor(R.color.gray);
        gestureDetector = new GestureDetector(getContext(), new MyOnGestureListener());
    }

    private void initPaint() {
        //线条画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(3);
        linePaint.setStyle(Paint.Style.STROKE);
        //绘制背景
        paintBackGround = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackGround.setColor(backGroundColor);
        paintBackGround.setStyle(Paint.Style.FILL);
        //折线图上圆圈
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(lineColor);
        markPaint.setStyle(Paint.Style.FILL);
        //坐标轴轴线
        paintAxis = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintAxis.setColor(textColor);
        paintAxis.setStrokeWidth(1);
        paintAxis.setStyle(Paint.Style.STROKE);
        //绘制X轴坐标
        xValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xValuePaint.setStrokeWidth(2);
        xValuePaint.setTextSize(xyTextSize);
        //坐标轴文字
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(textColor);
        paintText.setTextSize(xyTextSize);
        paintText.setStrokeWidth(2);
        //绘制柱状图的柱
        paintRectangle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRectangle.setColor(Color.GREEN);
        paintRectangle.setStyle(Paint.Style.FILL);
        paintRectangle.setDither(true);
        paintRectangle.setAntiAlias(true);
        paintRectangle.setStrokeWidth(1f);
    }


    /**
     * Geometry is recomputed only when the bounds change. With width 1080, paddingLeft 120,
     * intervalX 150 (so leftRightExtra 50) and 10 x values: originX 70, firstPointX 220, firstMinX
     * = min(1080 - 9*150 - 220, 220) = -490, so the first point can scroll 710 px left. With 3
     * values the formula gives 560, min keeps 220 and no scrolling is possible.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
            // Scroll bounds use xValues as it is at layout time; setXValues recomputes the
            // lower one.
            originX = paddingLeft - leftRightExtra;
            originY = mHeight - paddingDown;
            firstPointX = originX + intervalX;
            firstMinX = Math.min(mWidth - (xValues.size() - 1) * intervalX - firstPointX, firstPointX);
            firstMaxX = firstPointX;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Order matters because later layers paint over earlier ones: the masking strips, axes and
     * their labels end up above bars and lines that have scrolled outside the plot.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        /*绘制背景*/
        canvas.drawColor(backGroundColor);

       /*绘制X轴坐标*/
        drawX(canvas);

        /*绘制柱状图*/
        drawHistogram(canvas, paintRectangle);

        /*绘制折线图*/
        drawBrokenLine(canvas);

       /*绘制L左边Y轴的坐标*/
        drawLeftY(canvas);

       /*绘制右边Y轴的坐标*/
        drawRightY(canvas);

    }

    /**
     * Tick marks and both label rows are offset from firstPointX so they scroll with the data,
     * while the axis line and the grid lines stay fixed.
     */
    private void drawX(Canvas canvas) {
        Path xpath = new Path();
        xpath.moveTo(originX, originY);
        for (int i = 0; i < xValues.size(); i++) {
            float startX = firstPointX + i * intervalX;
            // Each pass extends the path to the same right end, so the axis runs from originX to
            // mWidth - paddingRight; with no x values the path gets no segment and no axis line
            // appears.
            xpath.lineTo(mWidth - paddingRight, originY);
            canvas.drawLine(startX, originY, startX, originY - scaleHeight, paintAxis);
            String txt = xValues.get(i);
            canvas.drawText(txt, startX - getTextWidth(paintText, txt) / 2, originY
                    + textToXYAxisGap + getTextHeight(paintText, txt), paintText);


            // Second-row labels alternate colour: green for even indexes, red for odd ones.
            if (i % 2 == 0) {
                xValuePaint.setColor(Color.GREEN);
            } else {
                xValuePaint.setColor(Color.RED);
            }
            String text = xValues2.get(i);
            // Width is measured with paintText while drawing uses xValuePaint; both use
            // xyTextSize, so the centring still holds. This row sits 50 px below the first.
            canvas.drawText(text, startX - getTextWidth(paintText, text) / 2, originY
                    + textToXYAxisGap + getTextHeight(paintText, text) + 50, xValuePaint);
        }
        //绘制X轴
        canvas.drawPath(xpath, paintAxis);

        // Grid lines sit at the left-axis label heights (leftRightExtra above the x-axis, then
        // every intervalY) and run to the full view width; drawRightY's strip covers the part
        // beyond the right axis when that axis is shown.
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(getResources().getColor(R.color.gray5));
        for (int i = 0; i < lableCountY; i++) {
            float stopY = mHeight - paddingDown - leftRightExtra - i * intervalY;
            canvas.drawLine(originX, stopY, mWidth, stopY, p);
        }
    }

    /**
     * Each value gets two equal-height bars meeting at the point's x: barWidth wide to the left in
     * firstColor and to the right in secondColor, switching the shared paint's colour before each.
     */
    private void drawHistogram(Canvas canvas, Paint paint) {

        for (int i = 0; i < yValues.size(); i++) {

            float startX = firstPointX + i * intervalX;
            RectF rectF1 = new RectF(startX - barWidth, toY(yValues.get(i)), startX, originY);
            paint.setColor(firstColor);
            canvas.drawRect(rectF1, paint);

            RectF rectF2 = new RectF(startX, toY(yValues.get(i)), startX + barWidth, originY);
            paint.setColor(secondColor);
            canvas.drawRect(rectF2, paint);
        }

    }

    /**
     * Maps a value so 0 lies leftRightExtra above the x-axis and maxValueY lies lableCountY - 1
     * intervals higher. Example: originY 1000, leftRightExtra 50, intervalY 100, maxValueY 200,
     * value 100 gives move 2.5 and y 700. With maxValueY 0 every bar collapses to the zero line.
     */
    private float toY(int y) {
        float moveUpY = 0;
        // Same scale as the polyline: maxValueY reaches the top label.
        float move = maxValueY > 0 ? y * (lableCountY - 1) / maxValueY : 0;
        try {
            moveUpY = originY - leftRightExtra - intervalY * move;

        } catch (Exception e) {
        }
        return moveUpY;
    }

    private void drawBrokenLine(Canvas canvas) {

        // maxValueY is only raised here, never lowered; setYValues is where it is reset for new
        // data.
        for (int i = 0; i < yValues.size(); i++) {
            if (yValues.get(i) > maxValueY) {
                maxValueY = yValues.get(i);
            }
        }
        //平均每份高
        float movaUp = 0;
        if (maxValueY > 0) {
            // Pixels per unit value, the same ratio toY uses, so the dots land on the bar tops;
            // maxValueY 200 with intervalY 100 gives 2.5.
            movaUp = ((lableCountY - 1) * intervalY) / maxValueY;

        }
        Path path = new Path();
        for (int i = 0; i < yValues.size(); i++) {
            if (i == 0) {
                path.moveTo(firstPointX, mHeight - paddingDown - leftRightExtra - yValues.get(i) * movaUp);
            } else {
                path.lineTo(firstPointX + i * intervalX, mHeight - paddingDown - leftRightExtra - yValues.get(i) * movaUp);
            }
        }
        canvas.drawPath(path, linePaint);

        for (int i = 0; i < yValues.size(); i++) {
            canvas.drawCircle(firstPointX + i * intervalX, mHeight - paddingDown - leftRightExtra - yValues.get(i) * movaUp, smallCircleR, markPaint);
        }

        //遮盖左边图
        paintBackGround.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Covers everything left of the y-axis so bars, line and dots scrolled past it vanish;
        // this has to come before drawLeftY or it would hide the axis and its labels.
        RectF rectF = new RectF(0, 0, originX, mHeight);
        canvas.drawRect(rectF, paintBackGround);


    }

    /**
     * The axis path passes each label height and continues one interval above the top label, where
     * an arrow adds 1.5 * leftRightExtra more, with barbs 10 px out and 15 px down.
     */
    private void drawLeftY(Canvas canvas) {
        Path ypath = new Path();
        ypath.moveTo(originX, originY);
        for (int i = 0; i < lableCountY + 1; i++) {
            if (i == 0) {
                ypath.lineTo(originX, mHeight - paddingDown - leftRightExtra);
            } else {
                ypath.lineTo(originX, mHeight - paddingDown - leftRightExtra - i * intervalY);
            }
            float lastPointY = mHeight - paddingDown - leftRightExtra - i * intervalY;

            //绘制箭头
            if (i == lableCountY) {
                float lastY = lastPointY - leftRightExtra / 1 - leftRightExtra / 2;
                canvas.drawLine(originX, lastPointY, originX, lastY, paintAxis);
                canvas.drawLine(originX, lastY, originX - 10, lastY + 15, paintAxis);
                canvas.drawLine(originX, lastY, originX + 10, lastY + 15, paintAxis);
            }
        }
        //绘制Y轴
        canvas.drawPath(ypath, paintAxis);

        // Label step; with minValueY 0 and maxValueY 200 the labels read 0.00, 40.00, 80.00,
        // 120.00, 160.00 and 200.00. With no data every label is 0.00.
        float space = (maxValueY - minValueY) / (lableCountY - 1);
        DecimalFormat decimalFormat = new DecimalFormat( "0.00");
        List<String> yTitles = new ArrayList<>();
        for (int i = 0; i < lableCountY; i++) {
            yTitles.add(decimalFormat.format(minValueY + space * i));
        }
        for (int i = 0; i < yTitles.size(); i++) {
            // Placement uses the width of the sample "00.00", not the actual label, so left edges
            // line up and wider values reach closer to the axis.
            canvas.drawText(yTitles.get(i), originX - textToXYAxisGap - getTextWidth(paintText, "00.00"),
                    mHeight - paddingDown - leftRightExtra - i * intervalY + getTextHeight(paintText, "00.00") / 2, paintText);

        }

        // The 6 matches lableCountY, putting the unit caption at the arrow's base height, centred
        // on the axis and raised 30 px.
        canvas.drawText("金额:万元", originX - getTextWidth(paintText, "金额:万元") / 2, mHeight - paddingDown - leftRightExtra - 6 * intervalY + getTextHeight(paintText, "金额:万元") / 2 - 30, paintText);
    }

    /**
     * Does nothing when yRightValues is null or empty; otherwise it first masks the strip right of
     * mWidth - paddingRight, then draws an axis and arrow shaped like the left one.
     */
    private void drawRightY(Canvas canvas) {
        int endOriginX = mWidth - paddingRight;
        Path endYPath = new Path();
        endYPath.moveTo(endOriginX, originY);
        // 如果List 为null 或Size 为0，不画坐标和线
        if (yRightValues != null && !yRightValues.isEmpty()) {
            canvas.save();
            paintBackGround.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            RectF rectF = new RectF(mWidth - paddingRight, 0, mWidth, mHeight);
            canvas.drawRect(rectF, paintBackGround);

            canvas.restore();

            for (int i = 0; i < lableCountY + 1; i++) {
                if (i == 0) {
                    endYPath.lineTo(endOriginX, mHeight - paddingDown - leftRightExtra);
                } else {
                    endYPath.lineTo(endOriginX, mHeight - paddingDown - leftRightExtra - i * intervalY);
                }
                float lastPointY = mHeight - paddingDown - leftRightExtra - i * intervalY;
                //绘制箭头
                if (i == lableCountY) {
                    float lastY = lastPointY - leftRightExtra / 1 - leftRightExtra / 2;
                    canvas.drawLine(endOriginX, lastPointY, endOriginX, lastY, paintAxis);
                    canvas.drawLine(endOriginX, lastY, endOriginX - 10, lastY + 15, paintAxis);
                    canvas.drawLine(endOriginX, lastY, endOriginX + 10, lastY + 15, paintAxis);
                }
            }
            //绘制Y轴
            canvas.drawPath(endYPath, paintAxis);
            //绘制文字
            float mYCoordinateInterval = (float) (ScreenUtil.dip2px(getContext(), 175) / 10);
            for (int i = 0; i < yRightValues.size(); i++) {
                String lable = yRightValues.get(i);
                canvas.drawText(lable, endOriginX + textToXYAxisGap,
                        mHeight - paddingDown - leftRightExtra - i * mYCoordinateInterval + getTextHeight(paintText, lable) / 2, paintText);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Below seven values the chart does not scroll: the event is left unconsumed and never
        // reaches the detector.
        if (yValues.size() < 7) {
            return false;
        }
        // Every event is forwarded and consumed here, so onDown returning false does not end the
        // gesture.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        /**
         * Only drags that start inside the plot area scroll. distanceX is the previous x minus the
         * new one, so a leftward drag lowers firstPointX and moves points left; the result is
         * clamped to the scroll bounds, and an in-range value is truncated to whole pixels.
         */
        @Override
        public boolean onScroll(MotionEvent oldMotionEvent, MotionEvent newMotionEvent, float distanceX, float distanceY) {

            //判断滑动的点是否是在图表的区域上
            if (oldMotionEvent.getX() > originX && oldMotionEvent.getX() < (mWidth - paddingRight) &&
                    oldMotionEvent.getY() > paddingTop && oldMotionEvent.getY() < (mHeight - paddingDown)) {
                if ((firstPointX - distanceX) > firstMaxX) {
                    firstPointX = firstMaxX;
                } else if ((firstPointX - distanceX) < firstMinX) {
                    firstPointX = firstMinX;
                } else {
                    firstPointX = (int) (firstPointX - distanceX);
                }
                //重新绘制
                invalidate();
                float lastX = oldMotionEvent.getX();
                float lastY = oldMotionEvent.getY();
                LogUtil.i(TAG, "firstPointX : " + firstPointX);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            return false;
        }


    }

    /**
     * Uses firstMaxX, the unscrolled first-point x that onLayout stored, so the bound matches
     * onLayout's formula even after scrolling. Before the first layout mWidth and firstMaxX are 0,
     * and onLayout recomputes the bound.
     */
    public void setXValues(List<String> xValues) {
        this.xValues = xValues;
        firstMinX = Math.min(mWidth - (xValues.size() - 1) * intervalX - firstMaxX, firstMaxX);
        invalidate();
    }

    /**
     * Resetting maxValueY before the scan lets a smaller data set rescale the chart; an empty list
     * leaves it 0.
     */
    public void setYValues(List<Integer> yValues) {
        this.yValues = yValues;
        maxValueY = 0;
        for (int i = 0; i < yValues.size(); i++) {
            if (yValues.get(i) > maxValueY) {
                maxValueY = yValues.get(i);
            }
        }
        invalidate();
    }

    public void setXValues2(List<String> xValues2) {
        this.xValues2 = xValues2;
        invalidate();
    }

    /**
     * No invalidate here, so new labels appear on the next redraw.
     */
    public void setYRightValues(List<String> yRightValues) {
        this.yRightValues = yRightValues;

    }

    private int getTextWidth(Paint paint, String str) {
        return (int) paint.measureText(str);
    }

    /**
     * Height of the glyph bounds of this exact string, so it varies with the characters passed.
     */
    private int getTextHeight(Paint paint, String src) {
        Rect rect = new Rect();
        paint.getTextBounds(src, 0, src.length(), rect);
        return rect.height();
    }

}
