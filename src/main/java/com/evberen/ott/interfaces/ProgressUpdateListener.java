/*
 * Callback with a single no-argument method, onApiCallFinished.
 */
package com.evberen.ott.interfaces;

public interface ProgressUpdateListener {
    void onApiCallFinished();
}
