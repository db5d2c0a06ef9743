package com.dalsara.esender.widget;

/**
 * The debounced click listener of the slower actions (resending a message): a second click within
 * one second is ignored.
 */
public abstract class NoMultipleLongClickListener extends NoMultipleClickListener {
}
