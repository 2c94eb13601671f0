/*
 * Declares one no-argument callback, onRetryClicked, for a retry action.
 */
package com.evberen.ott.ui.interfaces;

public interface ErrorCallback {
    public void onRetryClicked();
}
