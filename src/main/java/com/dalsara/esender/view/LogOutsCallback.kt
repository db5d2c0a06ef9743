/*
 * Handles the network result of a logout request by writing the success response string to the
 * debug log.
 */
package com.dalsara.esender.view

import com.caltavel.core.model.net.NetResult
import com.caltavel.core.utils.LogUtil

class LogOutsCallback: NetResult {
    override fun onNext(succ: String, requestId: Int) {
        LogUtil.dd("登出：$succ")
    }

    override fun onError(errCode: Int, errHint: String, requestId: Int) {

    }
}
