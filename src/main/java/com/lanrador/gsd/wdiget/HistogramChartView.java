/*
 * Draws a two-series bar chart with three rows of labels under each column, horizontal grid lines
 * and a y axis with value labels and an arrow. Sizes and colors are read from styled attributes
 * once in the constructor. setData stores the label lists and bar values, finds the shared maximum
 * yMax, then requests layout and a redraw. onLayout derives the origin and the horizontal scroll
 * bounds from the view size and bar count, and onDraw paints in a fixed order. Horizontal drags,
 * handled by the inner gesture listener, move firstPointX within those bounds and redraw.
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

import java.util.ArrayList;
import java.util.List;

public class HistogramChartView extends View {

    private int textColor;
    private int mWidth;
    private int mHeight;
    private static final String TAG = "HistogramChartView";

    private Paint paintBackGround;//背景画笔
    private Paint paintAxis;//坐标的画笔
    private Paint paintText;//文字的画笔
    private Paint paintRectangle;//矩形的画笔

    private float originX; //X轴原点
    private int originY; //Y轴原点

    private List<String> xValues = new ArrayList<>(); //x轴上的文字
    private List<String> x2Values = new ArrayList<>();
    private List<String> x3Values = new ArrayList<>();

    private int paddingTop = 100; //上
    private int paddingLeft = 120; //左
    private int paddingRight = 120; //右
    private int paddingDown = 150; //下
    private int scaleHeight = 10; //刻度线的高度

    private int textToXYAxisGap = 20; //x y 轴上的文字与坐标轴的距离

    private int startX; //开始的位置
    private GestureDetector gestureDetector;

    /**
     * Set to a third of intervalX; it shifts originX left of paddingLeft and lifts the bar
     * baseline and grid above originY, so even a value of 0 draws a bar this tall.
     */
    private float leftRightExtra; //左右多出来的部分（y轴比x轴多出的部分）

    private float firstMaxX; //手势滑动显示的最大范围
    private float firstMinX; //手势滑动显示的最小范围
    /**
     * Column i is drawn at firstPointX + i * intervalX; scrolling moves this value between
     * firstMinX and firstMaxX.
     */
    private float firstPointX; //第一个点的初始位置

    /**
     * Counts the grid lines and y labels; index lableCountY - 1, the top grid line, stands for
     * yMax.
     */
    private int lableCountY = 6; //坐标轴上面分为几份


    private List<Integer> mBarOne = new ArrayList<>();
    private List<Integer> mBarTwo = new ArrayList<>();
    private int yMax;
    private int firstColor;
    private int secondColor;
    private int backGroundColor;
    private float intervalX;
    private float barWidth;
    private float intervalY;
    private float xyTextSize;
    private float markPadding;
    private float markOffset;
    private Paint xValuePaint;


    public HistogramChartView(Context context) {
        this(context, null);
    }

    public HistogramChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within the styleable array; missing colors default to 0 and
        // missing dimensions to 0, except text size and the two mark spacings, which default to
        // 14.
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.line_histogram);
        firstColor = array.getColor(4, 0);
        secondColor = array.getColor(5, 0);
        backGroundColor = array.getColor(6, 0);
        intervalX = array.getDimension(0, 0);
        // intervalX 已读取，可以计算
        leftRightExtra = intervalX / 3;
        barWidth = array.getDimension(7, 0);
        intervalY = array.getDimension(1, 0);
        xyTextSize = array.getDimension(3, 14);
        markPadding = array.getDimension(8, 14);
        markOffset = array.getDimension(9, 14);
        array.recycle();
        // init must run first because initPaint copies textColor, which init sets, into the axis
        // and text paints.
        init();
        initPaint();
    }

    private void init() {
        textColor = getResources().getColor(R.color.gray);
        gestureDetector = new GestureDetector(getContext(), new MyOnGestureListener());
    }

    private void initPaint() {
        paintBackGround = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackGround.setColor(backGroundColor);
        paintBackGround.setStyle(Paint.Style.FILL);
        paintAxis = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintAxis.setColor(textColor);
        paintAxis.setStrokeWidth(1);
        paintAxis.setStyle(Paint.Style.STROKE);
        xValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xValuePaint.setStrokeWidth(2);
        xValuePaint.setTextSize(xyTextSize);
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(textColor);
        paintText.setTextSize(xyTextSize);
        paintText.setStrokeWidth(2);
        paintRectangle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRectangle.setColor(Color.GREEN);
        paintRectangle.setStyle(Paint.Style.FILL);
        paintRectangle.setDither(true);
        paintRectangle.setAntiAlias(true);
        paintRectangle.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Default height is lableCountY intervals plus top and bottom padding, e.g. intervalY 50
        // gives 300 + 100 + 150 = 550 px; an exact height is left to the superclass.
        int height = (int) (intervalY * lableCountY + paddingTop + paddingDown); //默认的高度
        switch (mode) {
            case MeasureSpec.AT_MOST: //自适应 wrap_content
                setMeasuredDimension(widthMeasureSpec, height);
                break;
            case MeasureSpec.UNSPECIFIED: //没有任何条件
                setMeasuredDimension(widthMeasureSpec, height);
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                break;
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = this.getWidth();
        mHeight = this.getHeight();
        // E.g. intervalX 90 gives leftRightExtra 30 and originX 120 - 30 = 90.
        originX = paddingLeft - leftRightExtra;
        originY = mHeight - paddingDown;
        // Every layout pass, including the one setData requests, puts the first column back at its
        // unscrolled position.
        firstPointX = originX + intervalX;//第一个点要加横向间距
        // Leftmost allowed first-bar position, which puts the last tick at the right edge. E.g.
        // width 1000, 10 bars, intervalX 100 gives 1000-900 = 100. It never exceeds firstPointX.
        firstMinX = Math.min(mWidth - (mBarOne.size() - 1) * intervalX, firstPointX);
        // The maximum is the unscrolled position, so the chart can only be dragged left from it.
        firstMaxX = firstPointX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars are drawn before the y axis so the background strip drawn in drawLeftY covers bars
        // scrolled left of originX, and the axis then lands on top.
        canvas.drawColor(backGroundColor);
        drawX(canvas);
        drawHistogram(canvas, paintRectangle); //绘制柱状图
        drawLeftY(canvas);
    }

    private void drawX(Canvas canvas) {
        Path path = new Path();//绘制无限延长的线x轴
        path.moveTo(originX, originY);
        float startX;
        // x2Values and x3Values are read with the same index, so both must hold at least as many
        // entries as xValues.
        for (int i = 0; i < xValues.size(); i++) {
            startX = firstPointX + i * intervalX;
            // The x-axis segment is added inside the loop, so it appears only when xValues has
            // entries.
            path.lineTo(mWidth, originY);//绘制x轴
            canvas.drawLine(startX, originY, startX, originY - scaleHeight, paintAxis);
            String xLabel = xValues.get(i);
            // Three rows sit under each tick: the label, the year total 50 px lower and the month
            // ratio 100 px lower; all are centered with widths measured by paintText, which shares
            // xyTextSize with xValuePaint.
            canvas.drawText(xLabel, startX - getTextWidth(paintText, xLabel) / 2, originY + textToXYAxisGap + getTextHeight(paintText, xLabel), paintText);
            String monthRatio = x2Values.get(i);
            String yearTotal = x3Values.get(i);
            xValuePaint.setColor(getResources().getColor(R.color.pink8));
            canvas.drawText(yearTotal, startX - getTextWidth(paintText, yearTotal) / 2, originY + textToXYAxisGap + getTextHeight(paintText, yearTotal)+50, xValuePaint);
            // A ratio containing "-" is drawn green, any other red.
            if(monthRatio.contains("-")){
                xValuePaint.setColor(Color.GREEN);
            }else{
                xValuePaint.setColor(Color.RED);
            }
            canvas.drawText(monthRatio, startX - getTextWidth(paintText, monthRatio) / 2, originY + textToXYAxisGap + getTextHeight(paintText, monthRatio)+100, xValuePaint);
        }
        canvas.drawPath(path, paintAxis);

        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(getResources().getColor(R.color.gray5));
        for (int i = 0; i < lableCountY; i++) {
            // Grid lines start at the bar baseline and step up by intervalY, spanning from originX
            // to the right edge.
            float startY = mHeight - paddingDown - leftRightExtra - i * intervalY;
            //绘制水平网格线
            canvas.drawLine(originX, startY, mWidth, startY, p);
        }
    }

    private void drawHistogram(Canvas canvas, Paint mPaint) {
        int yColValue;
        float maxNum = 0;
        if (yMax > 0) {
            // Pixels per unit, chosen so yMax reaches the top grid line: intervalY 50 and yMax 200
            // give 5 * 50 / 200 = 1.25, so 200 rises 250 px above the baseline. With yMax 0 the
            // factor stays 0.
            maxNum = (lableCountY -1) * intervalY / yMax; //每个单位数值对应的高度
        }
        float startX, endX, startY, endY;
        String yStr;
        for (int i = 0; i < mBarOne.size(); i++) {
            startX = firstPointX + i * intervalX;
            yColValue = mBarOne.get(i);
            startY = mHeight - paddingDown - leftRightExtra - yColValue * maxNum;
            endY = originY;
            // The first-series bar spans barWidth to the left of the tick and the second-series
            // bar spans barWidth to its right, so each pair sits side by side on the tick.
            startX = startX - barWidth;
            endX = startX + barWidth;
            RectF rect = new RectF(startX, startY, endX, endY);
            mPaint.setColor(firstColor);
            canvas.drawRect(rect, mPaint);
            yStr = mBarOne.get(i) + "";
            paintText.setColor(firstColor);
            // The label ends markOffset left of the tick and sits markPadding above the bar top.
            canvas.drawText(yStr, endX - getTextWidth(paintText, yStr) - markOffset, startY - markPadding, paintText);
        }

        // Iterates on its own length, independent of mBarOne.
        for (int i = 0; i < mBarTwo.size(); i++) {
            startX = firstPointX + i * intervalX;
            yColValue = mBarTwo.get(i);
            startY = mHeight - paddingDown - leftRightExtra - yColValue * maxNum;
            endY = originY;
            endX = barWidth + startX;
            RectF rect = new RectF(startX, startY, endX, endY);
            mPaint.setColor(secondColor);
            canvas.drawRect(rect, mPaint);

            yStr = mBarTwo.get(i) + "";
            paintText.setColor(secondColor);
            // The label ends markOffset past the bar's right edge.
            canvas.drawText(yStr, startX - getTextWidth(paintText, yStr) + barWidth + markOffset, startY - markPadding, paintText);

        }
        // Bar labels recolor paintText, and the y labels drawn next reuse it, so the axis color is
        // restored here.
        paintText.setColor(textColor);
    }

    private void drawLeftY(Canvas canvas) {
        canvas.save();
        Path path = new Path();//绘制无限延长的线y轴
        path.moveTo(originX, originY);
        float startY;
        //用背景色覆盖y轴左侧区域，遮住滑出的柱子
        paintBackGround.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        RectF rectF = new RectF(0, 0, originX, mHeight);
        canvas.drawRect(rectF, paintBackGround);
        canvas.restore();
        // One more step than the grid, so the axis path climbs an interval above the top grid
        // line; at that last index a shaft 1.5 * leftRightExtra long and two 10 px by 15 px
        // strokes form the arrow head.
        for (int i = 0; i < lableCountY + 1; i++) {
            if (i == 0) {
                startY = mHeight - paddingDown - leftRightExtra;
                path.lineTo(originX, startY);

            } else {
                startY = mHeight - paddingDown - leftRightExtra - i * intervalY;
                path.lineTo(originX, startY);
            }
            float tempStartY = mHeight - paddingDown - leftRightExtra - i * intervalY;
            if (i == lableCountY) {
                float endX = originX;
                float endY = tempStartY - leftRightExtra - leftRightExtra / 2;
                //            绘制y轴Arrow
                canvas.drawLine(originX, tempStartY, endX, endY, paintAxis);
                canvas.drawLine(endX, endY, endX - 10, endY + 15, paintAxis);
                canvas.drawLine(endX, endY, endX + 10, endY + 15, paintAxis);
            }
        }

        canvas.drawPath(path, paintAxis);


//绘制Y轴坐标文字
        float space = (float) yMax / (lableCountY - 1);
        String str;
        List<String> yTitles = new ArrayList<>();
        for (int i = 0; i < lableCountY; i++) {
            str = (int) (i * space) + "";
            yTitles.add(str);
        }

        for (int i = 0; i < yTitles.size(); i++) {
            str = yTitles.get(i);
//            文字的x坐标为：原点x减去文字的宽度和文字的外边距，文字的y坐标与data里面的一致
            canvas.drawText(str, originX - textToXYAxisGap - getTextWidth(paintText, str), mHeight - paddingDown - leftRightExtra - i * intervalY + getTextHeight(paintText, str) / 2, paintText);
        }
//        绘制人数标注的文字
        String peopleNum = "人数";
        // Placed a fixed 6 intervals up, which is the arrow level only while lableCountY is 6,
        // centered on originX and 30 px higher.
        canvas.drawText(peopleNum, originX - getTextWidth(paintText, peopleNum) / 2, mHeight - paddingDown - leftRightExtra - 6 * intervalY + getTextHeight(paintText, peopleNum) / 2 - 30, paintText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //柱子少于7个时不处理滑动
        if (mBarOne.size() < 7) {
            // Returning false means the view does not take the gesture, so fewer than 7 bars
            // cannot scroll.
            return false;
        }
        gestureDetector.onTouchEvent(event);
        // With 7 or more bars every event is consumed, whatever the detector returns.
        return true;
    }

    class MyOnGestureListener implements GestureDetector.OnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolling starts only when the drag began inside the plot area: right of originX,
            // left of the right padding, and between the top padding and the x axis.
            if (e1.getX() > originX && e1.getX() < mWidth - paddingRight && e1.getY() > paddingTop && e1.getY() < (mHeight - paddingDown)) {
                // The detector reports previous minus current x, so negating gives the finger's
                // movement; dragging right raises firstPointX.
                distanceX = -distanceX;
                // Clamped to [firstMinX, firstMaxX]; e.g. at 120 with firstMaxX 120, a +30 drag
                // leaves it at 120. Values between the limits are truncated to int.
                if (firstPointX + distanceX > firstMaxX) {
                    firstPointX = firstMaxX;
                } else if (firstPointX + distanceX < firstMinX) {
                    firstPointX = firstMinX;
                } else {
                    firstPointX = (int) (firstPointX + distanceX);
                }
                invalidate();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }


    /**
     * 设置数据
     *
     * @param values x轴上的文字
     */
    public void setData(List<String> values, List<String> xMonthRatio, List<String> xYearTotal, List<Integer> barOne, List<Integer> barTwo) {
        // The caller's lists are kept, not copied, so later changes to them show on the next draw;
        // barOne and barTwo must be non-null since they are iterated.
        this.xValues = values;
        this.x2Values = xMonthRatio;
        this.x3Values = xYearTotal;
        mBarOne = barOne;
        mBarTwo = barTwo;
        // An empty barOne (no data yet) starts yMax at 0. yMax ends as the largest value across
        // both series.
        yMax = mBarOne.isEmpty() ? 0 : mBarOne.get(0);
        for (int value : mBarOne) {
            if (value > yMax) {
                yMax = value;
            }
        }
        for (int value : mBarTwo) {
            if (value > yMax) {
                yMax = value;
            }
        }
        // A new layout recomputes firstMinX for the new bar count and resets the scroll position.
        requestLayout();
        invalidate();
    }

    

    private int getTextWidth(Paint paint, String str) {
        return (int) paint.measureText(str);
    }

    private int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        // The tight glyph bounds depend on the characters, so strings of equal size can measure
        // different heights.
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

}
