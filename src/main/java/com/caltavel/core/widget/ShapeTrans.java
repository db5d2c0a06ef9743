/*
 * Draws a tinted overlay across the whole view, leaving a transparent circular hole with a
 * coloured ring around it. The hole is centred horizontally, with its top edge at transPartTop and
 * radius transPartRadius, both read as XML dimensions. The centre x comes from onSizeChanged,
 * which must run before drawing shows anything.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.caltavel.core.R;
import com.caltavel.core.utils.LogUtil;

public class ShapeTrans extends View {
    private static final String TAG = "ShapeTrans";
    private Context mContext;
    private Paint  mPaint;
    private Path   mPath;
    /**
     * Half the view's width and height, set in onSizeChanged; both are 0 until then.
     */
    private int mCx, mCy;

    private int   backgroundColor = Color.parseColor("#33000000");
    private float transPartTop    = 0.0f;
    private float transPartRadius = 0.0f;
    private int   strokeColor     = Color.parseColor("#ffffff");
    /**
     * Applies only without attrs; when attrs are given, the attribute's fallback is 0.
     */
    private float strokeWidth     = 5.0f;

    public ShapeTrans(Context context) {
        this(context, null);
    }

    public ShapeTrans(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // 获取到Path，用于绘制自定义的形状
        mPath = new Path();
        LogUtil.error(TAG, "init");
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeTrans);
            int backgroundColor = a.getColor(R.styleable.ShapeTrans_background_Color, Color.parseColor("#ffffff"));
            // An attribute colour of 0 (fully transparent) is ignored and the field default is
            // kept.
            if (backgroundColor != 0) {
                this.backgroundColor = backgroundColor;
            }

            transPartTop = a.getDimension(R.styleable.ShapeTrans_transPartTop, 0.0f);
            transPartRadius = a.getDimension(R.styleable.ShapeTrans_transPartRadius, 0.0f);
            strokeColor = a.getColor(R.styleable.ShapeTrans_circleStrokeColor, Color.parseColor("#ffffff"));
            strokeWidth = a.getDimension(R.styleable.ShapeTrans_strokeWidth, 0.0f);
            a.recycle();
        }

        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(strokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        mPath.reset();
        // Clips to the view. Before onSizeChanged, mCx and mCy are 0 and the clip is empty.
        canvas.clipRect(0, 0, mCx * 2, mCy * 2);
        // The hole's centre y is transPartTop + transPartRadius, so transPartTop is the circle's
        // top edge: top 100 and radius 80 give a centre at 180.
        mPath.addCircle(mCx, transPartTop + transPartRadius, transPartRadius, Path.Direction.CCW);
        // API 28 及以上不支持 XOR 裁剪
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipOutPath(mPath);
        } else {
            canvas.clipPath(mPath, Region.Op.XOR);
        }
        // With the hole excluded by either clip, this fills everything except the circle.
        canvas.drawColor(backgroundColor);

        // The paint keeps its default fill style, so this fills a circle strokeWidth/2 larger than
        // the hole. The clip removes the inner part, leaving a ring: radius 80 and width 10 show a
        // ring from 80 to 85.
        canvas.drawCircle(mCx, transPartTop + transPartRadius, transPartRadius + strokeWidth / 2, mPaint);// 大圆
        // Restores the saved clip so later drawing on this canvas is not affected.
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCx = w / 2;
        mCy = h / 2;
    }

    private float dip2px(float dp) {
        return dp * mContext.getResources().getDisplayMetrics().density;
    }
}
