// Stand-in for ExoPlayer 2: the receiver type of timed metadata; the stand-in reads no media, so
// it never calls it.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {
    void onMetadata(Metadata metadata);
}
