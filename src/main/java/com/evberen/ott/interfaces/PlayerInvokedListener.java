/*
 * Callback that reports, through one boolean, whether the player was invoked.
 */
package com.evberen.ott.interfaces;

public interface PlayerInvokedListener {
    void onInvoked(boolean isInvoked);
}
