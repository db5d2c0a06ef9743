/*
 * Callback pair that receives a request's result text or error, tagged with the caller's
 * requestId.
 */
package com.caltavel.core.model.net

import org.json.JSONException

interface NetResult {

    fun onError(code: Int, e: String,requestId: Int)

    @Throws(JSONException::class)
    fun onNext(str: String,requestId: Int)
}
