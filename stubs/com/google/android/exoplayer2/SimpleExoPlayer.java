// Stand-in for ExoPlayer 2: a player that decodes and shows nothing. It keeps the state, the
// position, the speed and the listeners: prepare() goes IDLE -> BUFFERING -> READY, the position
// runs with the clock times the speed while READY and set to play, and a source with a known
// duration ends (ENDED) when the position reaches it. Listeners are called on the main thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /**
     * Every listener call goes to the main looper; ExoPlayer calls back on the looper of the
     * thread that built the player, which is the main one only when the player was built there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final DefaultTrackSelector trackSelector;
    /**
     * These are kept but never called, as nothing is decoded; ExoPlayer passes decoder, format and
     * metadata events to them.
     */
    private AudioRendererEventListener audioDebugListener;
    private VideoRendererEventListener videoDebugListener;
    private MetadataOutput metadataOutput;

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private long durationMs = C.TIME_UNSET;
    /** The position at baseRealtimeMs; it runs on from there while playing. */
    private long basePositionMs;
    private long baseRealtimeMs = SystemClock.elapsedRealtime();
    private long preparedRealtimeMs;

    private final Runnable becomeReady = () -> {
        if (mediaSource != null && playbackState == STATE_BUFFERING) {
            setState(STATE_READY);
        }
    };

    private final Runnable reachEnd = () -> {
        if (playbackState == STATE_READY && durationMs != C.TIME_UNSET) {
            if (getCurrentPosition() >= durationMs) {
                setState(STATE_ENDED);
            } else {
                scheduleEnd();
            }
        }
    };

    SimpleExoPlayer(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public void setMetadataOutput(MetadataOutput output) {
        metadataOutput = output;
    }

    /** How long a prepared source buffers before READY, as a real player first loads its playlist. */
    private static final long LOAD_MS = 1000;

    /** Goes to BUFFERING now and to READY LOAD_MS later (a main-thread message). */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // resetState is ignored here; in ExoPlayer, true also drops the old timeline, manifest and
        // track selections.
        rebase();
        this.mediaSource = mediaSource;
        durationMs = mediaSource.getDurationMs();
        preparedRealtimeMs = SystemClock.elapsedRealtime();
        if (resetPosition) {
            basePositionMs = 0;
        }
        setState(STATE_BUFFERING);
        post(() -> {
            for (Player.EventListener listener : listeners) {
                // Listeners get an empty timeline and no tracks, where ExoPlayer passes the
                // prepared source's timeline, manifest and tracks.
                listener.onTimelineChanged(new Timeline(), null, 0);
                listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
            }
        });
        mainHandler.postDelayed(becomeReady, LOAD_MS);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        rebase();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        notifyStateChanged();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        rebase();
        playbackParameters = parameters != null ? parameters : PlaybackParameters.DEFAULT;
        scheduleEnd();
        final PlaybackParameters changed = playbackParameters;
        post(() -> {
            for (Player.EventListener listener : listeners) {
                listener.onPlaybackParametersChanged(changed);
            }
        });
    }

    /** A seek inside the media leaves ENDED for READY again. */
    public void seekTo(long positionMs) {
        rebase();
        long target = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            target = Math.min(target, durationMs);
        }
        basePositionMs = target;
        if (playbackState == STATE_ENDED && target < durationMs) {
            setState(STATE_BUFFERING);
            mainHandler.post(becomeReady);
        } else {
            scheduleEnd();
        }
        post(() -> {
            for (Player.EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        });
    }

    /** The start of the media, or for a live source of unknown length the live edge. */
    public void seekToDefaultPosition() {
        seekTo(isCurrentWindowDynamic() ? SystemClock.elapsedRealtime() - preparedRealtimeMs : 0);
    }

    public long getCurrentPosition() {
        long position = basePositionMs;
        if (isRunning()) {
            position += (long) ((SystemClock.elapsedRealtime() - baseRealtimeMs) * playbackParameters.speed);
        }
        if (durationMs != C.TIME_UNSET && position > durationMs) {
            position = durationMs;
        }
        return position;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    /** Nothing is loaded ahead of the position. */
    public long getBufferedPosition() {
        // ExoPlayer returns the position up to which media has been loaded instead.
        return getCurrentPosition();
    }

    /** C.TIME_UNSET until a source of known length is prepared. */
    public long getDuration() {
        return durationMs;
    }

    /** A prepared source of unknown length is taken as a live, moving window. */
    public boolean isCurrentWindowDynamic() {
        // ExoPlayer reads this from the timeline window, so there a live stream can have a known
        // duration and still be dynamic.
        return mediaSource != null && durationMs == C.TIME_UNSET;
    }

    public boolean isPlayingAd() {
        // Always false here; ExoPlayer returns true while an ad group of an ads media source is
        // playing.
        return false;
    }

    public void stop() {
        rebase();
        mainHandler.removeCallbacks(becomeReady);
        mainHandler.removeCallbacks(reachEnd);
        mediaSource = null;
        if (playbackState != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    /** Drops the listeners and every pending callback; the player is not used again. */
    public void release() {
        rebase();
        mainHandler.removeCallbacksAndMessages(null);
        listeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    private boolean isRunning() {
        return playWhenReady && playbackState == STATE_READY;
    }

    /** Fixes the position reached so far before anything that changes how it runs. */
    private void rebase() {
        basePositionMs = getCurrentPosition();
        baseRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        rebase();
        playbackState = state;
        scheduleEnd();
        notifyStateChanged();
    }

    private void scheduleEnd() {
        mainHandler.removeCallbacks(reachEnd);
        if (isRunning() && durationMs != C.TIME_UNSET) {
            long left = (long) Math.ceil((durationMs - basePositionMs) / playbackParameters.speed);
            mainHandler.postDelayed(reachEnd, Math.max(0, left));
        }
    }

    private void notifyStateChanged() {
        final boolean ready = playWhenReady;
        final int state = playbackState;
        post(() -> {
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(ready, state);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
