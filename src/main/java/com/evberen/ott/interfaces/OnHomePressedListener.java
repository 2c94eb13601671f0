/*
 * Callback with separate methods for short and long home presses.
 */
package com.evberen.ott.interfaces;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
