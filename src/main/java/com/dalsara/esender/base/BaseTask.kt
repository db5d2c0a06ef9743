/*
 * Runs one paged list request and keeps its results. excuteTask records a fresh or load-more
 * state, lets the subclass set the page number and parameters, and passes mNetParameter to
 * OnExcuteTaskListener to send the request. The reply comes back through netResult. onNext pulls
 * the list JSON out with getListData, parses it into B objects with clazz, and dataSuccess either
 * replaces or appends mDatas. onError goes to dataFialed. Every outcome passes through
 * setCurrentState, which stores the state, calls setPageNo and notifies OnTaskCompleteListener.
 * The state set by excuteTask must still be in place when the reply arrives, because it decides
 * how the reply is applied.
 */
package com.dalsara.esender.base

import com.syrodex.zulinbang.model.DataState
import com.dalsara.esender.model.net.NetParameter
import com.caltavel.core.model.net.NetResult
import com.caltavel.core.utils.JsonUtils
import org.json.JSONException

abstract class BaseTask<B>(private val clazz:Class<B>) {


    // 网络请求参数
    var mNetParameter: NetParameter? = null

    /**
     * This is the size of the whole list, not of one page. excuteTask uses it to stop load-more
     * requests: with 45 total and 45 items held, asking for more reports DATA_END and sends no
     * request.
     */
    private var totalCount = 0

    private var mCurrentState = DataState.DATA_LOADING_FRESH;

    val mDatas = ArrayList<B>();

    var isLoadFirst = true

    var mOnExcuteTaskListener: OnExcuteTaskListener? = null

    var mOnTaskCompleteListener: OnTaskCompleteListener? = null


    @Throws(JSONException::class)
    abstract fun getListData(data: String): String

    /**
     * 数据总数，为0时以本次返回的条数为准
     */
    abstract fun getTotalCount(): Int

    /**
     * Each read builds a new NetResult object. Both of its callbacks act on this task's current
     * state and list.
     */
    val netResult: NetResult
        get() = object : NetResult {
            @Throws(JSONException::class)
            override fun onNext(s: String, requestId: Int) {
                dataSuccess(parseData(getListData(s)))
            }

            override fun onError(code: Int, e: String, requestId: Int) {
                dataFialed(code)
            }
        }

    fun parseData(data: String): List<B> {
        return JsonUtils.parseJSON(data, clazz)
    }

    /**
     * 请求成功
     *
     * @param data
     */
    private fun dataSuccess(data: List<B>?) {
        val total = getTotalCount()
        // When the subclass reports 0, the size of this reply is used instead. For example, a
        // total of 0 with 10 parsed items gives totalCount 10.
        totalCount = if (total == 0) data?.size!! else total
        if (data == null) {
            setCurrentState(DataState.DATA_FAILED)
        } else {
            // Only the two loading states apply a reply. A reply that arrives after the state has
            // moved on to any other value is dropped.
            when (mCurrentState) {
                DataState.DATA_LOADING_FRESH -> {
                    mDatas.clear()
                    mDatas.addAll(data)
                    // Since totalCount falls back to the reply size, a fresh reply with no items
                    // and a reported total of 0 ends as DATA_EMPTY.
                    if (totalCount == 0) {
                        setCurrentState(DataState.DATA_EMPTY)
                    } else {
                        setCurrentState(DataState.DATA_LOADING_FRESH_SUCCESS)
                    }
                }
                DataState.DATA_LOADING_MORE -> {
                    mDatas.addAll(data)
                    // During load-more, an empty page ends the list. The state becomes DATA_END if
                    // items were already held, or DATA_EMPTY if none were.
                    if (data.isEmpty()) {
                        if (mDatas.isEmpty()) {
                            setCurrentState(DataState.DATA_EMPTY)
                        } else {
                            setCurrentState(DataState.DATA_END)
                        }
                    } else {
                        setCurrentState(DataState.DATA_LOADING_MORE_SUCCESS)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 数据失败
     */
    protected fun dataFialed(code: Int) {
        when (mCurrentState) {
            // On a fresh load, code 500 maps to DATA_NET_ERROR and any other code maps to
            // DATA_LOADING_FRESH_FAILED. A failed load-more leaves mDatas unchanged.
            DataState.DATA_LOADING_FRESH -> setCurrentState(if (code == 500) DataState.DATA_NET_ERROR else DataState.DATA_LOADING_FRESH_FAILED)
            DataState.DATA_LOADING_MORE -> setCurrentState(DataState.DATA_LOADING_MORE_FAILED)
            else -> {
            }
        }
    }


    /**
     * This both records the state and notifies the listener. initPageNo records the state without
     * notifying, which excuteTask uses to mark a request as in flight.
     */
    fun setCurrentState(currentState: DataState) {
        initPageNo(currentState)
        taskComplete()
    }

    fun initPageNo(currentState: DataState) {
        mCurrentState = currentState
        setPageNo(currentState)
    }

    fun taskComplete() {
        if (mOnTaskCompleteListener != null) {
            mOnTaskCompleteListener!!.taskComplete(mCurrentState)
        }
    }

    abstract fun setPageNo(currentState: DataState)

    fun initParam(param: NetParameter?) {
        mNetParameter = param
        addParam(param)
    }

    /**
     * 返回当前请求参数
     */
    fun getParam(): NetParameter? {
        return mNetParameter
    }

    abstract fun addParam(param: NetParameter?)

    /**
     * 执行任务
     */
    open fun excuteTask(currentState: DataState) {
        // This only applies once a total is known (not 0) and every item has been loaded. A fresh
        // load always gets past it.
        if (totalCount != 0 && totalCount == mDatas.size && currentState == DataState.DATA_LOADING_MORE) {
            if (mOnTaskCompleteListener != null) {
                mOnTaskCompleteListener!!.taskComplete(DataState.DATA_END)
            }
            return
        }
        initPageNo(currentState)
        // addParam runs again after setPageNo so the subclass can write the new page number into
        // the stored parameter.
        addParam(mNetParameter) // 添加参数
        if (mOnExcuteTaskListener != null) {
            // initParam must have stored a non-null parameter before this point, because of the
            // non-null assertion.
            mOnExcuteTaskListener!!.excuteTask(mNetParameter!!)
        }
    }

    /**
     * 设置任务执行监听
     */
    fun setOnExcuteTaskListener(listener: OnExcuteTaskListener) {
        mOnExcuteTaskListener = listener
    }

    /**
     * 设置任务执行完成监听
     *
     * @param listener
     */
    fun setOnTaskCompleteListener(listener: OnTaskCompleteListener) {
        mOnTaskCompleteListener = listener
    }

    /**
     * 返回当前list
     */
    val datas: List<B>
        get() = mDatas

    /**
     * Only the list is cleared. totalCount and the current state keep their values.
     */
    fun clearDatas() {
        mDatas.clear()
    }

    val currentState: DataState
        get() = mCurrentState

    /**
     * 任务执行监听 一般为请求网络
     *
     */
    interface OnExcuteTaskListener {
        fun excuteTask(netParamter: NetParameter)
    }

    /**
     * 任务是否完成
     */
    interface OnTaskCompleteListener {
        fun taskComplete(state: DataState)
    }
}
