/*
 * Supplies the tooltip description text for the first guide step.
 */
package com.dalsara.esender.view

internal object Guide1Description : Function0<String> {
    override fun invoke() = "I'm the top fellow"
}
