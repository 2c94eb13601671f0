/*
 * AudioDeviceEventReceiver builds these values, and no field changes after construction. The
 * encodings array is copied and sorted in the constructor so that equals and hashCode depend only
 * on the set of encodings.
 */
package com.evberen.ott.ui.fragment.player.audiofocus;

import java.util.Arrays;

/**
 * What the audio output can take: whether a sink is connected, its encodings and its channel
 * count. Equal capabilities mean nothing changed for the player.
 */
public final class AudioCapabilities {

    private final boolean sinkConnected;
    private final int[] encodings;
    private final int maxChannelCount;

    AudioCapabilities(boolean sinkConnected, int[] encodings, int maxChannelCount) {
        this.sinkConnected = sinkConnected;
        // Copied so later changes to the caller's array cannot alter this value; null becomes an
        // empty array, so every unplugged value compares equal.
        this.encodings = encodings != null ? encodings.clone() : new int[0];
        // Sorted so the same encodings given in any order are equal and hash the same.
        Arrays.sort(this.encodings);
        this.maxChannelCount = maxChannelCount;
    }

    public boolean isSinkConnected() {
        return sinkConnected;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities that = (AudioCapabilities) other;
        return sinkConnected == that.sinkConnected && maxChannelCount == that.maxChannelCount
                && Arrays.equals(encodings, that.encodings);
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, which keeps equal values' hashes
        // equal.
        return 31 * (31 * Boolean.hashCode(sinkConnected) + maxChannelCount) + Arrays.hashCode(encodings);
    }

    @Override
    public String toString() {
        return "AudioCapabilities[sinkConnected=" + sinkConnected + ", maxChannelCount=" + maxChannelCount
                + ", supportedEncodings=" + Arrays.toString(encodings) + "]";
    }
}
