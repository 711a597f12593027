/*
 * Draws a two-series line chart on a canvas: an x axis with ticks and labels, a horizontal grid, a
 * left scale for the first series and a right scale for the second, with every point marked and
 * labelled. Callers pass labels to setXValues and both series to setYValues, which triggers a
 * redraw. onLayout fixes the origin, the first point's x position and the scroll bounds from the
 * view size. When the first series has at least seven values, horizontal drags inside the plot
 * area move firstPointX between firstMinX and firstMaxX and redraw, so every x position shifts
 * together.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanrador.gsd.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyBrokLineChartView extends View{

    private static final String TAG = "MyBrokLineChartView";

    private Paint linePaint;  //画折线的画笔
    private Paint linePaint2 ;
    private Paint paintBackGround; //画canvas 背景画笔
    private Paint markPaint;  //转折点
    private Paint paintAxis;//X,Y轴画笔
    private Paint xValuePaint;//X轴文字和刻度
    private Paint paintText;
    private Paint paintRectangle;//画矩形的画笔

    /**
     * Each label gets a tick at firstPointX + i * intervalX; points of both series are placed by
     * their own index in the same way.
     */
    private List<String> xValues = new ArrayList<>();
    private List<Integer> yValues = new ArrayList<>();
    private List<Integer> yValues2 = new ArrayList<>();

    /**
     * Used only to bound the touch area in onScroll; drawing ignores it.
     */
    private int paddingTop = 140;
    private int paddingLeft = 120;
    private int paddingRight = 50;
    private int paddingDown = 150;//x轴和padding距离
    private int scaleHeight = 10;
    private int textToXYAxisGap = 20;//坐标刻度值与xy轴的直线距离
    private float originX;
    // intervalX 此时尚未从属性中读取
    private float leftRightExtra = this.intervalX / 3;
    private int originY;//计算开始原点
    private int mWidth;
    private int mHeight;
    private float intervalX;//x轴方向的间距 x轴方向点之间的距离
    private float firstPointX;
    private int startX;//开始x值
    private int textColor;
    private float textSize;
    /**
     * Sets the number of grid lines and left labels; the left axis rises lableCountY intervals and
     * the right scale uses one interval fewer than the left.
     */
    private int lableCountY = 6;//Y轴刻度个数
    private int smallCircleR = 8;
    /**
     * Recomputed in drawBrokenLine and read by drawY, as is maxYRight, so drawBrokenLine must run
     * before drawY in onDraw.
     */
    private float maxValueY = 0;
    private float minValueY = 0;
    private float maxYRight = 0;
    private float minYRight = 0;
    private int backGroundColor;
    private int lineColor1;
    private int lineColor2;
    private float intervalY;//y轴方向的间距
    private float xyTextSize;

    private float firstMaxX;
    private float firstMinX;

    public MyBrokLineChartView(Context context) {
        this(context, null);
    }

    public MyBrokLineChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBrokLineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the styleable array: 0 x spacing, 1 y spacing, 2 and
        // 3 line colours, 4 text size, 5 background; colours default to 0 and text size to 14 px.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.brokline_stype);
        backGroundColor = array.getColor(5, 0);
        lineColor1 = array.getColor(2, 0);
        lineColor2 = array.getColor(3, 0);
        intervalX = array.getDimension(0, 0);
        // Recomputed here because the field initializer ran while intervalX still held its default
        // of 0.
        leftRightExtra = intervalX / 3;
        intervalY = array.getDimension(1, 0);
        xyTextSize = array.getDimension(4, 14);
        array.recycle();
        // init must run first because initPaint copies textColor into paintAxis and paintText.
        init();
        initPaint();
    }


    private void init() {
        textColor = getResources().getColor(R.color.gray);
        gestureDetector = new GestureDetector(getContext(), new MyOnGestureListener());

    }
    private void initPaint() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor1);
        linePaint.setStrokeWidth(3f);
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint2.setColor(lineColor2);
        linePaint2.setStrokeWidth(3f);
        linePaint2.setStyle(Paint.Style.STROKE);

        paintBackGround = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackGround.setColor(backGroundColor);
        paintBackGround.setStyle(Paint.Style.FILL);

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(lineColor1);
        markPaint.setStyle(Paint.Style.FILL);

        paintAxis = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintAxis.setColor(textColor);
        paintAxis.setStrokeWidth(1f);
        paintAxis.setStyle(Paint.Style.STROKE);

        xValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xValuePaint.setStrokeWidth(2f);
        xValuePaint.setTextSize(xyTextSize);

        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(textColor);
        paintText.setTextSize(xyTextSize);
        paintText.setStrokeWidth(2f);

        paintRectangle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRectangle.setColor(Color.GREEN);
        paintRectangle.setStyle(Paint.Style.FILL);
        //防抖动
        paintRectangle.setDither(true);
        //抗锯齿
        paintRectangle.setAntiAlias(true);
        paintRectangle.setStrokeWidth(1f);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions change only when the layout changes, so a scrolled firstPointX survives other
        // layout passes.
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
            // leftRightExtra is set in the constructor to a third of intervalX, so originX lies
            // that far left of paddingLeft. The same offset is applied wherever leftRightExtra
            // appears below.
            originX = paddingLeft - leftRightExtra;
            originY = mHeight - paddingDown;
            // With paddingLeft 120 and intervalX 150, leftRightExtra is 50, originX 70 and
            // firstPointX 220.
            firstPointX = originX + intervalX;   //第一个点距离Y轴的距离
            // Scroll bounds use xValues as of this layout pass and are recomputed when the
            // layout changes or setXValues is called. Example: mWidth 1080, 10
            // labels, intervalX 100 and firstPointX 220 give firstMinX = 1080 - 900 - 220 = -40.
            firstMinX = Math.min(mWidth - (xValues.size() - 1) * intervalX - firstPointX, firstPointX);  //移动到最右边时 firstPointX 的值
            // Scrolling can never move the chart right of its starting position; taking the min in
            // firstMinX keeps firstMinX at or below this, so a chart that fits leaves no room to
            // scroll.
            firstMaxX = firstPointX;    //firstPointX 的最大值
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backGroundColor);
        // Order matters: grid and x axis first, then the series over them, then the y axes and
        // labels, which need the maxima found while drawing the series.
        drawX(canvas);
        drawBrokenLine(canvas);
        drawY(canvas);
    }

    private void drawX(Canvas canvas) {
        Path path = new Path();
        path.moveTo(originX, originY);

        float startX;
        for (int i = 0; i < xValues.size(); i++) {
            // Ticks follow firstPointX, so they move with scrolling while the axis line itself
            // stays fixed.
            startX = firstPointX + i * intervalX;
            // If xValues is empty the loop does not run, so neither the axis line nor its arrow is
            // drawn.
            path.lineTo(mWidth - paddingRight, originY);//X轴
            canvas.drawLine(startX, originY, startX, originY - scaleHeight, paintAxis);//刻度
            //箭头
            canvas.drawLine(mWidth - paddingRight, originY, mWidth - paddingRight - 15, originY + 10, paintAxis);
            canvas.drawLine(mWidth - paddingRight, originY, mWidth - paddingRight - 15, originY - 10, paintAxis);
            // Each label is shifted left by half the width of a fixed sample string rather than
            // its own width, and sits textToXYAxisGap plus that string's height below the axis.
            canvas.drawText(xValues.get(i), startX - getTextWidth(paintText, "测试店1") / 2, originY + textToXYAxisGap + getTextHeight(paintText, "测试店1"), paintText);
            if (i % 2 == 0) {
                xValuePaint.setColor(Color.GREEN);

            } else {
                xValuePaint.setColor(Color.RED);
            }
        }
        //绘制坐标轴
        canvas.drawPath(path, paintAxis);

        //绘制网格
        Paint gridPaint = new Paint();

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.gray5));
        for (int i = 0; i < lableCountY; i++) {
            // Example: originY 1000, leftRightExtra 50 and intervalY 100 put the six grid lines at
            // 950, 850 down to 450.
            float stopY = mHeight - paddingDown - leftRightExtra - i * intervalY;
            canvas.drawLine(originX, stopY, mWidth - paddingRight - 50, stopY, gridPaint);
        }
    }
    private void drawBrokenLine(Canvas canvas) {
        float aver;
        // Both maxima restart at 0, so an empty or all-negative series leaves its maximum at 0.
        maxValueY = 0;
        maxYRight = 0;
        for (int i = 0; i < yValues.size(); i++) {
            // maxValueY is reset on every draw, so it holds the largest value of the current
            // data set.
            if (yValues.get(i)>maxValueY){
                maxValueY = yValues.get(i);
            }
        }

        for (int i = 0; i < yValues2.size(); i++) {
            if (yValues2.get(i)>maxYRight){
                maxYRight = yValues2.get(i);
            }
        }
        if (maxValueY > 0) {
            // Pixels per unit, chosen so the largest value lands on the top grid line: intervalY
            // 100 and maximum 250 give aver 2, so 250 is drawn 500 px above the baseline, at grid
            // row 5.
            aver = (lableCountY - 1) * intervalY / maxValueY;
        } else {
            // With no positive maximum every point of the first series sits on the baseline.
            aver = 0f;
        }
        Path linePath = new Path();
        for (int i = 0; i < yValues.size(); i++) {
            if (i == 0) {
                linePath.moveTo(firstPointX, mHeight - paddingDown - leftRightExtra - yValues.get(i) * aver);
            } else {
                linePath.lineTo(firstPointX + i * intervalX, mHeight - paddingDown - leftRightExtra - yValues.get(i) * aver);
            }
        }
        canvas.drawPath(linePath, linePaint);

        paintText.setColor(lineColor1);
        for (int i = 0; i < yValues.size(); i++) {
            float curentX = firstPointX + i * intervalX;
            float curentY = mHeight - paddingDown - leftRightExtra - yValues.get(i) * aver + minValueY * aver;
            canvas.drawCircle(firstPointX + i * intervalX, mHeight - paddingDown - leftRightExtra - yValues.get(i) * aver + minValueY * aver, smallCircleR, markPaint);
            // Each point is labelled with its value and a unit suffix, centred on the point and 30
            // px above it.
            String str = yValues.get(i)+"元";
            canvas.drawText(str,curentX-getTextWidth(paintText,str)/2,curentY-30,paintText);

        }

        float aver_right;
        if (maxYRight > 0) {
            // The right series is scaled over one interval fewer: intervalY 100, lableCountY 6 and
            // a range of 0 to 40 give 10 px per unit, so 40 lands on grid row 4.
            aver_right = (lableCountY - 2) * intervalY / (maxYRight - minYRight);
        } else {
            aver_right = 0f;
        }
        Path linePath2 = new Path();
        for (int i = 0; i < yValues2.size(); i++) {
            if (i == 0) {
                linePath2.moveTo(firstPointX, mHeight - paddingDown - leftRightExtra - yValues2.get(i) * aver_right + minYRight * aver_right);
            } else {
                linePath2.lineTo(firstPointX + i * intervalX, mHeight - paddingDown - leftRightExtra - yValues2.get(i) * aver_right + minYRight * aver_right);
            }
        }
        canvas.drawPath(linePath2, linePaint2);

        paintText.setColor(lineColor2);
        for (int i = 0; i < yValues2.size(); i++) {
            float curentX = firstPointX + i * intervalX;
            float curentY = mHeight - paddingDown - leftRightExtra - yValues2.get(i) * aver_right + minYRight * aver_right;
            // Drawn with the stroke paint of the second line, so these markers are rings while the
            // first series gets filled dots.
            canvas.drawCircle(curentX, curentY, smallCircleR, linePaint2);
            String str = yValues2.get(i)+"人";
            canvas.drawText(str,curentX-getTextWidth(paintText,str)/2,curentY-30,paintText);
        }

        // paintText is shared with the axis labels, so its colour is restored after being switched
        // per series.
        paintText.setColor(textColor);



    }
    private void drawY(Canvas canvas) {
        Path pathY = new Path();
        pathY.moveTo(originX, originY);
        // Runs lableCountY + 1 times so the axis climbs lableCountY intervals; on the last pass it
        // also draws an extension and arrowhead above the top.
        for (int i = 0; i < lableCountY + 1; i++) {
            if (i == 0) {
                pathY.lineTo(originX, mHeight - paddingDown - leftRightExtra);
            } else {
                pathY.lineTo(originX, mHeight - paddingDown - leftRightExtra - i * intervalY);
            }

            //画y轴箭头
            float lastPointY  = mHeight - paddingDown - leftRightExtra - i * intervalY;
            if (i == lableCountY) {
                // Example: leftRightExtra 50 puts the arrow tip 75 px above the top of the axis.
                float lastY = lastPointY-leftRightExtra-leftRightExtra/2;
                canvas.drawLine(originX, lastPointY, originX, lastY, paintAxis);
                canvas.drawLine(originX,lastY,originX-10,lastY+15,paintAxis);
                canvas.drawLine(originX,lastY,originX+10,lastY+15,paintAxis);

            }

        }
        canvas.drawPath(pathY, paintAxis);
//左边的刻度
        float space = maxValueY / (lableCountY -1);
        DecimalFormat df = new DecimalFormat("0.00");

        List<String> yTitles = new ArrayList<>();

        for (int i = 0; i < lableCountY; i++) {
            yTitles.add(String.valueOf(df.format(minValueY + space * i)));
        }
        for (int i = 0; i < yTitles.size(); i++) {
            // Labels are offset by the width of a sample string, not their own, and centred
            // vertically on their grid row using its height.
            canvas.drawText(yTitles.get(i), originX - textToXYAxisGap - getTextWidth(paintText, "00.00"), mHeight - paddingDown -leftRightExtra - i * intervalY + getTextHeight(paintText, "00.00") / 2, paintText);
        }
        // The unit caption is placed at a fixed six intervals above the baseline, independent of
        // lableCountY.
        canvas.drawText("金额:万元",originX - getTextWidth(paintText,"金额:万元")/2,mHeight -paddingDown-leftRightExtra-6f*intervalY+getTextHeight(paintText,"金额:万元")/2-30 ,paintText);

        //右边的刻度值
        int endOriginX =  mWidth -paddingRight;
        // Right labels are truncated to int: maxYRight 40 over four intervals gives 0, 10, 20, 30
        // and 40.
        float spaceYRight = maxYRight / (lableCountY-2);
        List<String> yTitlesRight = new ArrayList<>();
        for (int i = 0; i < lableCountY-1; i++) {
            yTitlesRight.add(String.valueOf((int)(i * spaceYRight)));
        }
        for (int i = 0; i < yTitlesRight.size(); i++) {
            // Index 0 is skipped, so no zero label is printed at the right end of the baseline.
            if (i>0){
                canvas.drawText(yTitlesRight.get(i), endOriginX - paddingRight, mHeight - paddingDown -leftRightExtra - i * intervalY + getTextHeight(paintText, "00.00") / 2, paintText);
            }

        }
        canvas.drawText("人数" ,endOriginX - paddingRight, mHeight -paddingDown-leftRightExtra-5f*intervalY+getTextHeight(paintText,"人数")/2-30 ,paintText);
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With fewer than seven values the event is declined and not consumed, so no scrolling
        // happens however wide the data is.
        if (yValues.size() < 7) return false;
        // Returning true for every event, including the down, keeps the move events coming to the
        // detector.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    class  MyOnGestureListener  implements  GestureDetector.OnGestureListener{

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

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
            // motionEvent is the down event of the gesture, so the drag must start inside the plot
            // rectangle but may then leave it.
            if (motionEvent.getX() > originX && motionEvent.getX() < (mWidth - paddingRight)
                    && motionEvent.getY() > paddingTop && motionEvent.getY() < (mHeight - paddingDown)) {
                //表示手指落在非paddingValue区域，触发滑动
                if (firstPointX + (-distanceX) > firstMaxX) {
                    firstPointX = firstMaxX;
                } else if (firstPointX + (-distanceX) < firstMinX) {
                    firstPointX = firstMinX;
                } else {
                    // Only the in-range case is truncated to int, for example 220.7 becomes 220.
                    firstPointX = (int) (firstPointX + (-distanceX));
                }

                invalidate();
                float e1X = motionEvent.getX();
                float e1Y = motionEvent.getY();
                Log.e(TAG, " e1X : " + e1X + " e1Y : " + e1Y);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

            return false;
        }
    }

    public void setXValues(List<String> xValues) {
        // Keeps the caller's list itself and recomputes scroll bounds but does not redraw;
        // follow with setYValues.
        this.xValues = xValues;
        // Uses firstMaxX, the starting first-point position, so the bound matches the one onLayout
        // computes; before the first layout mWidth and firstMaxX are still 0.
        firstMinX = Math.min(mWidth - (xValues.size() - 1) * intervalX - firstMaxX, firstMaxX);
    }


    public void setYValues(List<Integer> yValues,List<Integer> yValues2) {
        // Both lists are kept by reference and indexed like xValues; invalidate redraws with the
        // new maxima.
        this.yValues = yValues;
        this.yValues2 = yValues2;
        invalidate();
    }
    private int getTextWidth(Paint paint, String str) {
        return (int) paint.measureText(str);
    }
    /**
     * Height of the bounding box of this exact text, so samples with different glyphs give
     * different offsets.
     */
    private int getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

}
