/*
 * Supplies the title text for the first guide step's tooltip.
 */
package com.dalsara.esender.view

internal object Guide1Title : Function0<String> {
    override fun invoke() = "Hey!"
}
