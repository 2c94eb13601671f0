/*
 * Writes error lines to the Android log only while the static enabled flag is true. The flag
 * starts false, so nothing is written until it is set.
 */
package com.evberen.ottsdk.utils;

import android.util.Log;

/**
 * The SDK's log: writes only while logging is enabled (OttSDK.setLogEnabled).
 */
public class OttLog {

    public static boolean enabled;

    public static void error(String tag, String message) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.e(tag, String.valueOf(message));
        }
    }
}
