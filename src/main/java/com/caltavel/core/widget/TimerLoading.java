/*
 * Draws a loading indicator shaped like a stopwatch: a stroked outer circle, a cap and a tilted
 * button drawn as paths, a text bitmap at the bottom, and a filled pie that grows and then
 * shrinks. While the view is attached, mTicker reposts itself with postDelayed. Each tick advances
 * the pie angles, reveals part of the text, and invalidates. onSizeChanged must run before
 * drawing, because it builds the bitmap and the rectangles that onDraw and changeTextArea use.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavel.core.R;

/**
 * 说明:
 * 加载中等待进度动画控件
 */
public class TimerLoading extends View {

    /**
     * For a 200px wide view, mCx is 100, so the stroke is 10px.
     */
    private float cricleStrokeWidthRatio = 0.1f;    //外圈线条宽度占控件半宽占比

    private float circleRatio = 0.62f;              //外圈占控件宽度占比

    private float topWidthRatio = 0.2f;             //顶部直方占宽度占比

    private float topHeightRatio = 0.1f;            //顶部直方占高度占比
    private float mCx, mCy;
    private int loadingColor;
    private int loadingTextColor;
    private String loading = "正在加载···";
    private float loadingTextSize;
    private final Paint mPaint;
    private final Paint mPaintTop;
    private final Paint mTextPaint;
    private final Paint mPaintOval;
    private Path mTopPath;
    private Path mControllerPath;
    private  Bitmap mBitmapCode;
    private  int mBitmapWidth, mBitmapHeight;
    private  Rect mSrcRect;
    private  Rect mDestRect;
    private  int mBitmapX1, mBitmapX2;

    private Context mContext;

    private RectF mOval;
    private float mRadius;

