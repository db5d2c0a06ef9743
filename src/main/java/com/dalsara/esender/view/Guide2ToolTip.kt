/*
 * Fills a TourGuide tooltip with the Guide2 title, description and gravity, each passed as a
 * function object.
 */
package com.dalsara.esender.view

import tourguide.tourguide.ToolTip

internal object Guide2ToolTip : Function1<ToolTip, Unit> {
    override fun invoke(toolTip: ToolTip) {
        toolTip.title(Guide2Title)
        toolTip.description(Guide2Description)
        toolTip.gravity(Guide2Gravity)
    }
}
