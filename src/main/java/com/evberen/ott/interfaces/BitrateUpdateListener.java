/*
 * Callback that receives a bitrate value as a string.
 */
package com.evberen.ott.interfaces;

public interface BitrateUpdateListener {
    void onBitrateUpdate(String bitrate);
}
