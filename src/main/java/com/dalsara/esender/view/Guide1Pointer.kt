/*
 * Guide1Config passes this object to TourGuide.pointer as the pointer setup step.
 */
package com.dalsara.esender.view

import tourguide.tourguide.Pointer

internal object Guide1Pointer : Function1<Pointer, Unit> {
    override fun invoke(pointer: Pointer) {
        Pointer()
    }
}
