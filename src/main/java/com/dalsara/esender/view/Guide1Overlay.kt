/*
 * Applies the enter and exit animations given at construction to a TourGuide overlay; Guide1Config
 * builds it with its own pair of animations.
 */
package com.dalsara.esender.view

import android.view.animation.AlphaAnimation
import tourguide.tourguide.Overlay

internal class Guide1Overlay(private val enterAnimation: AlphaAnimation, private val exitAnimation: AlphaAnimation) : Function1<Overlay, Unit> {

    override fun invoke(overlay: Overlay) {
        overlay.setEnterAnimation(enterAnimation)
        overlay.setExitAnimation(exitAnimation)
    }
}
