/*
 * Draws a two-series line chart in which both series share the x labels and each series has its
 * own y scale. setData parses the numeric strings, picks a rounded step for each axis and fills
 * the y labels; refreshLayout then resizes the point arrays, recreates the animators and requests
 * layout. onMeasure sets the origin and the pixel step sizes and clears both paths. The next
 * onDraw rebuilds the paths once from the data, then draws the axes, labels, lines and dots.
 * playAnim runs two ValueAnimators whose progress clips each path through PathMeasure and limits
 * how many dots are shown.
 */
package com.lanrador.gsd.wdiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lanrador.gsd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <Pre>
 *     desc: 曲线图
 * </Pre>
 */

public class CurveView extends View {
    //x,y坐标轴
    private int xPoint, yPoint;
    //坐标轴宽度
    private int axesLineWidth = 1;
    //辅助线宽度
    private float assistantLineWidth = 0.5f;
    //曲线画笔
    private Paint curveLineOne, curveLineTwo;
    //数据节点画笔
    private Paint pointOnePaint, pointTwoPaint;
    //坐标文字画笔
    private Paint textPaint, line1TextPaint, line2TextPaint;
    //坐标轴画笔
    private Paint axesPaint, assistantLinePaint;
    /**
     * Given in sp; initPaint replaces it with the pixel size, which is also used as the stroke
     * width of both dot paints.
     */
    private int textSize = 10;
    private int tablePadding;
    //默认的刻度值,用于设置刻度间隔
    private int xScale = 160, yScale = 100;
    //x轴标签及左右y轴标签
    private List<String> xLabel = new ArrayList<>();
    /**
     * Six left labels: index 0 is "0" on the x axis, 1 to 4 are multiples of leftBlock, and 5 is a
     * caption. Entries stay null until setData fills them, and null entries are skipped when
     * drawn.
     */
    private String[] yLabelLeft = new String[6];
    /**
     * Five right labels, each placed one gridline higher than the left label with the same index:
     * index k sits at gridline k+1, and index 4 is a caption. All entries are null until setData
     * fills them.
     */
    private String[] yLabelRight = new String[5];
    //数据节点直径(dp)
    private int pointWidthDP = 10;
    //y轴底边
    private int xLinePaddingBottom = 60;
    //坐标轴margin
    private int marginDp = 40;
    /**
     * Holds 30 here, but initPaint overwrites it with 30 dp in pixels; onMeasure uses it as the x
     * position of the y axis.
     */
    private int paddingLeft = 30;
    //左右坐标轴数据的最大值和最小值
    private String maxLeftValue, minLeftValue, maxRightValue, minRightValue;
    //线条1  和 线条2 的数据
    private List<String> dataLeftList = new ArrayList<>();
    private List<String> dataRightList = new ArrayList<>();
    /**
     * The value that one gridline step stands for on each axis, derived in setData; it is at least
     * 1 after setData and 0 before it.
     */
    private float leftBlock, rightBlock;
    //线条一和线条二的数据点集合
    private Point[] linePointsLeft;
    /**
     * Pixel positions of each series' points, indexed like the data lists; resetParam sizes the
     * arrays to the lists, and setupLineOne and setupLineTwo fill them.
     */
    private Point[] linePointsRight;
    //线条一和线条二的路径
    private Path linePathOne;
    private Path linePathTwo;
    // 描点动画相关变量
    private ValueAnimator valueAnimatorOne, valueAnimatorTwo;
    /**
     * Animator progress from 0 to 1, used as the fraction of path length drawn and of dots shown.
     */
    private float currentValueOne = 0f, currentValueTwo = 0f;
    /**
     * True between each animator's start and end callbacks; playAnim starts no new run while
     * either flag is set.
     */
    private boolean isAnimatingOne = false, isAnimatingTwo = false;
    // 是否进行了动画
    private boolean isPlayAnimOne = false, isPlayAnimTwo = false;
    //是否初始化好
    private boolean isInitialized = false;
    private boolean isBezierLine = false; // 是否绘制为曲线
    private float mAnimProgress;

