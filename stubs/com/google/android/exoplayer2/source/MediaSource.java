// Stand-in for ExoPlayer 2: a media source keeps its Uri and loads nothing. The stand-in cannot
// read a media length, so a source has a known duration only when its Uri carries one in a
// "duration" query parameter (milliseconds, as the stand-in backend's stream URLs do); else the
// duration is unknown (C.TIME_UNSET) and the player treats the stream as live.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;

public abstract class MediaSource {

    private final Uri uri;

    protected MediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Not in ExoPlayer, whose MediaSource reports duration through a Timeline; negative or
     * unparseable values give C.TIME_UNSET.
     */
    public long getDurationMs() {
        if (uri == null || !uri.isHierarchical()) {
            return C.TIME_UNSET;
        }
        String duration = uri.getQueryParameter("duration");
        try {
            long value = duration != null ? Long.parseLong(duration.trim()) : -1;
            return value >= 0 ? value : C.TIME_UNSET;
        } catch (NumberFormatException e) {
            return C.TIME_UNSET;
        }
    }
}
