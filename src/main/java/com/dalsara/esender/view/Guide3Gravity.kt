/*
 * Joins the TOP and RIGHT flags with a bitwise or, which places the tooltip at the upper right.
 */
package com.dalsara.esender.view

import android.view.Gravity

internal object Guide3Gravity : Function0<Int> {
    override fun invoke() = Gravity.TOP or Gravity.RIGHT
}