    /**
     * Every constructor ends here. initPaint must run before resetParam because resetParam resets
     * the paths that initPaint creates. Both data lists are still empty at this point, so the
     * point arrays are empty and the animators get a zero duration.
     */
    public CurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        resetParam();
    }

    public CurveView(Context context) {
        this(context, null);
    }

    public CurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the sp and dp defaults to pixels and creates every paint and both paths. Each
     * conversion overwrites its own field, so a second call would scale already-converted values
     * again.
     */
    private void initPaint() {
        //初始化参数
        textSize = sp2px(textSize);
        axesLineWidth = dip2px(axesLineWidth);
        // dip2px returns an int, so 0.5 dp becomes a whole pixel: 1 px at density 1 and 2 px at
        // density 3.
        assistantLineWidth = dip2px(assistantLineWidth);
        paddingLeft = dip2px(30);
        //初始化画笔
        axesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axesPaint.setColor(getResources().getColor(R.color.gray));
        axesPaint.setStrokeWidth(axesLineWidth);
        //初始化辅助线
        assistantLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        assistantLinePaint.setColor(getResources().getColor(R.color.gray5));
        assistantLinePaint.setStrokeWidth(assistantLineWidth);
        //初始化字体画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.gray));
        //初始化第一条线条字体画笔
        line1TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        line1TextPaint.setTextSize(textSize);
        line1TextPaint.setColor(getResources().getColor(R.color.blue));
        //初始化第二条线条字体画笔
        line2TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        line2TextPaint.setTextSize(textSize);
        line2TextPaint.setColor(getResources().getColor(R.color.red));
        //初始化第一条曲线画笔
        curveLineOne = new Paint(Paint.ANTI_ALIAS_FLAG);
        curveLineOne.setColor(getResources().getColor(R.color.blue));
        curveLineOne.setStrokeWidth(axesLineWidth);//曲线宽度
        curveLineOne.setStyle(Paint.Style.STROKE);
        //初始化第二条曲线画笔
        curveLineTwo = new Paint(Paint.ANTI_ALIAS_FLAG);
        curveLineTwo.setColor(getResources().getColor(R.color.red));
        curveLineTwo.setStrokeWidth(axesLineWidth);//曲线宽度
        curveLineTwo.setStyle(Paint.Style.STROKE);
        //第一条数据点画笔
        pointOnePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointOnePaint.setColor(getResources().getColor(R.color.blue));
        pointOnePaint.setStrokeWidth(textSize);
        pointOnePaint.setStyle(Paint.Style.FILL);
        //第二条数据点画笔
        pointTwoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointTwoPaint.setColor(getResources().getColor(R.color.red));
        pointTwoPaint.setStrokeWidth(textSize);
        pointTwoPaint.setStyle(Paint.Style.FILL);
        //数据集合初始化
        linePointsLeft = new Point[dataLeftList.size()];
        linePointsRight = new Point[dataRightList.size()];
        //第一条线条路径初始化
        linePathOne = new Path();
        //第二条线条路径初始化
        linePathTwo = new Path();
    }

    /**
     * 第一条线条的动画轨迹
     */
    private void initLeftAnim() {
        // The duration grows with the series at 150 ms per point, so 7 points animate over 1050 ms
        // after the 500 ms start delay.
        valueAnimatorOne = ValueAnimator.ofFloat(0f, 1f).setDuration(dataLeftList.size() * 150);
        valueAnimatorOne.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Storing the progress and invalidating makes each frame redraw a longer slice of
                // the path in drawCurve.
                currentValueOne = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimatorOne.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Resetting to 0 makes a restarted run begin from an empty line.
                currentValueOne = 0f;
                isAnimatingOne = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Ending at 1 and clearing isPlayAnimOne makes later draws use the whole path and
                // all points instead of a clipped slice.
                currentValueOne = 1f;
                isAnimatingOne = false;
                isPlayAnimOne = false;
            }
        });
        valueAnimatorOne.setStartDelay(500);
    }

    /**
     * 第二条线条的动画轨迹
     */
    private void initRightAnim() {
        // Mirrors initLeftAnim for the second series, with the duration taken from dataRightList.
        valueAnimatorTwo = ValueAnimator.ofFloat(0f, 1f).setDuration(dataRightList.size() * 150);
        valueAnimatorTwo.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValueTwo = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimatorTwo.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                currentValueTwo = 0f;
                isAnimatingTwo = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                currentValueTwo = 1f;
                isAnimatingTwo = false;
                isPlayAnimTwo = false;
            }
        });
        valueAnimatorTwo.setStartDelay(500);
    }

    @RequiresApi(api = 21)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxesLine(canvas, axesPaint);
        //绘制坐标轴上的文字
        drawScale(canvas, textPaint);
        // The paths are built here, once per measurement or data change, because they depend on
        // xPoint, xScale and yPoint from onMeasure and on the measured height. onMeasure and
        // resetParam clear both the paths and this flag.
        if (!isInitialized) {
            //初始化路径数据
            setupLineOne();
            //初始化路径数据
            setupLineTwo();
            isInitialized = true;
        }
        // The dots are drawn after the curves so that the dots and their labels sit on top of the
        // lines.
        drawCurve(canvas);
        drawLineOnePoint(canvas);
        drawLineTwoPoint(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Example: a height of 660 px gives yPoint 600, which leaves 60 px below the x axis for
        // its labels, and a yScale of 100, so six gridline steps fill the plot; a width of 700 px
        // gives an xScale of 100.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //控件宽度
        int measuredWidth = getMeasuredWidth();
        // These locals shadow the field paddingLeft, so the field is read below as
        // this.paddingLeft; the locals are only logged.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        //初始化坐标原点 和   刻度
        xPoint = this.paddingLeft;
        //x轴刻度
        xScale = measuredWidth / 7;
        //y轴零刻度像素点
        yPoint = heightSize - xLinePaddingBottom;
        //y轴刻度
        yScale = yPoint / 6;
        // 坐标变化后重新生成路径
        linePathOne.reset();
        linePathTwo.reset();
        isInitialized = false;
        //默认的高度
        int wantHeight = 0;
        // The given height is kept in every mode.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                wantHeight = heightSize;
                break;
            default:
                wantHeight = heightSize;
                break;
        }
        // The width is the one super.onMeasure chose; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), wantHeight);

        Log.i("CurveView", "onMeasure()..... size : " + heightSize
                + " measuredWidth : " + measuredWidth + " paddingLeft : " + paddingLeft
                + " paddingRight : " + paddingRight + " paddingTop: " + paddingTop
                + " paddingBottom : " + paddingBottom);

    }

    /**
     * 绘制刻度
     */
    private void drawScale(Canvas canvas, Paint p) {
        // 绘制 x 轴刻度
        for (int i = 0; i < xLabel.size(); i++) {
            p.setTextAlign(Paint.Align.CENTER);
            // The x labels sit one xScale step apart, starting one step right of the y axis, so
            // label i lines up with data point i from setupLineOne and setupLineTwo. Each label
            // gets a short tick just above the x axis.
            int startX = xPoint + xScale * (i + 1);
            // marginDp is never converted by dip2px, so marginDp / 6 is a 6 px offset and the text
            // baseline sits 6 px above the bottom edge.
            canvas.drawText(xLabel.get(i), startX, getHeight() - marginDp / 6, p);
            canvas.drawLine(startX, yPoint - marginDp / 6, startX, yPoint, axesPaint);
        }
        //绘制左边数据
        drawLeft(canvas);
        //绘制右边数据
        drawRight(canvas);
    }

    /**
     * 绘制右边数据
     *
     * @param canvas
     */
    private void drawRight(Canvas canvas) {
        // Label i sits at gridline i+1, which matches the value rightBlock*(i+1) that setData
        // stores there and that getLine2ValueHeight maps to the same height.
        for (int i = 0; i < yLabelRight.length; i++) {
            if (yLabelRight[i] != null) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // The text is right-aligned so that it ends 30 px from the right edge (40 - 40/4).
                int offsetX = getWidth() - marginDp + marginDp / 4;
                int startY = yPoint - (i + 1) * yScale;
                // Every label after the first is moved down by marginDp / 5, which is 8 px.
                if (i == 0) {
                    canvas.drawText(String.valueOf(yLabelRight[i]), offsetX, startY, textPaint);
                } else {
                    canvas.drawText(String.valueOf(yLabelRight[i]), offsetX, startY + marginDp / 5, textPaint);
                }
            }
        }
    }

    /**
     * 绘制左边数据
     *
     * @param canvas
     */
    private void drawLeft(Canvas canvas) {
        int startY;
        if (yLabelLeft.length == 0) {
            return;
        }

        for (int i = 0; i < yLabelLeft.length; i++) {
            if (yLabelLeft[i] != null) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                // Unlike the right labels, left label i sits at gridline i, so "0" lands on the x
                // axis.
                startY = yPoint - yScale * i;
                int offsetX = 0;
                // The shorter a left-aligned label is, the larger its x offset, so labels of one
                // to four characters end at about the same x. For example, "0" starts at 10 + 28 =
                // 38 px and "1200" at 10 + 5 = 15 px; longer labels get no offset.
                switch (yLabelLeft[i].length()) {
                    case 1:
                        offsetX = 28;
                        break;
                    case 2:
                        offsetX = 20;
                        break;
                    case 3:
                        offsetX = 12;
                        break;
                    case 4:
                        offsetX = 5;
                        break;
                }
                // As on the right side, every label after the first is shifted down, here by
                // marginDp / 6, which is 6 px.
                if (i == 0) {
                    canvas.drawText(String.valueOf(yLabelLeft[i]), marginDp / 4 + offsetX, startY, textPaint);
                } else {
                    canvas.drawText(String.valueOf(yLabelLeft[i]), marginDp / 4 + offsetX, startY + marginDp / 6, textPaint);
                }
            }
        }
    }

    /**
     * 绘制坐标轴
     *
     * @param canvas
     * @param p
     */
    private void drawAxesLine(Canvas canvas, Paint p) {
        // 画 x 轴
        canvas.drawLine(xPoint, yPoint, getWidth(), yPoint, p);
        // 画 x 轴箭头
        canvas.drawLine(getWidth(), yPoint, getWidth() - (marginDp / 2), yPoint - (marginDp / 3), p);
        // Together with the line above, this forms the arrow head: two strokes reaching 20 px back
        // from the tip and 13 px to each side of it.
        canvas.drawLine(getWidth(), yPoint, getWidth() - (marginDp / 2), yPoint + (marginDp / 3), p);
        // 画 y 轴
        canvas.drawLine(xPoint, yPoint, xPoint, marginDp / 6, p);
        // 画 y 轴箭头
        canvas.drawLine(xPoint, marginDp / 6, xPoint - (marginDp / 3), marginDp / 2, p);
        canvas.drawLine(xPoint, marginDp / 6, xPoint + (marginDp / 3), marginDp / 2, p);
        //画 y 轴辅助线
        for (int i = 0; i < xLabel.size(); i++) {
            // One horizontal guide is drawn per x label, at the heights of gridlines 1, 2 and so
            // on. Each guide starts just right of the y axis and stops half an x step short of the
            // right edge.
            int stopY = yPoint - (i + 1) * yScale;
            canvas.drawLine(xPoint + axesLineWidth, stopY, getWidth() - xScale / 2, stopY, assistantLinePaint);
        }
    }

    /**
     * 第一条线的路径
     */
    private void setupLineOne() {
        // Empty data leaves the path empty and the array untouched. Each value must parse as a
        // float, or a NumberFormatException is thrown. linePointsLeft must already have
        // dataLeftList.size() slots, which resetParam ensures.
        if (!dataLeftList.isEmpty()) {
            //起始点
            Point pre = new Point();
            //结束点
            Point next;
            //初始化第一条线的开始点的x,y坐标
            pre.set(xPoint + xScale, yPoint - getLine1ValueHeight(Float.valueOf(dataLeftList.get(0))));
            // Point i goes to x = xPoint + xScale*(i+1). For example, with xPoint 90 and xScale
            // 100, the first point is at x 190 and the second at x 290.
            linePointsLeft[0] = pre;
            //设置路径起点
            linePathOne.moveTo(pre.x, pre.y);
            for (int i = 1; i < dataLeftList.size(); i++) {
                float data = Float.parseFloat(dataLeftList.get(i));
                next = new Point();
                //初始化终点的x,y坐标
                final int startX = xPoint + xScale * (i + 1);
                next.set(startX, yPoint - getLine1ValueHeight(data));
                if (isBezierLine) {
                    // 绘制曲线 控制点坐标
                    int cW = pre.x + xScale / 2;
                    Point p1 = new Point();
                    p1.set(cW, pre.y);
                    Point p2 = new Point();
                    p2.set(cW, next.y);
                    // 三阶贝塞尔
                    linePathOne.cubicTo(p1.x, p1.y, p2.x, p2.y, next.x, next.y);
                } else {
                    // 绘制直线
                    linePathOne.lineTo(next.x, next.y);
                }
                pre = next;
                // Stored for drawLineOnePoint, which draws the dots and their labels at these
                // positions.
                linePointsLeft[i] = next;
            }
        }
    }

    /**
     * 第二条线的路径
     */
    private void setupLineTwo() {
        // Built the same way as setupLineOne, but for the second series: heights come from
        // getLine2ValueHeight and the points are stored in linePointsRight.
        if (!dataRightList.isEmpty()) {
            Point pre = new Point();
            Point next;
            pre.set(xPoint + xScale, yPoint - getLine2ValueHeight(Float.parseFloat(dataRightList.get(0))));
            linePointsRight[0] = pre;
            linePathTwo.moveTo(pre.x, pre.y);
            for (int i = 1; i < dataRightList.size(); i++) {
                float data = Float.parseFloat(dataRightList.get(i));
                next = new Point();
                final int startX = xPoint + xScale * (i + 1);
                next.set(startX, yPoint - getLine2ValueHeight(data));
                if (isBezierLine) {
                    int cW = pre.x + xScale / 2;
                    Point p1 = new Point();
                    p1.set(cW, pre.y);
                    Point p2 = new Point();
                    p2.set(cW, next.y);
                    linePathTwo.cubicTo(p1.x, p1.y, p2.x, p2.y, next.x, next.y);

                } else {
                    linePathTwo.lineTo(next.x, next.y);
                }
                pre = next;
                linePointsRight[i] = next;
            }
        }
    }

    /**
     * 绘制曲线
     *
     * @param canvas
     */
    private void drawCurve(Canvas canvas) {
        //绘制第一条线
        if (isPlayAnimOne) {
            // While the flag is set, only the first currentValueOne fraction of the path's length
            // is copied into dst and drawn. At 0.5 that is half the line measured by length, not
            // by point count. Passing true makes the copy begin with its own moveTo.
            Path dst = new Path();
            PathMeasure measure = new PathMeasure(linePathOne, false);
            measure.getSegment(0f, currentValueOne * measure.getLength(), dst, true);  //截取一部分
            canvas.drawPath(dst, curveLineOne);
        } else {
            canvas.drawPath(linePathOne, curveLineOne);
        }

        //绘制第二条线
        if (isPlayAnimTwo) {
            Path dst = new Path();
            PathMeasure measure = new PathMeasure(linePathTwo, false);
            measure.getSegment(0f, currentValueTwo * measure.getLength(), dst, true);  //截取一部分
            canvas.drawPath(dst, curveLineTwo);
        } else {
            canvas.drawPath(linePathTwo, curveLineTwo);
        }
    }

    /**
     * 第一条线的数据点
     *
     * @param canvas
     */
    private void drawLineOnePoint(Canvas canvas) {
        Point point;
        if (linePointsLeft != null) {
            // dip2px returns an int and the division is an integer division, so the 10 dp diameter
            // becomes a radius of 15 px at density 3 (30 / 2).
            float pointWidth = dip2px(pointWidthDP) / 2;
            int intervalNumber = linePointsLeft.length;
            if (isPlayAnimOne) {
                // During the animation the dot count follows the progress. For example, at 0.5
                // with 7 points, round(3.5) gives 4 dots, drawn from the start of the series.
                intervalNumber = Math.round(currentValueOne * linePointsLeft.length);
            }
            for (int i = 0; i < intervalNumber; i++) {
                point = linePointsLeft[i];
                // A null slot stops the loop, so no later point of this series is drawn.
                if (point == null)
                    return;
                canvas.drawCircle(point.x, point.y, pointWidth, pointOnePaint);
                // The label text is the raw string from dataLeftList at the same index.
                drawLinePointText(canvas, String.valueOf(dataLeftList.get(i)), point.x, point.y, line1TextPaint);
            }
        }
    }

    /**
     * 第二条线的数据点
     *
     * @param canvas
     */
    private void drawLineTwoPoint(Canvas canvas) {
        Point point;
        if (linePointsRight != null) {
            float pointWidth = dip2px(pointWidthDP) / 2;
            int intervalNumber = linePointsRight.length;  // 绘制当前点的个数
            if (isPlayAnimTwo) {
                // 获取到当前值，实时改变，当前值 * 点的总数，就是实时绘制点的个数
                intervalNumber = Math.round(currentValueTwo * linePointsRight.length);
            }
            for (int i = 0; i < intervalNumber; i++) {
                point = linePointsRight[i];
                if (point == null)
                    return;
                canvas.drawCircle(point.x, point.y, pointWidth, pointTwoPaint);
                drawLinePointText(canvas, String.valueOf(dataRightList.get(i)), point.x, point.y, line2TextPaint);
            }
        }

    }

    /**
     * 绘制点数值
     *
     * @param canvas x y 当前点坐标
     */
    private void drawLinePointText(Canvas canvas, String text, float x, float y, Paint p) {
        // The text is centred 10 px left of and 10 px above the point, so the label sits over the
        // dot.
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x - 10, y - 10, p);
    }

    /**
     * 获取第一条曲线的y点
     *
     * @param data
     * @return
     */
    private int getLine1ValueHeight(Float data) {
        // The factors of 100 cancel, so d = data / (6 × leftBlock), the fraction of the six
        // gridline steps the value spans. onMeasure sets the measured height to heightSize, so the
        // height minus 60 equals yPoint. Example: leftBlock 600, yPoint 600 and data 1200 give d =
        // 1/3 and 200 px, the height of left label "1200" at gridline 2.
        float d = data * 100 / (leftBlock * 6 * 100);
        return (int) ((getMeasuredHeight() - xLinePaddingBottom) * d);
    }

    /**
     * 获取第二条曲线的y点
     *
     * @param data
     * @return
     */
    private int getLine2ValueHeight(float data) {
        // The same mapping with rightBlock, so the value rightBlock*k reaches gridline k, where
        // right label k-1 is drawn.
        float d = data * 100 / (rightBlock * 6 * 100);
        Log.i("CurveView", "height : " + (int) (getMeasuredHeight() * d));
        return (int) ((getMeasuredHeight() - xLinePaddingBottom) * d);
    }

    /**
     * 根据手机分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 10 dp at density 1.75 gives 17.5 + 0.5, which becomes 18.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    private int sp2px(float spValue) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font size setting, and rounds the same way
        // as dip2px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 传入数据集合
     *
     * @param listLeft
     */
    public void setData(List<String> listLeft, List<String> listRight) {
        // Null for either list throws. An empty list on either side returns without touching the
        // previous data, labels or animation.
        if (listLeft == null || listRight == null) {
            throw new RuntimeException("dataLeftList cannot is null!");
        } else if (listLeft.isEmpty() || listRight.isEmpty()) {
            return;
        } else {
            //清除之前的数据
            dataLeftList.clear();
            dataRightList.clear();
            //传入新数据
            dataLeftList.addAll(listLeft);
            dataRightList.addAll(listRight);
            //获取最大值和最小值(按数值比较)
            maxLeftValue = Collections.max(dataLeftList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Float.compare(Float.parseFloat(o1), Float.parseFloat(o2));
                }
            });
            minLeftValue = Collections.min(dataLeftList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Float.compare(Float.parseFloat(o1), Float.parseFloat(o2));
                }
            });
            maxRightValue = Collections.max(dataRightList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Float.compare(Float.parseFloat(o1), Float.parseFloat(o2));
                }
            });
            minRightValue = Collections.min(dataRightList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return Float.compare(Float.parseFloat(o1), Float.parseFloat(o2));
                }
            });

            //左坐标轴每个刻度
            leftBlock = (Float.parseFloat(maxLeftValue) + Float.parseFloat(minLeftValue)) / 4;
            // The step is (max + min) / 4, rounded up to one significant digit: the first digit of
            // the integer part plus one, times 10^(digits − 1). For example, max 1800 and min 200
            // give 500, then "500", then (5 + 1) × 100 = 600. A sum under 4 gives "0" and a step
            // of 1, and abs drops the sign of a negative sum.
            String strBlockLeftValue = String.valueOf(Math.abs((int) leftBlock));
            int leftLenght = strBlockLeftValue.length();
            leftBlock = (int) ((Integer.parseInt(strBlockLeftValue.substring(0, 1)) + 1) * Math.pow(10, leftLenght - 1));

            //设置左部坐标刻度值
            for (int i = 0; i < 6; i++) {
                // With a step of 600 the left labels read "0", "600", "1200", "1800", "2400" and
                // then the caption, and a value of 6 × 600 = 3600 would reach the top of the plot.
                if (i == 0) {
                    yLabelLeft[0] = "0";
                } else if (i == 5) {
                    yLabelLeft[5] = "金额";
                } else {
                    // The cast and the multiplication happen before the string concatenation, so
                    // the label is an integer.
                    yLabelLeft[i] = "" + (int) leftBlock * i;
                }
            }
            //右坐标轴每个刻度
            rightBlock = (Float.parseFloat(maxRightValue) + Float.parseFloat(minRightValue)) / 3;
            // Only the integer part counts toward the length. 36 / 3 = 12 becomes "12", length 2,
            // so 1 * 10^1 = 10. Sums under 3 give "0" and a rightBlock of 1.
            String strRightBlockValue = String.valueOf((int) rightBlock);
            int rightLenght = strRightBlockValue.length();
            // Unlike on the left axis, the first digit is kept rather than incremented, so a
            // quarter-sum of 12 would give 20 on the left while a third-sum of 12 gives 10 here.
            rightBlock = (int) (Math.max(1, Integer.parseInt(strRightBlockValue.substring(0, 1))) * Math.pow(10, rightLenght - 1));

            //设置右部坐标刻度值
            for (int i = 0; i < 5; i++) {
                // Right label k stands for rightBlock × (k + 1), which matches its position at
                // gridline k + 1; with a step of 10, the numeric labels stand for 10, 20, 30 and
                // 40.
                if (i == 0) {
                    yLabelRight[0] = "" + rightBlock;
                } else if (i == 4) {
                    yLabelRight[4] = "人数";
                } else {
                    yLabelRight[i] = "" + (int) rightBlock * (i + 1);
                }
            }
            // Resizes the arrays and recreates the animators for the new sizes, requests a new
            // measure, then replays the animation.
            refreshLayout();
        }
    }

    /**
     * 播放动画
     */
    public void playAnim() {
        // The flags are set first so that drawCurve and the dot loops clip to the current
        // progress; the animators start only if neither series is mid-run.
        isPlayAnimOne = true;
        isPlayAnimTwo = true;
        if (!isAnimatingOne && !isAnimatingTwo) {
            if (valueAnimatorOne != null) {
                valueAnimatorOne.start();
            }
            if (valueAnimatorTwo != null) {
                valueAnimatorTwo.start();
            }
        }
    }

    public void setBezierLine(boolean isBezier) {
        isBezierLine = isBezier;
        // The curve style is fixed when the paths are built, so the layout is refreshed and the
        // animation replayed.
        refreshLayout();
    }

    /**
     * Only copies the labels; the chart uses them, and draws the matching number of guide lines,
     * on its next draw.
     */
    public void setXLable(List<String> lable) {
        xLabel.clear();
        xLabel.addAll(lable);
    }

    private void refreshLayout() {
        resetParam();
        requestLayout();
        playAnim();
    }

    /**
     * Must run after any change to the data lists. The point arrays take the new sizes, and the
     * animators are recreated because their durations depend on those sizes. Clearing the paths
     * and isInitialized makes the next onDraw rebuild them.
     */
    private void resetParam() {
        linePathOne.reset();
        linePathTwo.reset();
        isInitialized = false;
        linePointsLeft = new Point[dataLeftList.size()];
        linePointsRight = new Point[dataRightList.size()];
        initLeftAnim();
        initRightAnim();
    }

    /**
     * Holds one int value given at construction and returned by getValue.
     */
    public static class Data {
        int value;

        public Data(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
