// Stand-in for ExoPlayer 2: the audio renderer's debug listener type; the stand-in renders no
// audio, so it calls nothing on it.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
