// Stand-in for ExoPlayer 2: a playback failure, from the source (loading) or from a renderer
// (decoding). The stand-in player raises none itself.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    /**
     * Public here; ExoPlayer's constructor is private, and instances come from its static
     * createForSource and createForRenderer methods.
     */
    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    public Exception getSourceException() {
        if (type != TYPE_SOURCE) {
            throw new IllegalStateException();
        }
        return (Exception) getCause();
    }

    public Exception getRendererException() {
        if (type != TYPE_RENDERER) {
            throw new IllegalStateException();
        }
        return (Exception) getCause();
    }
}
