// Stand-in for ExoPlayer 2: the timed metadata entries of a stream, as handed to MetadataOutput.
package com.google.android.exoplayer2.metadata;

public final class Metadata {
    private final Object[] entries;

    public Metadata(Object... entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }
}
