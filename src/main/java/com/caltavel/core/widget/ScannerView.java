/*
 * Customises the finder of the ZXing-based barcode scanner. Style values start from colour
 * resources and field defaults, are overridden by XML attributes in the two-argument constructor,
 * and are then pushed into the parent's setters. The public sXxx setters keep each field and the
 * parent in step. The parent's finder factory is overridden to create an inner view that keeps the
 * parent's frame drawing, adds a tip line under the frame, and animates its own scan line by
 * redrawing the frame area every 10 ms.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.caltavel.core.R;
import com.caltavel.core.utils.UiUtil;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 自定义扫描界面显示样式
 **/
public class ScannerView extends ZXingScannerView {
    /**
     * Defaults used when no attribute overrides them. getResources works in field initializers
     * because the super constructor has already run.
     */
    private int sBorderColor = this.getResources().getColor(R.color.colorPrimary);
    private int sLaserColor = this.getResources().getColor(R.color.colorPrimary);
    private boolean sIsLaserEnabled = false;
    private int sBorderStrokeWidth = 5;
    private int sBorderLineLength = 20;
    private int sMaskColor = this.getResources().getColor(R.color.colorBlackTrans);
    private boolean sIsBorderCornerRounded = false;
    private int sBorderCornerRadius;
    private boolean sSquaredFinder = true;
    private int sViewFinderOffset;

    public ScannerView(Context context) {
        // Does not call initView, so the field values are not pushed into the parent here.
        super(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // Each read uses the current field value as its fallback, so an attribute absent from the
        // XML keeps the default above. The finally block recycles the array even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
              attrs,
              R.styleable.ScannerView,
              0, 0);

        try {
            sIsLaserEnabled = a.getBoolean(R.styleable.ScannerView_sIsLaserEnabled, sIsLaserEnabled);
            sLaserColor = a.getColor(R.styleable.ScannerView_sLaserColor, sLaserColor);
            sBorderColor = a.getColor(R.styleable.ScannerView_sBorderColor, sBorderColor);
            sMaskColor = a.getColor(R.styleable.ScannerView_sMaskColor, sMaskColor);
            sBorderStrokeWidth = a.getDimensionPixelSize(R.styleable.ScannerView_sBorderWidth, sBorderStrokeWidth);
            sBorderLineLength = a.getDimensionPixelSize(R.styleable.ScannerView_sBorderLength, sBorderLineLength);
            sIsBorderCornerRounded = a.getBoolean(R.styleable.ScannerView_sRoundedCorner, sIsBorderCornerRounded);
            sBorderCornerRadius = a.getDimensionPixelSize(R.styleable.ScannerView_sCornerRadius, sBorderCornerRadius);
            sSquaredFinder = a.getBoolean(R.styleable.ScannerView_sSquaredFinder, sSquaredFinder);
            sViewFinderOffset = a.getDimensionPixelSize(R.styleable.ScannerView_sViewFinderOffset, sViewFinderOffset);
        } finally {
            a.recycle();
        }

        // Pushes the values into the parent's setters so that its finder uses them.
        this.setBorderColor(sBorderColor);
        this.setLaserColor(sLaserColor);
        this.setLaserEnabled(sIsLaserEnabled);
        this.setBorderStrokeWidth(sBorderStrokeWidth);
        this.setBorderLineLength(sBorderLineLength);
        this.setMaskColor(sMaskColor);
        this.setIsBorderCornerRounded(sIsBorderCornerRounded);
        this.setBorderCornerRadius(sBorderCornerRadius);
        this.setsSquaredFinder(sSquaredFinder);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mView is set by createViewFinderView; until that has happened only the parent draws
        // here.
        if (mView != null) {
            mView.draw(canvas);
        }
    }

    /**
     * Each sXxx setter records the value and forwards it to the matching parent setter.
     */
    public void setsBorderColor(int sBorderColor) {
        this.sBorderColor = sBorderColor;
        this.setBorderColor(sBorderColor);
    }

    public void setsLaserColor(int sLaserColor) {
        this.sLaserColor = sLaserColor;
        this.setLaserColor(sLaserColor);
    }

    public void setsIsLaserEnabled(boolean sIsLaserEnabled) {
        this.sIsLaserEnabled = sIsLaserEnabled;
        this.setLaserEnabled(sIsLaserEnabled);
    }

