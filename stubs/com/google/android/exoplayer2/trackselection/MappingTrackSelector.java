// Stand-in for ExoPlayer 2: a selector that maps track groups to renderers. The stand-in reads no
// media, so every renderer is mapped to an empty track group array.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class MappingTrackSelector {

    private final MappedTrackInfo mappedTrackInfo = new MappedTrackInfo();

    /**
     * Never null here, unlike ExoPlayer, which gives null until a track selection has been made.
     */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    public static final class MappedTrackInfo {

        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        MappedTrackInfo() {
        }

        public int getTrackTypeRendererSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return TrackGroupArray.EMPTY;
        }
    }
}
