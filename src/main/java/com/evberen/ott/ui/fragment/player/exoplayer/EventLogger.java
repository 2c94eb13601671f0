/*
 * Each callback turns one player event into one log line under TAG: errors at error level,
 * everything else at debug. State, seek and error lines carry the milliseconds since this logger
 * was constructed, so those times count from its creation, not from when playback started. The
 * track selector is consulted only when tracks change, to choose between the two track lines.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.util.Log;

import com.evberen.ott.interfaces.BitrateUpdateListener;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Logs the player's events: state, errors, seeks, speed, tracks. The player, its renderers and
 * its media sources all report to it.
 */
final class EventLogger implements Player.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, MetadataOutput, MediaSourceEventListener {

    /**
     * The logcat tag every line is written under.
     */
    private static final String TAG = "EventLogger";

    private final MappingTrackSelector trackSelector;
    private final BitrateUpdateListener bitrateUpdateListener;
    private YuppExoAnalyticsInterface mYuppExoAnalyticsInterface;
    /**
     * Fixed at construction; getSessionTime measures from here.
     */
    private final long startTimeMs = System.currentTimeMillis();

    EventLogger(MappingTrackSelector trackSelector, BitrateUpdateListener bitrateUpdateListener) {
        this.trackSelector = trackSelector;
        this.bitrateUpdateListener = bitrateUpdateListener;
    }

    void setmYuppExoAnalyticsInterface(YuppExoAnalyticsInterface yuppExoAnalyticsInterface) {
        mYuppExoAnalyticsInterface = yuppExoAnalyticsInterface;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // For example "state [1520, true, R]" is logged 1.52 s after construction, with
        // playWhenReady true and the player ready.
        Log.d(TAG, "state [" + getSessionTime() + ", " + playWhenReady + ", " + getStateString(playbackState) + "]");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // The reason is logged as the raw int the player passes.
        Log.d(TAG, "positionDiscontinuity [" + reason + "]");
    }

    @Override
    public void onSeekProcessed() {
        Log.d(TAG, "seekProcessed [" + getSessionTime() + "]");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        // Only the speed is logged from the parameters.
        Log.d(TAG, "playbackParameters [speed=" + playbackParameters.speed + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The exception's toString gives the error text after the session time.
        Log.e(TAG, "playerFailed [" + getSessionTime() + ", " + e + "]");
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Only the number of entries is logged, not their contents.
        Log.d(TAG, "metadata [" + metadata.length() + " entries]");
    }

    /**
     * Logs how many track groups each renderer was given.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // The selector has no mapped info until it has mapped tracks, and then "tracks []" is
        // logged.
        if (mappedTrackInfo == null) {
            Log.d(TAG, "tracks []");
            return;
        }
        // Only the group count from trackGroups is logged; the mapped info only chooses between
        // the two lines.
        Log.d(TAG, "tracks [" + trackGroups.length + " groups]");
    }

    private String getSessionTime() {
        // Elapsed milliseconds since construction, as a string.
        return String.valueOf(System.currentTimeMillis() - startTimeMs);
    }

    private static String getStateString(int state) {
        // Each known player state becomes one letter, and any other value becomes "?".
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
