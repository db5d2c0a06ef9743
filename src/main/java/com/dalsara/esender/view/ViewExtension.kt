/*
 * Adds an onClick extension to View that wraps a no-argument lambda as the view's click listener.
 */
package com.dalsara.esender.view

import android.view.View

fun View.onClick(function: () -> Unit) {
    // Drops the clicked View argument, and replaces any listener set earlier.
    this.setOnClickListener { function() }
}
