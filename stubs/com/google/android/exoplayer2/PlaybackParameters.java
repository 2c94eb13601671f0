// Stand-in for ExoPlayer 2: the playback speed; decodes nothing.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    /**
     * No pitch here; ExoPlayer's parameters carry a pitch beside the speed.
     */
    public final float speed;

    public PlaybackParameters(float speed) {
        if (!(speed > 0)) {
            throw new IllegalArgumentException("speed must be positive: " + speed);
        }
        this.speed = speed;
    }
}
