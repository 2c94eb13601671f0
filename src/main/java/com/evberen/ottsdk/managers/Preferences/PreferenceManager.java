package com.evberen.ottsdk.managers.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberen.ottsdk.constants.Constants;

/**
 * The SDK's stored state (session, configuration, logged-in user, location …) in
 * SharedPreferences, under the keys of ottsdk/constants/Constants.
 */
public class PreferenceManager {

    private static final String PREFS_NAME = "ottsdk";
    private static final String TENANT_CODE = "tenant_code";

    private final SharedPreferences preferences;

    public PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getSessionId() {
        return preferences.getString(Constants.SESSION_Id, null);
    }

    public void setSessionId(String sessionId) {
        preferences.edit().putString(Constants.SESSION_Id, sessionId).apply();
    }

    public String getTenantCode() {
        return preferences.getString(TENANT_CODE, null);
    }

    public void setTenantCode(String tenantCode) {
        preferences.edit().putString(TENANT_CODE, tenantCode).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
