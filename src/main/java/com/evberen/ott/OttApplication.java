/*
 * Sets up process-wide state at launch and builds ExoPlayer data source factories for playback.
 * onCreate stores the instance for static access, builds the user agent from the app name and
 * starts analytics. The factory methods pass that user agent on, so they should be called only
 * after onCreate has run. The HTTP factory runs on OkHttp with a cookie jar persisted to
 * SharedPreferences, so cookies carry over between requests and launches.
 */
package com.evberen.ott;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.evberen.ott.utils.AnalyticsUtils;

import okhttp3.OkHttpClient;

/**
 * Custom application class that performs early initialization of this application.
 */
public class OttApplication extends MultiDexApplication {

    static {
        // Force vector drawables to be generated from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected String userAgent;

    public static OttApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        mInstance = this;
        this.userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        AnalyticsUtils.getInstance().init(this, true);
    }

    /* Returns the running application instance */
    public static OttApplication getInstance() {
        return mInstance;
    }

    public static boolean useExtensionRenderers() {
        return "withExtensions".equals("");
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory serves local URIs such as files, assets and content itself and
        // hands http and https URIs to the OkHttp-based factory built below.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Each call builds a new cookie cache and OkHttpClient, but the persistor reads and writes
        // the same SharedPreferences-backed store, so stored cookies are shared across factories.
        ClearableCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));
        return new OkHttpDataSourceFactory(new OkHttpClient.Builder().cookieJar(cookieJar).build(),
                userAgent, bandwidthMeter);
    }
}
