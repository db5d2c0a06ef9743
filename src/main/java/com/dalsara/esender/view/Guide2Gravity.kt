/*
 * Joins the BOTTOM and LEFT flags with a bitwise or, which places the tooltip at the lower left.
 */
package com.dalsara.esender.view

import android.view.Gravity

internal object Guide2Gravity : Function0<Int> {
    override fun invoke() = Gravity.BOTTOM or Gravity.LEFT
}
