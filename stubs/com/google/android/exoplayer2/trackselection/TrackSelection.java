// Stand-in for ExoPlayer 2: a choice of tracks in a group, and the factory type that makes them;
// the stand-in has no tracks to choose from.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
