/*
 * Loads a list page by page using a "pNow" page counter that is sent with each request. It reads
 * the row count, next-page flag and "isAdd" field from each response. The list itself comes from
 * the response's "data" field.
 */
package com.dalsara.esender.base

import com.syrodex.zulinbang.model.DataState
import com.dalsara.esender.model.net.NetParameter
import com.caltavel.core.utils.LogUtil

import org.json.JSONException
import org.json.JSONObject

open class LoadMoreTask<B : Any>(clazz: Class<B>) : BaseTask<B>(clazz) {

    var total: Int = 0
    var pNow: Int = 1
        private set
    var hasNext: Boolean = false
    var isAdd: String = ""

    override fun getTotalCount(): Int = total

    override fun excuteTask(state: DataState) {
        // total stays 0 until a response reports a rowCount, so load-more keeps requesting until
        // the server has reported a count and also hasNext false. After that, it reports DATA_END
        // without a request.
        if (total != 0 && !hasNext && state == DataState.DATA_LOADING_MORE) {
            mOnTaskCompleteListener?.taskComplete(DataState.DATA_END)
            return
        }
        initPageNo(state)
        addParam(mNetParameter)
        mOnExcuteTaskListener?.excuteTask(mNetParameter!!)
    }

    @Throws(JSONException::class)
    override fun getListData(data: String): String {
        val json = JSONObject(data)
        // optInt, optBoolean and optString fall back to 0, false and "" when a key is missing.
        total = json.optInt("rowCount")
        hasNext = json.optBoolean("hasNext")
        isAdd = json.optString("isAdd")
        LogUtil.error("getListData ", "hasNext "+hasNext)
        setCommonData(json)
        // Returns "" when the response has no "data" key.
        return json.optString("data")
    }

    open fun setCommonData(obj:JSONObject) {

    }

    override fun addParam(netParameter: NetParameter?) {
        netParameter?.addParam("pNow", pNow)
    }

    /**
     * For example: fresh sets 1, load-more then gives 2, and a failed load-more brings it back to
     * 1 so the same page is requested again.
     */
    override fun setPageNo(currentState: DataState) {
        when (currentState) {
            DataState.DATA_LOADING_FRESH -> pNow = 1
            DataState.DATA_LOADING_MORE -> pNow++
            DataState.DATA_LOADING_MORE_FAILED -> pNow--
            else -> {}
        }
    }
}
