/*
 * Handles the network result of saving a log: success writes the response string to the debug log,
 * and failure writes the error hint.
 */
package com.dalsara.esender.view

import com.caltavel.core.model.net.NetResult
import com.caltavel.core.utils.LogUtil

class LinkLogCallback: NetResult {
    override fun onNext(s: String, requestId: Int) {
        LogUtil.dd("保存日志：$s")
    }

    override fun onError(errCode: Int, errHint: String, requestId: Int) {
        LogUtil.dd("保存日志错误：$errHint")
    }
}
