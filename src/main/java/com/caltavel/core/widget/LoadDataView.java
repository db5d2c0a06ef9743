/*
 * Shows one of loading, error, network-error, empty and content children, chosen by a single state
 * field. loadData switches to loading and calls the subclass's LoadTask. The listener's result
 * sets the new state and queues updateUi through UiUtil.post. updateUi then shows only the child
 * for that state. The content view is built lazily by onLoadSuccess the first time success is
 * reached, followed by onViewCreated. Tapping the error, network-error or empty view calls
 * loadData again.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.caltavel.core.R;
import com.caltavel.core.utils.UiUtil;

/**
 * 说明：状态：
 * 1、加载中
 * 2、加载失败
 * 3、加载为空
 * 4、加载成功
 * 5、网络错误
 */

public abstract class LoadDataView extends FrameLayout {

    private static final String TAG = "LoadDataView";

    private View mLoadingView;
    private View mErrorView;
    private View mSuccessView;
    private View mErrorNetView;
    private View mEmptyView;

    /**
     * The starting state; no Result maps to it, so updateUi hides every child.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;
    private static final int STATE_SUCCESS = 4;
    private static final int STATE_NET_ERROR = 5;

    private int mCurrentState = STATE_NONE;

    public LoadDataView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView calls the abstract getEmptyView from this constructor, before subclass field
        // initializers have run, so an override must not rely on subclass fields.
        initView();
    }

    public LoadDataView(Context context) {
        this(context, null);
    }

    private void initView() {
        // Inflating with a null root drops the XML root's layout params; addView then gives each
        // child FrameLayout's default of MATCH_PARENT on both sides.
        mLoadingView = View.inflate(UiUtil.getContext(), R.layout.view_data_state_loading, null);
        addView(mLoadingView);
        mErrorView = View.inflate(UiUtil.getContext(), R.layout.view_data_state_error, null);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        addView(mErrorView);
        mErrorNetView = View.inflate(UiUtil.getContext(), R.layout.view_data_state_net_error, null);
        mErrorNetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        addView(mErrorNetView);
        View emptyView = getEmptyView();
        if (emptyView == null) {
            mEmptyView = View.inflate(UiUtil.getContext(), R.layout.view_data_state_empty, null);
        } else {
            mEmptyView = emptyView;
        }
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        addView(mEmptyView);

        updateUi();
    }

    private void updateUi() {
        mLoadingView.setVisibility(mCurrentState == STATE_LOADING ? VISIBLE : GONE);

        mErrorView.setVisibility(mCurrentState == STATE_ERROR ? VISIBLE : GONE);

        mEmptyView.setVisibility(mCurrentState == STATE_EMPTY ? VISIBLE : GONE);
        if (mCurrentState == STATE_EMPTY) {
            // Called on every updateUi pass while the state is empty, not only on entry to that
            // state.
            onLoadEmpty();
        }

        mErrorNetView.setVisibility(mCurrentState == STATE_NET_ERROR ? VISIBLE : GONE);

        // The content view is created only once; later successes just make it visible again.
        if (mSuccessView == null && mCurrentState == STATE_SUCCESS) {
            mSuccessView = onLoadSuccess();
            addView(mSuccessView);
            // 可以做一些初始化工作
            onViewCreated(mSuccessView);
        }
        if (mSuccessView != null) {
            mSuccessView.setVisibility(mCurrentState == STATE_SUCCESS ? VISIBLE : GONE);
        }
    }

    protected abstract void onViewCreated(View view);

    protected void onLoadEmpty() {

    }

    protected abstract View onLoadSuccess();

    /**
     * 返回 null 时使用默认的空状态布局
     */
    public abstract View getEmptyView();

    public void loadData() {
        // Ignored while loading or after success, so a retry tap during a load does not start a
        // second task and loaded content is never reloaded through this method.
        if (mCurrentState != STATE_SUCCESS && mCurrentState != STATE_LOADING) {
            mCurrentState = STATE_LOADING;
            updateUi();

            LoadTask(new onTaskListener() {
                @Override
                public void result(Result result) {
                    // The state is written inside the callback, but the view change runs later
                    // through UiUtil.post. A LOADING result leaves the view in the loading state,
                    // and loadData then stays blocked.
                    mCurrentState = result.getState();

                    safeUpdateUi();
                }
            });
        }
    }

    protected abstract void LoadTask(onTaskListener listener);

    private void safeUpdateUi() {
        UiUtil.post(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });
    }

    public interface onTaskListener {
        void result(Result result);
    }

    public enum Result {
        /**
         * Each constant carries the matching private state value, which getState hands back to the
         * task listener.
         */
        LOADING(LoadDataView.STATE_LOADING),
        SUCCESS(LoadDataView.STATE_SUCCESS),
        ERROR(LoadDataView.STATE_ERROR),
        EMPTY(LoadDataView.STATE_EMPTY),
        NETERROR(LoadDataView.STATE_NET_ERROR);

        private int state;

        Result(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }


    }


}
