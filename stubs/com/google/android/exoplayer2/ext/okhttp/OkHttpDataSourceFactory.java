// Stand-in for ExoPlayer 2's OkHttp extension: an HTTP data source factory that keeps its OkHttp
// client (with its cookie jar) and user agent; the stand-in reads no media.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import okhttp3.OkHttpClient;

public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {

    private final OkHttpClient client;
    private final String userAgent;
    private final DefaultBandwidthMeter bandwidthMeter;

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.client = client;
        this.userAgent = userAgent;
        this.bandwidthMeter = bandwidthMeter;
    }
}
