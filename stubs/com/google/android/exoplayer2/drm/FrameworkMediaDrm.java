// Stand-in for ExoPlayer 2: a handle on the platform DRM for one scheme. It accepts the two
// schemes in C and refuses any other; it decrypts nothing.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.C;

import java.util.UUID;

public final class FrameworkMediaDrm {

    private final UUID uuid;
    private boolean released;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        // A fixed check here, where ExoPlayer accepts any scheme the device's MediaDrm supports.
        if (!C.WIDEVINE_UUID.equals(uuid) && !C.PLAYREADY_UUID.equals(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm(uuid);
    }

    public void release() {
        released = true;
    }
}
