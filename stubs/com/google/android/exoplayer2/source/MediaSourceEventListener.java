// Stand-in for ExoPlayer 2: the listener type that media sources take for load events; the
// stand-in loads nothing, so it calls nothing on it.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
