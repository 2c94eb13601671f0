// Stand-in for ExoPlayer 2's IMA ads extension: an ads loader that loads no ads; the app only
// releases it (by reflection).
package com.google.android.exoplayer2.ext.ima;

public final class ImaAdsLoader {

    private boolean released;

    public void release() {
        released = true;
    }
}
