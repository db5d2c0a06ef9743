/*
 * Writes the result of the float window permission request to the debug log, with one message for
 * success and one for failure.
 */
package com.dalsara.esender.view

import com.caltavel.core.utils.LogUtil
import com.yhao.floatwindow.PermissionListener

class FloatPermissionListener: PermissionListener{
    override fun onSuccess() {
        LogUtil.dd("浮动权限onSuccess")
    }

    override fun onFail() {
        LogUtil.dd("浮动权限onFail")
    }
}
