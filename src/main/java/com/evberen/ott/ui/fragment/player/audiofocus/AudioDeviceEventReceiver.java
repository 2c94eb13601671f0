/*
 * register must be called first: it subscribes to both broadcasts and returns the starting
 * capabilities, and unregister must later be called on the same object. onReceive skips the replay
 * of the sticky HDMI broadcast that register already read, so the listener hears only changes that
 * happen after registration. Both paths build their values through fromHdmiIntent or the unplugged
 * constructor.
 */
package com.evberen.ott.ui.fragment.player.audiofocus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

/**
 * Follows the audio output: an HDMI sink plugged or unplugged, and audio becoming noisy (a
 * headset or other output removed). Each change is told to the listener as new capabilities.
 */
public class AudioDeviceEventReceiver extends BroadcastReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    /**
     * Used while no HDMI plug state has been broadcast: a sink is taken to be there.
     */
    private static final AudioCapabilities DEFAULT_CAPABILITIES =
            new AudioCapabilities(true, new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);

    private final Context context;
    private final Listener listener;

    public AudioDeviceEventReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Starts listening and returns the capabilities now, read from the last HDMI plug broadcast.
     */
    public AudioCapabilities register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // registerReceiver returns the last sticky broadcast that matches the filter, or null when
        // there is none.
        Intent sticky = context.registerReceiver(this, filter);
        // Only a returned HDMI plug broadcast is read; no broadcast, or any other action, gives
        // the default.
        return sticky != null && AudioManager.ACTION_HDMI_AUDIO_PLUG.equals(sticky.getAction())
                ? fromHdmiIntent(sticky) : DEFAULT_CAPABILITIES;
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky replay delivered on registration was already turned into register's return
        // value, so it is not reported again.
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (AudioManager.ACTION_HDMI_AUDIO_PLUG.equals(intent.getAction())) {
            listener.onAudioCapabilitiesChanged(fromHdmiIntent(intent));
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // Noisy audio is reported the same way as an unplugged sink: no sink, no encodings, 0
            // channels.
            listener.onAudioCapabilitiesChanged(new AudioCapabilities(false, null, 0));
        }
    }

    private static AudioCapabilities fromHdmiIntent(Intent intent) {
        // A missing plug-state extra reads as 0 and counts as unplugged.
        if (intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return new AudioCapabilities(false, null, 0);
        }
        // When the extras are missing, the channel count defaults to 2 and the encodings list
        // becomes empty.
        return new AudioCapabilities(true, intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
    }
}
