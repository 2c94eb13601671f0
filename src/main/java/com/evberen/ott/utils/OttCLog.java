/*
 * Forwards debug, info and error messages to Android's Log under the caller's tag, passing a null
 * message on as the text "null" instead of null.
 */
package com.evberen.ott.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class OttCLog {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
