// Stand-in for ExoPlayer 2: the factory that would read local URIs itself and hand http(s) to its
// HTTP factory; it keeps both parts and reads no media.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final DefaultBandwidthMeter bandwidthMeter;
    private final HttpDataSource.Factory httpDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter,
            HttpDataSource.Factory httpDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.bandwidthMeter = bandwidthMeter;
        this.httpDataSourceFactory = httpDataSourceFactory;
    }
}
