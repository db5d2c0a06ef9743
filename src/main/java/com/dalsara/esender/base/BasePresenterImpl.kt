/*
 * Base presenter that holds the view and exposes the app-wide Api from RootApp. The four parseData
 * overloads all forward to NetWork.parseData, using a null message and request id 0 where these
 * are not given.
 */
package com.dalsara.esender.base

import com.dalsara.esender.model.net.Api
import com.caltavel.core.base.BaseView
import com.caltavel.core.model.net.NetResult
import com.caltavel.core.model.net.NetWork
import io.reactivex.Observable

open class BasePresenterImpl<V : BaseView>(view: V) {
    protected var mView: V? = view

    protected val netApi: Api
        get() = RootApp.mInstance.api


    protected fun parseData(observable: Observable<String>?, result: NetResult) {
        NetWork.parseData(observable, result, null, 0)
    }

    protected fun parseData(observable: Observable<String>?, result: NetResult, requestId: Int) {
        NetWork.parseData(observable, result, null, requestId)
    }

    protected fun parseData(observable: Observable<String>?, result: NetResult, message: String?) {
        NetWork.parseData(observable, result, message, 0)
    }

    protected fun parseData(observable: Observable<String>?, result: NetResult, message: String?, requestId: Int) {
        NetWork.parseData(observable, result, message, requestId)
    }

}
