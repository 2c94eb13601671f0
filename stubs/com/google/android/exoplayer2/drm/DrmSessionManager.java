// Stand-in for ExoPlayer 2: the type of what opens DRM sessions for renderers; the stand-in
// decrypts nothing.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
