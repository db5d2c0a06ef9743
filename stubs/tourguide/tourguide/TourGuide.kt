// Stand-in for TourGuide's Kotlin setup blocks (tourguide.tourguide: TourGuide, Pointer, ToolTip,
// Overlay; not served): a tour keeps the pointer, tooltip and overlay that its blocks configure.
package tourguide.tourguide

import android.view.Gravity
import android.view.animation.Animation

class TourGuide {
    private var mPointer: Pointer? = null
    private var mToolTip: ToolTip? = null
    private var mOverlay: Overlay? = null

    fun pointer(block: Pointer.() -> Unit) {
        mPointer = Pointer().apply(block)
    }

    fun toolTip(block: ToolTip.() -> Unit) {
        mToolTip = ToolTip().apply(block)
    }

    fun overlay(block: Overlay.() -> Unit) {
        mOverlay = Overlay().apply(block)
    }
}

/** The marker over the view a tour step points at. */
class Pointer

class ToolTip {
    private var mTitle = ""
    private var mDescription = ""
    private var mGravity = Gravity.CENTER

    fun title(block: () -> String) {
        mTitle = block()
    }

    fun description(block: () -> String) {
        mDescription = block()
    }

    fun gravity(block: () -> Int) {
        mGravity = block()
    }
}

class Overlay {
    private var mEnterAnimation: Animation? = null
    private var mExitAnimation: Animation? = null

    fun setEnterAnimation(animation: Animation) {
        mEnterAnimation = animation
    }

    fun setExitAnimation(animation: Animation) {
        mExitAnimation = animation
    }
}
