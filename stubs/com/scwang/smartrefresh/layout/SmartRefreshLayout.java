// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout, not
// served): a layout around one content view. Pulling the content down past the header (or
// autoRefresh()) calls the refresh listener; pulling it up at its end calls the load-more
// listener; finishRefresh()/finishLoadmore() end them and let the content back into place.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * The pull is tracked from this layout's own touch events, around one content view, with a
 * framework ProgressBar as the footer; the library also takes part in nested scrolling and lets
 * the footer be replaced.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int mTouchSlop;
    private final ProgressBar mFooter;
    private RefreshHeader mHeader;
    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mHeaderTranslationContent = true;
    private int mState = IDLE;
    /** Content offset: above 0 pulled down (header shown), below 0 pulled up (footer shown). */
    private int mOffset;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooter = new ProgressBar(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(0, padding, 0, padding);
        addView(mFooter);
        setRefreshHeader(new MaterialHeader(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and footer draw over the content.
        mHeader.getView().bringToFront();
        mFooter.bringToFront();
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /** When false the header slides over the content instead of pushing it down. */
    public RefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        mHeaderTranslationContent = enable;
        applyOffset(mOffset);
        return this;
    }

    /** Starts a refresh as a pull would; false when refresh is off or something is running. */
    public boolean autoRefresh() {
        if (mState != IDLE || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here, as it is in finishLoadmore, whereas the library passes
        // it to the header's onFinish so the header can show the result.
        if (mState == REFRESHING) {
            mState = IDLE;
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        if (mState == LOADING) {
            mState = IDLE;
            moveTo(0);
        }
        return this;
    }

    private void startRefresh() {
        mState = REFRESHING;
        moveTo(mHeader.getView().getMeasuredHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mState = LOADING;
        moveTo(-mFooter.getMeasuredHeight());
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mFooter && child != mHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The pull a move of dy starts: 1 down (refresh), -1 up (load more), 0 none. */
    private int pullFor(float dy) {
        View content = content();
        if (mState != IDLE || content == null) {
            return 0;
        }
        if (dy > mTouchSlop && mEnableRefresh && !canScroll(content, -1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mEnableLoadmore && mLoadmoreListener != null && !canScroll(content, 1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && pullFor(event.getY() - mDownY) != 0) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (!mDragging && pullFor(dy) != 0) {
                    mDragging = true;
                }
                if (mDragging) {
                    int offset = (int) (dy / 2);
                    int max = 3 * Math.max(mHeader.getView().getMeasuredHeight(), mFooter.getMeasuredHeight());
                    applyOffset(Math.max(-max, Math.min(max, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (mOffset > 0 && mOffset >= mHeader.getView().getMeasuredHeight()) {
            startRefresh();
        } else if (mOffset < 0 && -mOffset >= mFooter.getMeasuredHeight()) {
            startLoadmore();
        } else {
            moveTo(0);
        }
    }

    private void moveTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> applyOffset((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * The header is only moved and is never told about pull progress or state changes, whereas the
     * library calls the header back as the pull moves and as a refresh starts and ends.
     */
    private void applyOffset(int offset) {
        mOffset = offset;
        View content = content();
        View header = mHeader.getView();
        header.setTranslationY(Math.max(offset, 0));
        mFooter.setTranslationY(Math.min(offset, 0));
        if (content != null) {
            content.setTranslationY(offset < 0 || mHeaderTranslationContent ? offset : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, unspecified);
            }
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View content = content();
        View header = mHeader.getView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // The header waits just above the top edge, the footer just below the bottom edge.
        header.layout(left, top - header.getMeasuredHeight(), right, top);
        int footerLeft = left + (right - left - mFooter.getMeasuredWidth()) / 2;
        mFooter.layout(footerLeft, bottom, footerLeft + mFooter.getMeasuredWidth(),
                bottom + mFooter.getMeasuredHeight());
    }
}
