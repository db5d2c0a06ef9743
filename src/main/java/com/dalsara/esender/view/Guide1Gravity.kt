/*
 * Supplies Gravity.RIGHT as the tooltip placement for the first guide step.
 */
package com.dalsara.esender.view

import android.view.Gravity

internal object Guide1Gravity : Function0<Int> {
    override fun invoke() = Gravity.RIGHT
}
