/*
 * Fills a TourGuide tooltip with the Guide3 title, description and gravity, each passed as a
 * function object.
 */
package com.dalsara.esender.view

import tourguide.tourguide.ToolTip

internal object Guide3ToolTip : Function1<ToolTip, Unit> {
    override fun invoke(toolTip: ToolTip) {
        toolTip.title(Guide3Title)
        toolTip.description(Guide3Description)
        toolTip.gravity(Guide3Gravity)
    }
}
