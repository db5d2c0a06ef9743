/*
 * Supplies the title text for the third guide step's tooltip.
 */
package com.dalsara.esender.view

internal object Guide3Title : Function0<String> {
    override fun invoke() = "Hey..."
}
