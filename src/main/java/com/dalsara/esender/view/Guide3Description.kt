/*
 * Supplies the tooltip description text for the third guide step.
 */
package com.dalsara.esender.view

internal object Guide3Description : Function0<String> {
    override fun invoke() = "It's time to say goodbye"
}
