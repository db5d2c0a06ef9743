package com.caltavel.core.callback;

/**
 * Two-button dialog callback: positive for the confirming button, negative for the other.
 */
public interface DialogListener {
    void positive();

    void negative();
}
