/*
 * Draws a two-slice ring chart with percentage labels and two marker bitmaps to its right. setData
 * takes exactly two values, replaces zeros so both slices stay visible, works out integer
 * percentages and requests a redraw. onSizeChanged places the ring against the left edge, and
 * calculateAndDraw sweeps the arcs clockwise from angle 0 and writes the labels. Nothing is drawn
 * until setData has accepted an array.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanrador.gsd.R;

public class MyPieChart extends View {

    /**
     * Used for any dimension measured with AT_MOST.
     */
    private static final int DEFAULT_WIDTH = 400 * 2;
    private static final int DEFAULT_HEIGHT = 400 * 2;


    private Paint mArcPaint;
    private Paint textPaint;
    private Paint dataPaint;
    private Rect centerTextBound = new Rect();
    private Rect dataTextBound = new Rect();
    /**
     * The two values from setData after zero replacement; null until then.
     */
    private int[] numbers;
    /**
     * Whole-number percentages shown in the labels, index-matched to numbers.
     */
    private int[] names = new int[2];
    /**
     * Slice colours, reused for the labels: index 0 for the first value, 1 for the second.
     */
    private int[] colors = new int[2];
    private int realSum;
    private int sum;
    private RectF rectF;
    private int centerX;
    private int centerY;
    private float radius;

    private int dataTextColor = Color.WHITE;
    private float markTextSize;
    private float circleWidth;
    private float markLinePadding;

    private Bitmap downLine;
    private int downLineWidth;
    private int downLineHeight;

    private Bitmap upLine;
    private int upLineWidth;
    private int upLineHeight;

    public MyPieChart(Context context) {
        this(context, null);
    }

    public MyPieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by raw index from customer_pieView. markTextSize and circleWidth are
     * still 0 when read, so that is their default, and markLinePadding defaults to the circleWidth
     * just read. init must follow because the paints take these sizes.
     */
    public MyPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.customer_pieView);
        markTextSize = typedArray.getDimension(0, markTextSize);
        circleWidth = typedArray.getDimension(4, circleWidth);
        markLinePadding = typedArray.getDimension(5, circleWidth);
        dataTextColor = typedArray.getColor(3, dataTextColor);
        typedArray.recycle();
        init();
        initBitmap();
    }

    private void init() {
        colors[0] = getResources().getColor(R.color.pink1);
        colors[1] = getResources().getColor(R.color.pink4);
        mArcPaint = new Paint();
        mArcPaint.setStrokeWidth(circleWidth);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setTextSize(markTextSize);
        textPaint.setAntiAlias(true);

        dataPaint = new Paint();
        dataPaint.setStrokeWidth(2);
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(dataTextColor);

    }

    /**
     * Sizes fall back to 0 when decoding returns null, so measuring and layout still work.
     */
    private void initBitmap() {
        downLine = BitmapFactory.decodeResource(getResources(), R.drawable.down_line);
        if (downLine != null) {
            downLineWidth = downLine.getWidth();
            downLineHeight = downLine.getHeight();
        } else {
            downLineWidth = 0;
            downLineHeight = 0;
        }


        upLine = BitmapFactory.decodeResource(getResources(), R.drawable.up_line);
        if (upLine != null) {
            upLineWidth = upLine.getWidth();
            upLineHeight = upLine.getHeight();
        } else {
            upLineWidth = 0;
            upLineHeight = 0;
        }
    }

    /**
     * Any AT_MOST dimension becomes 800 px. Otherwise the width is the offered size plus
     * downLineWidth, e.g. 600 offered with a 40 px wide bitmap gives 640, and the height is taken
     * as offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int realWidth = widthSize + downLineWidth;
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            //这里是宽高都包裹内容的情况
            setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //这里是宽包裹内容的情况
            setMeasuredDimension(DEFAULT_WIDTH, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //这里是高包裹内容的情况
            setMeasuredDimension(realWidth, DEFAULT_HEIGHT);
        } else {
            //这里是宽高都填满父窗体的情况
            setMeasuredDimension(realWidth, heightSize);
        }

    }

    /**
     * centerX is half the smaller side, so the ring hugs the left edge and leaves room on the
     * right for the marks. For 800 x 600: centerX 300, centerY 300, radius 200 after integer
     * division, and rectF spans 100 to 500 on both axes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        centerY = getMeasuredHeight() / 2;
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 3;
        rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateAndDraw(canvas);
    }

    private void calculateAndDraw(Canvas canvas) {
        if (numbers == null || numbers.length == 0) {
            return;
        }
        //上一个结束的地方，就是下一个开始的地方
        int startTotal = 0;
        // Each slice but the last is rounded up to whole degrees and the last takes the rest, so
        // the sweeps total exactly 360; values 1 and 99 give ceil(3.6) = 4 and 356.
        for (int i = 0; i < numbers.length; i++) {
            float percent = (float) numbers[i] / sum;
            float angle;
            //最后一个
            if (i == numbers.length - 1) {
                angle = 360 - startTotal;
            } else {
                angle = (float) Math.ceil(360 * percent);
            }
            drawArc(canvas, startTotal, angle, colors[i]);
            //绘制文字
            startTotal += angle;
            // Labels appear on the first two passes only: the upper shows the second value's
            // percentage in its colour, the lower the first value's, next to the upLine and
            // downLine bitmaps drawn after the loop.
            float realPadding = centerX + radius + circleWidth - markLinePadding + downLineWidth / 2;
            if (i == 0) {
                textPaint.setColor(colors[1]);
                canvas.drawText(names[1] + "%", realPadding, centerY - downLineHeight - markLinePadding / 2, textPaint);
            } else if (i == 1) {
                textPaint.setColor(colors[0]);
                canvas.drawText(names[0] + "%", realPadding, centerY + downLineHeight, textPaint);
            }

        }

        canvas.drawBitmap(downLine, centerX + radius + circleWidth - markLinePadding, centerY + markLinePadding / 2, dataPaint);
        canvas.drawBitmap(upLine, centerX + radius + circleWidth - markLinePadding, centerY - downLineHeight - markLinePadding / 2, dataPaint);


    }

    /**
     * Starting half a degree early and sweeping half a degree more makes each arc overlap its
     * neighbour instead of just touching it.
     */
    private void drawArc(Canvas canvas, float startAngle, float sweepAngle, int color) {
        mArcPaint.setColor(color);
        canvas.drawArc(rectF, startAngle - 0.5f, sweepAngle + 0.5f, false, mArcPaint);
    }

    /**
     * Ignored unless data holds exactly two values. The array is kept, not copied, so replacements
     * are written into the caller's array. Both zero gives equal slices labelled 0%; one zero
     * gives a 1:99 split so that slice stays visible, labelled 0% and 100%. Otherwise percentages
     * are truncated, e.g. 1 and 2 give 33 and 66.
     */
    public void setData(int[] data) {
        if (data != null && data.length == 2) {
            this.numbers = data;
            int red = numbers[0];
            int green = numbers[1];
            if (red == 0 && green == 0) {//最小为 0
                numbers[0] = 1;
                numbers[1] = 1;
                names[0] = 0;
                names[1] = 0;
            } else if (red == 0 || green == 0) {
                if (red == 0) {
                    numbers[0] = 1;
                    numbers[1] = 99;
                    names[0] = 0;
                    names[1] = 100;
                } else {
                    numbers[0] = 99;
                    numbers[1] = 1;
                    names[0] = 100;
                    names[1] = 0;
                }
            } else {
                names[0] = red * 100 / (red + green);
                names[1] = green * 100 / (red + green);
            }
            // Taken after replacement so the angles match the values drawn.
            sum = numbers[0] + numbers[1];
            invalidate();
        }
    }
}
