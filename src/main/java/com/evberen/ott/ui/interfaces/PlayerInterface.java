/*
 * Abstracts a player for UI code: queries for duration, positions, day code and button or window
 * state, plus commands for speed, seeking, stream switching and icon visibility.
 */
package com.evberen.ott.ui.interfaces;

public interface PlayerInterface {
    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();

    int getDayCode();

    boolean isRewindPressed();

    boolean isForwardPressed();

    boolean isCurrentWindowDynamic();

    void setPlayBackSpeed(float value);

    void seekToDefaultPosition();

    void seekTo(long position);

    void playStreamFromMultiStream(int streamIndex);

    void seekForwardUpdate(boolean isButtonPressed);

    void togglePlayPauseIconVisibility(int state);

}
