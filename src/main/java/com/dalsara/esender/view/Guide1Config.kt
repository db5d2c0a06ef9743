/*
 * Sets up one TourGuide step by attaching the shared Guide1 pointer and tooltip setup objects,
 * then an overlay built from the two animations given to the constructor.
 */
package com.dalsara.esender.view

import android.view.animation.AlphaAnimation
import tourguide.tourguide.TourGuide

internal class Guide1Config(private val enterAnimation: AlphaAnimation, private val exitAnimation: AlphaAnimation) : Function1<TourGuide, Unit> {

    override fun invoke(tourGuide: TourGuide) {
        tourGuide.pointer(Guide1Pointer)
        tourGuide.toolTip(Guide1ToolTip)
        // Each call creates a new Guide1Overlay around the same pair of animations.
        tourGuide.overlay(Guide1Overlay(enterAnimation, exitAnimation))
    }
}
