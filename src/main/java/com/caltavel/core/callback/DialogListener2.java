package com.caltavel.core.callback;

/**
 * One-button dialog callback.
 */
public interface DialogListener2 {
    void positive();
}
