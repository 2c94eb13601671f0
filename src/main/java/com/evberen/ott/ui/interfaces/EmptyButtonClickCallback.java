/*
 * Declares one no-argument callback for a button click, with no view.
 */
package com.evberen.ott.ui.interfaces;

public interface EmptyButtonClickCallback {
    public void onButtonClicked();
}
