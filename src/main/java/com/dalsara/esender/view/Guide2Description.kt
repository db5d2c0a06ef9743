/*
 * Supplies the tooltip description text for the second guide step.
 */
package com.dalsara.esender.view

internal object Guide2Description : Function0<String> {
    override fun invoke() = "Just the middle man"
}
