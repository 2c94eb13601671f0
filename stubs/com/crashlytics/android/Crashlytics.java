// Stand-in for the Crashlytics crash reporter: a Fabric kit that keeps the custom keys set on it
// in memory; it sends no report.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, String> KEYS = new HashMap<>();

    /**
     * Kept in memory only; Crashlytics attaches such keys to the crash reports it sends.
     */
    public static synchronized void setString(String key, String value) {
        KEYS.put(key, value);
    }
}
