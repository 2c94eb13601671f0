// Stand-in for ExoPlayer 2: a live stream's position has fallen behind the window it can load.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {

    public BehindLiveWindowException() {
        super();
    }
}