    public void setsBorderWidth(int sBorderStrokeWidth) {
        this.sBorderStrokeWidth = sBorderStrokeWidth;
        this.setBorderStrokeWidth(sBorderStrokeWidth);
    }

    public void setsBorderLength(int sBorderLineLength) {
        this.sBorderLineLength = sBorderLineLength;
        this.setBorderLineLength(sBorderLineLength);
    }

    public void setsMaskColor(int sMaskColor) {
        this.sMaskColor = sMaskColor;
        this.setMaskColor(sMaskColor);
    }

    public void setsRoundedCorner(boolean sIsBorderCornerRounded) {
        this.sIsBorderCornerRounded = sIsBorderCornerRounded;
        this.setIsBorderCornerRounded(sIsBorderCornerRounded);
    }

    public void setsCornerRadius(int sBorderCornerRadius) {
        this.sBorderCornerRadius = sBorderCornerRadius;
        this.setBorderCornerRadius(sBorderCornerRadius);
    }

    public void setsSquaredFinder(boolean sSquaredFinder) {
        this.sSquaredFinder = sSquaredFinder;
        this.setSquareViewFinder(sSquaredFinder);
    }

    /**
     * The finder created by createViewFinderView, kept so onDraw can draw it on this view's
     * canvas.
     */
    private CustomViewFinderView mView;

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        // Replaces the parent's default finder with one that adds the tip and a moving scan line.
        mView = new CustomViewFinderView(context);
        return mView;
    }

    /**
     * 扩展ViewFinderView，增加镭射线和提示语显示
     **/
    private class CustomViewFinderView extends ViewFinderView {
        public final Paint PAINT = new Paint();
        /**
         * Scan line paint; its colour is set again on every drawLaser call.
         */
        public final Paint linePaint = new Paint();
        private int sTipSize = 13;
        private int sTipColor = UiUtil.getColor(R.color.colorWhite);
        private String sTip = UiUtil.getString(R.string.scan_qrcode_tip);
        /**
         * Current distance in px of the scan line below the frame top, advanced by getLineOffset
         * on each frame.
         */
        private float topOffset = 0;

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(sTipColor);
            PAINT.setAntiAlias(true);
            // Converts 13 sp to pixels with the display metrics, so the tip follows the font
            // scale.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sTipSize, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTradeMark(canvas);
            // Like super, draw the line only once the frame is known.
            if (getFramingRect() != null) {
                drawLaser(canvas);
            }
        }

        /**
         * 绘制文字标注
         *
         * @param canvas 画布
         */
        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tradeMarkTop;
            float tradeMarkLeft;
            if (framingRect != null) {
                // The baseline is one text height plus 20 px below the frame bottom, centred
                // horizontally. A frame bottom at 800 with 39 px text gives y = 859.
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 20;
                tradeMarkLeft = canvas.getWidth() / 2;
            } else {
                // Without a frame, the tip sits near the top at y = 10.
                tradeMarkTop = 10;
                tradeMarkLeft = canvas.getWidth() / 2;
            }
            // CENTER alignment makes the x coordinate the middle of the text.
            PAINT.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(sTip, tradeMarkLeft, tradeMarkTop, PAINT);
        }

        /**
         * 绘制镭射扫描线
         *
         * @param canvas 画布
         */
        @Override
        public void drawLaser(Canvas canvas) {
            linePaint.setColor(UiUtil.getColor(R.color.colorAccentLight));

            Rect framingRect = getFramingRect();
            float top = getLineOffset(framingRect.height());
            // Bar inset 5 dp from each side of the frame and 2 dp tall, drawn at the current
            // offset below the frame top.
            canvas.drawRect(
                  framingRect.left + UiUtil.dpToPx(5),
                  framingRect.top + top,
                  framingRect.right - UiUtil.dpToPx(5),
                  framingRect.top + top + UiUtil.dpToPx(2),
                  linePaint);
            // Requests a redraw of only the frame area after 10 ms. Because onDraw calls drawLaser
            // again, this keeps the line moving for as long as the view is drawn.
            postInvalidateDelayed(10,
                  framingRect.left,
                  framingRect.top,
                  framingRect.right,
                  framingRect.bottom);
        }

        private float getLineOffset(int height) {
            // 每次刷新界面，扫描线往下移动 height / 150，到底部后回到顶部
            float speed = height / 150f;
            topOffset = topOffset + speed;
            if (topOffset >= height) {
                topOffset = 0;
            }
            return topOffset;
        }
    }
}
