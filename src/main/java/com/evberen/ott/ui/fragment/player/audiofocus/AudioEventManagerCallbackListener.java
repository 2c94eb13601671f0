/*
 * Playback commands that AudioEventManager sends as audio focus and output capabilities change.
 */
package com.evberen.ott.ui.fragment.player.audiofocus;

public interface AudioEventManagerCallbackListener {
    void CommandCreate();

    void CommandVolume(float volume);

    void CommandPause();

    void CommandPlay();

    void CommandRelease(boolean permanently);
}
