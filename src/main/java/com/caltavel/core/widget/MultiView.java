/*
 * Lays out the items of a list as a grid of rows, each row holding at most maxPerRowCount views. A
 * subclass builds each cell through getItemView, and each cell reports clicks to an optional item
 * click listener. Cell size depends on the static MAX_WIDTH, which every instance shares and which
 * is set from the first EXACTLY width measure. Until then setList only adds an empty placeholder,
 * and onMeasure calls setList again once the width is known. The sizing setters only take effect
 * on the next setList call, so they must be called before it.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.caltavel.core.utils.UiUtil;

import java.util.List;

/**
 * 显示九宫格View
 *
 * @param <T>
 */

public abstract class MultiView<T> extends LinearLayout {

    /** 每行最多显示的条目数 **/
    protected int maxPerRowCount    = 4;
    /**
     * Gap in px between neighbouring cells in a row and between rows.
     */
    protected int pxImagePadding    = UiUtil.dpToPx(3);
    protected int pxMarginLeft;
    protected int pxMarginRight;
    protected int pxMoreWandH       = 0;      // 多张图片的宽高
    protected int pxOneMaxWandH;            // 单张图最大允许宽高
    protected boolean isUseDefaultHeight;

    /** 容器的最大宽度，首次测量得到宽度时赋值 **/
    public static int MAX_WIDTH;

    /** 多张图片的布局参数 **/
    protected LayoutParams onePicPara;
    protected LayoutParams moreParaColumnFirst;
    protected LayoutParams moreParaColumnLast;
    protected LayoutParams morePara;
    protected LayoutParams rowPara;

    protected List<T>                    mLists;
    protected OnItemClickListener        mOnItemClickListener;

    public MultiView(Context context) {
        super(context);
    }

    public MultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPerRowCount(int maxPerRowCount) {
        this.maxPerRowCount = maxPerRowCount;
    }

    public void setpxImagePadding(int padding) {
        pxImagePadding = padding;
    }

    public void setPxMarginLeft(int pxMarginLeft) {
        this.pxMarginLeft = pxMarginLeft;
    }

    public void setPxMarginRight(int pxMarginRight) {
        this.pxMarginRight = pxMarginRight;
    }

    public void setUseDefaultHeight(boolean useDefaultHeight) {
        isUseDefaultHeight = useDefaultHeight;
    }

    /**
     * Stores the list and rebuilds all child views. With MAX_WIDTH known, the cell side is
     * (MAX_WIDTH - padding*(count-1) - margins)/count. For example, 1000 px, padding 3, 4 per row
     * and no margins give (1000-9)/4 = 247 px, and pxOneMaxWandH = 1000*2/4 = 500. maxPerRowCount
     * is a divisor here and must be at least 1. An empty list clears the grid.
     */
    public void setList(List<T> lists) throws IllegalArgumentException {
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        mLists = lists;
        if (MAX_WIDTH > 0) {
            // 计算九宫格条目的宽高
            pxMoreWandH = (MAX_WIDTH - pxImagePadding
                    * (maxPerRowCount - 1) - pxMarginLeft - pxMarginRight)
                    / maxPerRowCount;
            pxOneMaxWandH = MAX_WIDTH * 2 / maxPerRowCount;
            initLayoutParams();
        }
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_WIDTH is static, so only the first instance measured with a non-zero width sets it,
        // and later instances reuse that value even if their own width differs. A list set before
        // then is rebuilt here; an empty one leaves the placeholder in place.
        if (MAX_WIDTH == 0) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (mLists != null && mLists.size() > 0) {
                    setList(mLists);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = widthSize;
        } else {
            // Only an EXACTLY spec yields a width. In AT_MOST mode the result is min(0, size),
            // which is 0, and in UNSPECIFIED mode it is 0 too, so MAX_WIDTH stays unset.
            result = 0;

            if (widthMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    /**
     * 初始化显示的ImageView容器的LayoutParams.
     */
    private void initLayoutParams() {
        onePicPara = new LayoutParams(LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT);

        // With isUseDefaultHeight set, cells take their content height instead of being square.
        int itemHeight = isUseDefaultHeight ? LayoutParams.WRAP_CONTENT : pxMoreWandH;
        moreParaColumnFirst = new LayoutParams(pxMoreWandH, itemHeight);
        // The first column carries the left margin, the last column the right margin, and every
        // later column a pxImagePadding gap on its left. A full row therefore spans at most
        // MAX_WIDTH: 247*4 + 3*3 = 997 px in the example above.
        moreParaColumnFirst.setMargins(pxMarginLeft, 0, 0, 0);

        moreParaColumnLast = new LayoutParams(pxMoreWandH, itemHeight);
        moreParaColumnLast.setMargins(pxImagePadding, 0, pxMarginRight, 0);

        morePara = new LayoutParams(pxMoreWandH, itemHeight);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

        rowPara = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * 根据imageView的数量初始化不同的View布局,还要为每一个View作点击效果
     */
    private void initView() {
        setOrientation(VERTICAL);
        removeAllViews();

        // Width not yet known: an empty View is the only child until onMeasure supplies MAX_WIDTH
        // and calls setList again.
        if (MAX_WIDTH == 0) {
            addView(new View(getContext()));
            return;
        }

        if (mLists == null || mLists.size() == 0) {
            return;
        }
        int length = mLists.size();
        // 计算行数
        int rowCount = length / maxPerRowCount + (length % maxPerRowCount > 0 ? 1 : 0);
        for (int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowPara);
            if (row != 0) {
                // Rows after the first get a top gap of pxImagePadding.
                rowLayout.setPadding(0, pxImagePadding, 0, 0);
            }
            int columnCount = maxPerRowCount;
            // Only a partial last row is shortened: with 10 items at 4 per row it holds 10 % 4 = 2
            // cells.
            if (length % maxPerRowCount != 0 && row == rowCount - 1) {
                columnCount = length % maxPerRowCount;
            }
            addView(rowLayout);
            // firstIndex is the list index of this row's first item.
            int firstIndex = row * maxPerRowCount;
            for (int i = 0; i < columnCount; i++) {
                rowLayout.addView(createView(i + firstIndex));
            }
        }
    }

    protected View createView(int i) {
        View view = getItemView(i);

        // 设置需要显示的图片容器的LayoutParams
        if (i % maxPerRowCount == 0) {
            view.setLayoutParams(moreParaColumnFirst);
        } else if (i % maxPerRowCount == (maxPerRowCount - 1)) {
            view.setLayoutParams(moreParaColumnLast);
        } else {
            view.setLayoutParams(morePara);
        }
        // The listener captures the list index, so a click reports the item's position in mLists.
        view.setOnClickListener(new ViewOnClickListener(i));
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public List<T> getLists() {
        return mLists;
    }

    /**
     * Called once per item on every rebuild. The returned view is added to a row, so it must not
     * already have a parent.
     */
    protected abstract View getItemView(int position);

    protected class ViewOnClickListener implements OnClickListener {

        private int position;

        public ViewOnClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while no listener is set. A listener set later also serves
            // existing views, because it is read at click time.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
