// Stand-in for ExoPlayer 2: a reader of media bytes over HTTP, and its factory type; the stand-in
// reads no media.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
