/*
 * A base fragment that shows a list with pull-to-refresh and load-more, driven by a paging
 * BaseTask that subclasses supply. doInBackground creates and wires the task once, then starts a
 * fresh load. onInitSuccessView builds the list and sends refresh and load-more gestures to
 * refresh() and loadMore(), which run the task with the matching DataState. Each finished task
 * reports its state to refreshUI, which updates the refresh layout or the page result.
 * onInitSuccessView dereferences mBaseTask with !!, so doInBackground must have run before it.
 */
package com.dalsara.esender.base

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrodex.zulinbang.model.DataState
import com.dalsara.esender.R
import com.dalsara.esender.model.net.NetParameter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.caltavel.core.utils.UiUtil
import com.caltavel.core.widget.LoadDataView

abstract class LoadMoreDataFragment<B> : LoadDataFragment() {
    
    /**
     * Created lazily in doInBackground and kept, so later refreshes reuse one task and its data
     * list.
     */
    protected var mBaseTask: BaseTask<B>? = null
    protected lateinit var mRvList: RecyclerView
    protected var mBaseAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Exactly one of this and mExbandaAdapter ends up in mBaseAdapter, the single adapter notified
     * on every data change.
     */
    protected var mAdapter: BaseAdapter<*>? = null
    protected var mExbandaAdapter: ExpandableAdapter? = null

    private var mLoadMoreContainer: FrameLayout? = null
    private lateinit var mRefreshLayout: SmartRefreshLayout

    override fun onInitSuccessView(): View {
        val view = UiUtil.inflateView(activity, R.layout.list_common_load, null)
        mLoadMoreContainer = view.findViewById<View>(R.id.load_more_container) as FrameLayout
        mRefreshLayout = view.findViewById<View>(R.id.load_more_refreshLayout) as SmartRefreshLayout
        mRvList = view.findViewById<View>(com.dalsara.esender.jiedian.R.id.rv_list) as RecyclerView
        mRvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapters get the task's own data list, so notifyDataSetChanged shows whatever the
        // task has written into it since.
        mAdapter = initAdatpter(mRvList, mBaseTask!!.datas)
        if (mAdapter != null) {
            mBaseAdapter = mAdapter
        }
        // Checked after the plain adapter, so if a subclass returns both, the expandable adapter
        // is the one attached.
        mExbandaAdapter = initExbandleAdatpter(mRvList, mBaseTask!!.datas)
        if (mExbandaAdapter != null) {
            mBaseAdapter = mExbandaAdapter
        }
        mRvList.adapter = mBaseAdapter
        mRefreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                loadMore()
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                refresh()
            }
        })
        loadMoreInitView(view)
        return view
    }

    /**
     * Runs only once the task exists; before that, gestures do nothing.
     */
    fun loadMore() {
        if (mBaseTask != null) {
            mBaseTask!!.excuteTask(DataState.DATA_LOADING_MORE)
        }
    }

    open fun refresh() {
        if (mBaseTask != null) {
            mBaseTask!!.excuteTask(DataState.DATA_LOADING_FRESH)
        }
    }

    /**
     * The null check lets this run again, for example on a reload, without building a second task
     * or a second listener; each call still starts a fresh load.
     */
    override fun doInBackground() {
        if (null == mBaseTask) {
            mBaseTask = getBaseTask()
            // Hands the task to the subclass, for example to a presenter that installs the execute
            // listener, before the first excuteTask call in refresh().
            setPresenter(mBaseTask!!)
            mBaseTask!!.initParam(initParam())
            mBaseTask!!.setOnTaskCompleteListener(object : BaseTask.OnTaskCompleteListener {
                override fun taskComplete(state: DataState) {
                    refreshUI(state)
                }
            })
        }
        refresh()
    }

    /**
     * Before the first successful fresh load, states are reported to the page as LoadDataView
     * results. After it, they only close the refresh or load-more animation and redraw the list.
     * For example, DATA_NET_ERROR on the first load gives NETERROR, but later it only ends the
     * refresh as failed.
     */
    protected fun refreshUI(state: DataState) {
        if (isInitSuccess) {
            when (state) {
                DataState.DATA_LOADING_FRESH_SUCCESS -> mRefreshLayout.finishRefresh(true)
                DataState.DATA_LOADING_FRESH_FAILED, DataState.DATA_NET_ERROR -> mRefreshLayout.finishRefresh(false)
                DataState.DATA_LOADING_MORE_SUCCESS -> mRefreshLayout.finishLoadmore(true)
                DataState.DATA_LOADING_MORE_FAILED -> mRefreshLayout.finishLoadmore(false)
                DataState.DATA_END -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadmore()
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadmore()
                }
                DataState.DATA_FAILED -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadmore()
                }
                // An empty result after the first success also resets the page and shows the empty
                // view.
                DataState.DATA_EMPTY -> {
                    resetPage()
                    if (null != mOnTaskListener) {
                        mOnTaskListener!!.result(LoadDataView.Result.EMPTY)
                    }
                }
                else -> {}
            }
            if (mBaseAdapter != null) {
                mBaseAdapter!!.notifyDataSetChanged()
            }
        } else {
            when (state) {
                DataState.DATA_LOADING_FRESH_SUCCESS -> {
                    // Only a successful fresh load moves the fragment into the initialised branch.
                    // Failures leave it here, so a later retry still reports to the page.
                    isInitSuccess = true
                    if (null != mOnTaskListener) {
                        mOnTaskListener!!.result(LoadDataView.Result.SUCCESS)
                    }
                    if (mBaseAdapter != null) {
                        mBaseAdapter!!.notifyDataSetChanged()
                    }
                }
                DataState.DATA_FAILED, DataState.DATA_LOADING_FRESH_FAILED -> if (null != mOnTaskListener) {
                    mOnTaskListener!!.result(LoadDataView.Result.ERROR)
                }
                DataState.DATA_EMPTY -> if (null != mOnTaskListener) {
                    mOnTaskListener!!.result(LoadDataView.Result.EMPTY)
                }
                DataState.DATA_NET_ERROR -> if (null != mOnTaskListener) {
                    mOnTaskListener!!.result(LoadDataView.Result.NETERROR)
                }
                else -> {}
            }
        }
        // Reached for every state in both branches, so subclasses see each state after the UI
        // update.
        stateChange(state)
    }


    fun setRefreshEnabled(enabled: Boolean) {
        mRefreshLayout.setEnableRefresh(enabled)
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        mRefreshLayout.setEnableLoadmore(enabled)
    }

    abstract fun initParam(): NetParameter?

    abstract fun getBaseTask(): BaseTask<B>

    abstract fun setPresenter(task: BaseTask<B>)

    protected abstract fun loadMoreInitView(containerView: View)

    /**
     * Hook for a grouped list; returning null keeps the plain adapter from initAdatpter.
     */
    open fun initExbandleAdatpter(
        view: RecyclerView,
        datas: List<B>
    ): ExpandableAdapter? {
        return null
    }

    open fun initAdatpter(view: RecyclerView, datas: List<B>): BaseAdapter<*>? {
        return null
    }

    open fun stateChange(state: DataState) {

    }


    /**
     * Clears the task's data and shows the loading result before the fresh request starts, so
     * stale rows are not mixed with the new first page.
     */
    open fun refreshPage() {
        mRefreshLayout.autoRefresh()
        resetPage()
        if (null != mOnTaskListener) {
            mOnTaskListener!!.result(LoadDataView.Result.LOADING)
        }
        mBaseTask?.clearDatas()
        refresh()
    }
}
