// Stand-in for ExoPlayer 2: the media timeline handed to listeners; the stand-in has no media, so
// it holds nothing.
package com.google.android.exoplayer2;

public final class Timeline {
}
