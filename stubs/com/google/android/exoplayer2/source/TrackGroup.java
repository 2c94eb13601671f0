// Stand-in for ExoPlayer 2: a group of tracks of one kind; the stand-in reads no media, so its
// groups hold no tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroup {

    public final int length;

    public TrackGroup() {
        this.length = 0;
    }
}
