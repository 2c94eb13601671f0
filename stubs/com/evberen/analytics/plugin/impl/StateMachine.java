// Stand-in for the maker's video analytics plugin: one state machine that keeps the player
// name, positions, seek range, ad and play events and the state last set; it reports nothing.
package com.evberen.analytics.plugin.impl;

public final class StateMachine {

    public enum PlayerState {PLAYING, PAUSED, SEEK}

    private static StateMachine sInstance;

    private String playerName;
    private String playerVersion;
    private PlayerState playerState;
    private PlayerState tempPlayState;
    private long seekStartDuration;
    private long seekEndDuration;
    private long currentDuration;
    private long totalDuration;
    private String adType;
    private boolean adPlaying;
    private boolean playEnded;
    private boolean endedByUser;

    private StateMachine() {
    }

    public static synchronized StateMachine instance() {
        if (sInstance == null) {
            sInstance = new StateMachine();
        }
        return sInstance;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    public void updateTempPlaystate(PlayerState playerState) {
        this.tempPlayState = playerState;
    }

    public void setSeekStartDuration(long seekStartDuration) {
        this.seekStartDuration = seekStartDuration;
    }

    public void setSeekEndDuration(long seekEndDuration) {
        this.seekEndDuration = seekEndDuration;
    }

    public void setCurrentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void handleAdStart(String type) {
        adType = type;
        adPlaying = true;
    }

    public void handleAdEnd(String type) {
        adType = type;
        adPlaying = false;
    }

    public void handleAdSkip(String type) {
        handleAdEnd(type);
    }

    public void handleAdEndedByUser(String type) {
        handleAdEnd(type);
    }

    public void handlePlayEnd() {
        playEnded = true;
        endedByUser = false;
    }

    public void handlePlayEndedByUser() {
        playEnded = true;
        endedByUser = true;
    }
}
