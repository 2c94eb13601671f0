// Stand-in for the maker's player-analytics bridge: it follows the attached player's state into
// the analytics state machine (playing or paused) and keeps the last error; it reports nothing.
package com.evberen.playerinterface;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class YuppExoAnalyticsInterface {

    private StateMachine stateMachine;
    private SimpleExoPlayer player;
    private String lastError;

    public YuppExoAnalyticsInterface(StateMachine stateMachine, SimpleExoPlayer player) {
        this.stateMachine = stateMachine;
        this.player = player;
    }

    public void attachPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (stateMachine != null && playbackState == Player.STATE_READY) {
            stateMachine.setPlayerState(playWhenReady ? StateMachine.PlayerState.PLAYING
                    : StateMachine.PlayerState.PAUSED);
        }
    }

    public void updatePauseStateProgramChange() {
        if (stateMachine != null && player != null) {
            stateMachine.updateTempPlaystate(player.getPlayWhenReady() ? StateMachine.PlayerState.PLAYING
                    : StateMachine.PlayerState.PAUSED);
        }
    }

    public void updateError(String message) {
        lastError = message;
    }

    public void cleanup() {
        player = null;
        stateMachine = null;
    }
}