    /**
     * In Canvas arcs 0 degrees is three o'clock and angles grow clockwise, so -90 starts the pie
     * at twelve o'clock.
     */
    int startAngle = -90;
    int sweepAngle;
    /**
     * False while the pie grows, true while it shrinks.
     */
    private boolean isTurn;
    private float circley = 0;
    /**
     * Reposts itself on every run until onDetachedFromWindow removes it. The null check skips
     * animating until onSizeChanged has created the text bitmap and rectangles.
     */
    private Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (null != mBitmapCode) {
                updateCurrentOvalAngle();
                invalidate();
            }
            startRefresh();
        }
    };
    /**
     * Delay before the next tick in milliseconds: 10 during animation, and gapTime (500) as a
     * pause after each phase ends.
     */
    private long postTime = 10;
    private long gapTime = 500;

    public TimerLoading(Context context) {
        this(context, null);
    }

    public TimerLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimerLoading);

        loadingColor = array.getColor(R.styleable.TimerLoading_loadingColor, Color.parseColor("#3399FF"));
        loadingTextColor = array.getColor(R.styleable.TimerLoading_loadingTextColor, Color.parseColor("#3399FF"));
        loadingTextSize = array.getDimension(R.styleable.TimerLoading_loadingTextSize, dip2px(12F));
        array.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(loadingColor);

        mPaintTop = new Paint();
        mPaintTop.setAntiAlias(true);
        mPaintTop.setColor(loadingColor);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(loadingTextColor);

        mPaintOval = new Paint();
        mPaintOval.setStyle(Paint.Style.FILL);
        mPaintOval.setAntiAlias(true);
        mPaintOval.setColor(loadingColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(mCx * cricleStrokeWidthRatio);
        //外圆
        circley = mCy * 0.92f;
        canvas.drawCircle(mCx, circley, mRadius, mPaint);

        //顶部正方
        initTopPath();
        canvas.drawPath(mTopPath, mPaintTop);

        //定时器支撑
        initTimerController();
        //倾斜45度
        canvas.rotate(45, mCx, mCy);
        canvas.drawPath(mControllerPath, mPaintTop);
        //复位
        canvas.rotate(-45, mCx, mCy);

        //定时器上文字
        canvas.drawBitmap(mBitmapCode, mSrcRect, mDestRect, mTextPaint);

        //扇形
        initOval();
        // useCenter true fills a pie wedge rather than an arc band.
        canvas.drawArc(mOval, startAngle, sweepAngle, true, mPaintOval);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTicker);
    }

    private void startRefresh() {
        postDelayed(mTicker, postTime);
    }

    /**
     * Each tick moves 5 degrees. Growing takes 72 ticks for sweep 0 to 360. Shrinking moves
     * startAngle from -90 to 270 while sweep falls from 360 to 0, which is also 72 ticks. After
     * each phase the next tick waits 500ms.
     */
    private void updateCurrentOvalAngle() {
        if (isTurn) {   //缩小
            postTime = 10;
            sweepAngle -= 5;
            startAngle += 5;
            changeTextArea(false);
            if (startAngle >= 270) {
                changeTextArea(true);
                postTime = gapTime;
                startAngle = -90;
                sweepAngle = 0;
                isTurn = false;
            }
        } else {      //放大
            postTime = 10;
            sweepAngle += 5;
            changeTextArea(false);
            // The switch to shrinking keeps startAngle at -90 and sweep at 360.
            if (sweepAngle >= 360) {
                changeTextArea(true);
                postTime = gapTime;
                isTurn = true;
            }
        }
    }

    private int count = 0;

    /**
     * On the final tick of a phase count reaches 72, which shows the full text, and then the reset
     * sets it to 0. The rectangles stay at full width during the pause, then drop to 1/72 on the
     * next tick.
     */
    private void changeTextArea(boolean isReset) {
        if (isReset) {
            count = 0;
        } else {
            count++;
            // For example, count 36 gives 0.5, so half the bitmap width is shown.
            float rightDiv = count / 72f;
            mSrcRect.right = (int) (mBitmapWidth * rightDiv);
            mDestRect.right = mBitmapX1 + (int) (mBitmapWidth * rightDiv);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // w / 2 is integer division, so an odd width loses half a pixel.
        mCx = w / 2;
        mCy = h / 2;
        // For w = 200 the radius is 62 - 5 = 57, so the outer edge of the stroke lands at 62.
        mRadius = w * circleRatio / 2 - mCx * cricleStrokeWidthRatio / 2;

        mBitmapCode = creatCodeBitmap(loading);
        
        mBitmapWidth = mBitmapCode.getWidth();
        mBitmapHeight = mBitmapCode.getHeight();
        // Centres the text horizontally. The destination rectangle on the next lines puts it at
        // the bottom edge of the view.
        mBitmapX1 = (int) (mCx - mBitmapWidth / 2);
        mBitmapX2 = (int) (mCx + mBitmapWidth / 2);
        mSrcRect = new Rect(0, 0, mBitmapWidth, mBitmapHeight);
        mDestRect = new Rect(mBitmapX1, (int) (mCy * 2 - mBitmapHeight), mBitmapX2, (int) (mCy * 2));
    }


    /**
     * Measures the TextView with UNSPECIFIED specs so it wraps its text, lays it out at that size,
     * and returns its drawing cache as the bitmap. The text size is set in pixels because
     * loadingTextSize has already been converted.
     */
    private Bitmap creatCodeBitmap(String contents) {

        TextView tv = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,   //宽度
                LinearLayout.LayoutParams.WRAP_CONTENT); //高度

        tv.setLayoutParams(layoutParams);
        tv.setText(contents);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadingTextSize);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setDrawingCacheEnabled(true);
        tv.setTextColor(loadingTextColor);
        tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();
        return tv.getDrawingCache();
    }


    /**
     * Traces a wide band from x = 0.8·mCx to 1.2·mCx, going down to y = 0.14·mCy. Below it is a
     * narrower neck from 0.88·mCx to 1.12·mCx, reaching 0.2·mCy. The path is rebuilt on every
     * draw.
     */
    private void initTopPath() {
        mTopPath = new Path();
        mTopPath.moveTo(mCx * (1 - topWidthRatio), 0);
        mTopPath.lineTo(mCx * (1 - topWidthRatio), topHeightRatio * 1.4f * mCy);
        mTopPath.lineTo(mCx * (1 - topWidthRatio * 0.6f), topHeightRatio * 1.4f * mCy);
        mTopPath.lineTo(mCx * (1 - topWidthRatio * 0.6f), topHeightRatio * 2f * mCy);
        mTopPath.lineTo(mCx * (1 + topWidthRatio * 0.6f), topHeightRatio * 2f * mCy);
        mTopPath.lineTo(mCx * (1 + topWidthRatio * 0.6f), topHeightRatio * 1.4f * mCy);
        mTopPath.lineTo(mCx * (1 + topWidthRatio), topHeightRatio * 1.4f * mCy);
        mTopPath.lineTo(mCx * (1 + topWidthRatio), 0);
        mTopPath.lineTo(mCx * (1 - topWidthRatio), 0);
    }

    /**
     * A small rectangle from x = 0.92·mCx to 1.08·mCx and y = 0.12·mCy to 0.2·mCy; onDraw rotates
     * it 45 degrees about the view centre.
     */
    private void initTimerController() {
        mControllerPath = new Path();
        mControllerPath.moveTo(mCx * (1 - topWidthRatio * 0.4f), topHeightRatio * 1.2f * mCy);
        mControllerPath.lineTo(mCx * (1 - topWidthRatio * 0.4f), topHeightRatio * 2f * mCy);
        mControllerPath.lineTo(mCx * (1 + topWidthRatio * 0.4f), topHeightRatio * 2f * mCy);
        mControllerPath.lineTo(mCx * (1 + topWidthRatio * 0.4f), topHeightRatio * 1.2f * mCy);
        mControllerPath.lineTo(mCx * (1 - topWidthRatio * 0.4f), topHeightRatio * 1.2f * mCy);
    }

    /**
     * A square around the circle centre whose half side is half of mRadius, so the pie fills half
     * the circle's radius.
     */
    private void initOval() {
        float k = 0.5f;
        mOval = new RectF(mCx - mRadius * k, circley - mRadius * k, mCx + mRadius * k, circley + mRadius * k);
    }

    /**
     * For example, 12dp at density 2 gives 24px.
     */
    private float dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }
}
