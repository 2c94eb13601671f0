// Stand-in for ExoPlayer 2: a reader of media bytes, and the factory type that media sources take;
// the stand-in reads no media.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
