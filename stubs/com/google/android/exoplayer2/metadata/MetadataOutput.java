// Stand-in for ExoPlayer 2: the receiver type of timed metadata; the stand-in reads no media, so
// it calls nothing on it.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {
}
