/*
 * Acquires music-stream audio focus, listens to an AudioDeviceEventReceiver for changes in output
 * capabilities, and turns focus and sink events into create, play, pause, volume and release
 * commands on an AudioEventManagerCallbackListener. Four flags gate those commands. mInitialized
 * records that create was sent with no release since. mHasAudioFocus and mSinkConnected must both
 * hold before create or play is sent. mDucking keeps volume changes from repeating. register must
 * succeed before any event is acted on, and unregister undoes it once.
 */
package com.evberen.ott.ui.fragment.player.audiofocus;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.widget.Toast;

/**
 * Simple wrapper class around a {@link AudioDeviceEventReceiver} and Android's {@link AudioManager}
 */

public class AudioEventManager implements AudioDeviceEventReceiver.Listener, AudioManager.OnAudioFocusChangeListener {
    private final String TAG = AudioEventManager.class.getSimpleName();
    private final Context mContext;
    private AudioManager mAudioManager;
    private AudioDeviceEventReceiver mAudioDeviceEventReceiver;
    private AudioEventManagerCallbackListener mAudioEventManagerCallback;
    private AudioCapabilities mLastAudioCapabilities;
    private boolean mDucking = false;
    /**
     * Volume passed to CommandVolume while ducked; unducking restores 1.0.
     */
    final float DUCKING_VOLUME = 0.5f;
    private boolean mInitialized = false;
    private boolean mSinkConnected = true;
    private boolean mHasAudioFocus = false;
    private boolean DEBUG = false;
    /**
     * Set only after focus is granted, so unregister does nothing if register failed or was never
     * called, and does its work only once.
     */
    private boolean unregisterRequired = false;


    public AudioEventManager(Context context) {
        mContext = context;
    }


    public boolean register(final AudioEventManagerCallbackListener callback) {
        // A null callback throws before any focus request is made.
        if (callback == null) {
            throw new RuntimeException("Callback parameter must be set!");
        }
        mAudioEventManagerCallback = callback;

        // acquire audio focus
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        int result = mAudioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        // On denial the request is abandoned, a toast is shown whatever DEBUG is, and no device
        // receiver is registered.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mAudioManager.abandonAudioFocus(this);
            Toast.makeText(mContext, "Audio Focus request denied!", Toast.LENGTH_LONG).show();
            return false;
        }
        unregisterRequired = true;
        toastAndLog("Audio Focus request granted");
        mHasAudioFocus = true;

        // register the receiver
        mAudioDeviceEventReceiver = new AudioDeviceEventReceiver(mContext, this);

        // The receiver's initial capabilities are handled at once; with focus now held and a sink
        // connected, this sends CommandCreate.
        AudioCapabilities audioCapabilities = mAudioDeviceEventReceiver.register();
        handleNewAudioCapabilities(audioCapabilities);
        return true;
    }

    public void unregister() {
        if (!unregisterRequired) {
            return;
        }
        unregisterRequired = false;
        mAudioDeviceEventReceiver.unregister();
        mAudioDeviceEventReceiver = null;
        mAudioEventManagerCallback = null;
        mAudioManager.abandonAudioFocus(this);
        mAudioManager = null;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        Log.i(TAG, "onAudioCapabilitiesChanged callback");
        handleNewAudioCapabilities(audioCapabilities);
    }

    private void handleNewAudioCapabilities(AudioCapabilities audioCapabilities) {
        // A disconnected sink pauses playback but keeps mLastAudioCapabilities, so reconnecting
        // with the same capabilities only resumes play.
        if (!audioCapabilities.isSinkConnected()) {
            Log.i(TAG, "SINK (HDMI) DISCONNECTED");
            mSinkConnected = false;
            maybeSendPauseCommand();
        } else {
            mSinkConnected = true;
            if (audioCapabilities.equals(mLastAudioCapabilities)) {
                // unchanged capabilities only need playback to continue
                maybeSendPlayCommand();
                return;
            }
            mLastAudioCapabilities = audioCapabilities;
            toastAndLog("Audio Capabilities changed! " + mLastAudioCapabilities);
            // unconditional destroy and create
            maybeSendReleaseCommand(false);
            maybeSendCreateCommand();
        }

    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Create is sent before play because play requires mInitialized. For example, after
            // AUDIOFOCUS_LOSS has released the player, a later gain recreates it, restores full
            // volume if it was ducked, then plays.
            case AudioManager.AUDIOFOCUS_GAIN:
                toastAndLog("AUDIOFOCUS_GAIN");
                mHasAudioFocus = true;
                maybeSendCreateCommand();
                maybeSendUnduckCommand();
                maybeSendPlayCommand();
                break;
            // Lowers the volume to DUCKING_VOLUME once, however many duck events arrive.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                toastAndLog("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                mHasAudioFocus = false;
                maybeSendDuckCommand();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                toastAndLog("AUDIOFOCUS_LOSS_TRANSIENT");
                mHasAudioFocus = false;
                maybeSendPauseCommand();
                break;
            // A permanent loss releases with permanently set to true and clears mInitialized, so
            // pause, play and volume commands are dropped until a gain creates again.
            case AudioManager.AUDIOFOCUS_LOSS:
                toastAndLog("AUDIOFOCUS_LOSS");
                mHasAudioFocus = false;
                maybeSendReleaseCommand(true);
                break;
            // Other focus codes are ignored.
            default:
                return;
        }
    }

    private void maybeSendPlayCommand() {
        if (!mInitialized) return;
        if (!mHasAudioFocus) return;
        if (!mSinkConnected) return;
        mAudioEventManagerCallback.CommandPlay();
    }

    private void maybeSendCreateCommand() {
        if (mInitialized) return;
        if (!mHasAudioFocus) return;
        if (!mSinkConnected) return;
        mInitialized = true;
        mAudioEventManagerCallback.CommandCreate();
    }

    private void maybeSendReleaseCommand(boolean permanently) {
        // Release is sent at most once per create, since it clears mInitialized.
        if (!mInitialized) return;
        mInitialized = false;
        mAudioEventManagerCallback.CommandRelease(permanently);
    }

    private void maybeSendPauseCommand() {
        if (!mInitialized) return;
        mAudioEventManagerCallback.CommandPause();
    }

    private void maybeSendDuckCommand() {
        if (!mInitialized) return;
        if (mDucking) return;
        mAudioEventManagerCallback.CommandVolume(DUCKING_VOLUME);
        mDucking = true;
    }

    private void maybeSendUnduckCommand() {
        if (!mInitialized) return;
        if (!mDucking) return;
        mAudioEventManagerCallback.CommandVolume(1.0F);
        mDucking = false;
    }

    /**
     * With DEBUG false, messages go only to the log.
     */
    private void toastAndLog(String msg) {
        Log.i(TAG, msg);
        if (DEBUG) {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        }
    }
}
