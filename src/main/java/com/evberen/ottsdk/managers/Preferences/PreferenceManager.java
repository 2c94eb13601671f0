package com.evberen.ottsdk.managers.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.User;
import com.google.gson.Gson;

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

    /** Stores the signed-in user's JSON; "" signs the user out. */
    public void setLoggedInUser(String userJson) {
        preferences.edit().putString(Constants.USER_INFO, userJson).apply();
    }

    /** The signed-in user, or null when nobody is signed in. */
    public User getLoggedUser() {
        String userJson = preferences.getString(Constants.USER_INFO, null);
        return userJson == null || userJson.isEmpty() ? null : new Gson().fromJson(userJson, User.class);
    }
}
