// Stand-in for ExoPlayer 2: the crypto type of the platform DRM; the stand-in decrypts nothing.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {

    private FrameworkMediaCrypto() {
    }
}
