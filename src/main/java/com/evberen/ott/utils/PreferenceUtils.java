/*
 * Reads and writes app settings in the default SharedPreferences, creating a new wrapper on every
 * instance call. All wrappers use the same underlying store, so a value written through one is
 * read through another.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (keys "pref_key_…"), kept in the default SharedPreferences of the app.
 */
public class PreferenceUtils {

    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PreferenceUtils instance(Context context) {
        return new PreferenceUtils(context);
    }

    /** The stored text, or "" when the key was never set (callers use it without a null check). */
    public String getStringPreference(String key) {
        // Because of the "" default, an unset key and a key stored as empty text read the same.
        return preferences.getString(key, "");
    }

    public void setStringPreference(String key, String value) {
        // apply writes to disk in the background and returns at once; a read right afterwards
        // already sees the new value from memory.
        preferences.edit().putString(key, value).apply();
    }

    /** The stored flag, false when the key was never set. */
    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBooleanPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
