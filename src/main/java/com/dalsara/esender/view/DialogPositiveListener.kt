/*
 * Implements DialogListener2 so that a positive answer stores true under a fixed preference key,
 * with the held MainActivity passed to SharedPreUtil.
 */
package com.dalsara.esender.view

import com.dalsara.esender.utils.SharedPreUtil
import com.caltavel.core.callback.DialogListener2

internal class DialogPositiveListener(private val activity: MainActivity) : DialogListener2 {
    override fun positive() {
        SharedPreUtil.saveBoolean(activity, "SP_FLAG_NONOTICE_SETTING_MAIN_DIALOG", true)
    }
}
