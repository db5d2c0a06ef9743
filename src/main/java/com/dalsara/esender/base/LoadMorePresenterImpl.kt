/*
 * Connects a BaseTask to the network layer. When the task executes, the subclass turns the request
 * parameters into an Observable, and parseData consumes it with the task's netResult.
 */
package com.dalsara.esender.base

import com.dalsara.esender.model.net.NetParameter
import com.caltavel.core.base.BaseView

import io.reactivex.Observable

abstract class LoadMorePresenterImpl<V : BaseView> : BasePresenterImpl<V> {

    private var mBaseTask: BaseTask<*>

    constructor(view: V, task: BaseTask<*>) : super(view) {
        mBaseTask = task
        // Installed in the constructor, so the task has its execute listener before anyone can
        // call excuteTask.
        initTask()
    }

    private fun initTask() {
        mBaseTask.setOnExcuteTaskListener(object : BaseTask.OnExcuteTaskListener {
            override fun excuteTask(netParamter: NetParameter) {
                val netResult = mBaseTask.netResult
                val observable = getObservable(netParamter)
                parseData(observable, netResult)
            }
        })
    }

    abstract fun getObservable(param: NetParameter): Observable<String>
}
