/*
 * Fills a TourGuide tooltip with the Guide1 title, description and gravity, each passed as a
 * function object.
 */
package com.dalsara.esender.view

import tourguide.tourguide.ToolTip

internal object Guide1ToolTip : Function1<ToolTip, Unit> {
    override fun invoke(toolTip: ToolTip) {
        toolTip.title(Guide1Title)
        toolTip.description(Guide1Description)
        toolTip.gravity(Guide1Gravity)
    }
}
