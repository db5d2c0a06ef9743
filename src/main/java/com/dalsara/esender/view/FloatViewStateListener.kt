/*
 * Receives each ViewStateListener event from the float window library and writes it to the debug
 * log; it changes and keeps no state, so it serves only for tracing.
 */
package com.dalsara.esender.view

import com.caltavel.core.utils.LogUtil
import com.yhao.floatwindow.ViewStateListener

class FloatViewStateListener: ViewStateListener{
    /**
     * Logs the view's new x and y on each position update.
     */
    override fun onPositionUpdate(x: Int, y: Int) {
        LogUtil.dd("onPositionUpdate: x=$x y=$y")
    }

    override fun onShow() {
        LogUtil.dd("onShow")
    }

    override fun onHide() {
        LogUtil.dd("onHide")
    }

    override fun onDismiss() {
        LogUtil.dd("onDismiss")
    }

    override fun onMoveAnimStart() {
        LogUtil.dd("onMoveAnimStart")
    }

    override fun onMoveAnimEnd() {
        LogUtil.dd("onMoveAnimEnd")
    }

    override fun onBackToDesktop() {
        LogUtil.dd("onBackToDesktop")
    }
}
