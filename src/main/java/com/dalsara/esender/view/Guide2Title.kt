/*
 * Supplies the title text for the second guide step's tooltip.
 */
package com.dalsara.esender.view

internal object Guide2Title : Function0<String> {
    override fun invoke() = "Hey there!"
}
