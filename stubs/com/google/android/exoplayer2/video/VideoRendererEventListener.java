// Stand-in for ExoPlayer 2: the video renderer's debug listener type; the stand-in renders no
// video, so it calls nothing on it.
package com.google.android.exoplayer2.video;

/**
 * Declares no callbacks, unlike ExoPlayer's, which declares video event methods.
 */
public interface VideoRendererEventListener {
}
