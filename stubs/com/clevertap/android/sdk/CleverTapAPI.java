// Stand-in for the CleverTap engagement SDK: one instance per process that keeps the logged-in
// profile and counts pushed events; nothing is sent.
package com.clevertap.android.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CleverTapAPI {

    public enum LogLevel {OFF}

    private static CleverTapAPI sInstance;
    private static LogLevel sDebugLevel = LogLevel.OFF;

    private final Map<String, Object> profile = new HashMap<>();
    private int pushedEvents;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CleverTapAPI();
        }
        return sInstance;
    }

    public static void setDebugLevel(LogLevel level) {
        sDebugLevel = level;
    }

    public void pushEvent(String eventName) {
        pushedEvents++;
    }

    public void pushEvent(String eventName, Map<String, Object> properties) {
        pushedEvents++;
    }

    public void onUserLogin(Map<String, Object> profile) {
        this.profile.clear();
        if (profile != null) {
            this.profile.putAll(profile);
        }
    }
}
