/*
 * Keeps the SDK's persisted state in one private SharedPreferences file. Plain strings and flags
 * are stored directly; models are serialised to JSON with a single Gson instance and read back
 * through read. Writes use apply, so the in-memory value changes at once and the disk write
 * follows in the background. read turns a missing, empty or malformed value into null, which is
 * how "" in setLoggedInUser comes to mean that nobody is signed in. setLocationInfo also fills the
 * separate country-name and country-code keys that the plain getters read.
 */
package com.evberen.ottsdk.managers.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.ConfigurationData;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's stored state (session, configuration, logged-in user, location …) in
 * SharedPreferences, under the keys of ottsdk/constants/Constants. Models are kept as JSON.
 */
public class PreferenceManager {

    /**
     * One file name for every instance, so two PreferenceManagers built on the same Context see
     * the same data.
     */
    private static final String PREFS_NAME = "ottsdk";
    /**
     * These keys are defined here, unlike the ones taken from Constants.
     */
    private static final String TENANT_CODE = "tenant_code";
    private static final String DEVICE_ID = "device_id";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getSessionId() {
        return preferences.getString(Constants.SESSION_Id, null);
    }

    public void setSessionId(String sessionId) {
        preferences.edit().putString(Constants.SESSION_Id, sessionId).apply();
    }

    public SessionInfo getSessionInfo() {
        // Null when nothing is stored or when the stored JSON no longer parses as SessionInfo.
        return read(Constants.SESSION_INFO, SessionInfo.class);
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        // gson.toJson(null) writes the text "null", which read parses back to null.
        setString(Constants.SESSION_INFO, gson.toJson(sessionInfo));
    }

    public String getTenantCode() {
        return preferences.getString(TENANT_CODE, null);
    }

    public void setTenantCode(String tenantCode) {
        preferences.edit().putString(TENANT_CODE, tenantCode).apply();
    }

    public String getProductCode() {
        // Comes from Constants and never from storage, so there is no setter.
        return Constants.PRODUCT;
    }

    /** The numeric device code the SDK was started with (Device.getValue()), 0 when unknown. */
    public int getYuppDeviceId() {
        try {
            // The id is stored as text: a missing value gives "0" and so 0, and text that is not a
            // number, such as "abc", also gives 0.
            return Integer.parseInt(preferences.getString(DEVICE_ID, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setYuppDeviceId(String deviceId) {
        // Stored as given, without checking that it is numeric.
        setString(DEVICE_ID, deviceId);
    }

    /** The signed-in user, or null when nobody is signed in. */
    public User getLoggedUser() {
        return read(Constants.USER_INFO, User.class);
    }

    /** The user as JSON; "" signs the user out. */
    public void setLoggedInUser(String userJson) {
        // Unlike the model setters, this takes ready-made JSON; UserManager writes the Gson form
        // of a User here.
        setString(Constants.USER_INFO, userJson);
    }

    public void setPreferedLanguages(String languages) {
        setString(Constants.PREFERED_LANGUAGE, languages);
    }

    public ConfigurationData getConfigurationData() {
        return read(Constants.CONFIG_INFO, ConfigurationData.class);
    }

    public boolean getInitialLaunch() {
        // false until setInitialLaunch stores a value.
        return preferences.getBoolean(Constants.INITIAL_LAUNCH, false);
    }

    public void setInitialLaunch(boolean initialLaunch) {
        preferences.edit().putBoolean(Constants.INITIAL_LAUNCH, initialLaunch).apply();
    }

    public LocationInfo getLocationInfo() {
        return read(Constants.LOCATION_INFO, LocationInfo.class);
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        // locationInfo must not be null, because getIpInfo is called on it next. The country name
        // and code are copied into their own keys so the plain getters need no JSON parse; with no
        // IpInfo both become "", not null.
        setString(Constants.LOCATION_INFO, gson.toJson(locationInfo));
        LocationInfo.IpInfo ipInfo = locationInfo.getIpInfo();
        setString(Constants.COUNTRY_ISD_CODE, ipInfo == null ? "" : ipInfo.getCountryCode());
        setString(Constants.COUNTRY_NAME, ipInfo == null ? "" : ipInfo.getCountry());
    }

    public LocationInfo.IpInfo getIpInfo() {
        LocationInfo locationInfo = getLocationInfo();
        return locationInfo == null ? null : locationInfo.getIpInfo();
    }

    public String getLocationCountryName() {
        return preferences.getString(Constants.COUNTRY_NAME, "");
    }

    public String getLocationCountryCode() {
        return preferences.getString(Constants.COUNTRY_ISD_CODE, "");
    }

    /** The country code of the caller's location, as stored with it ("" when none is stored). */
    public String getCountryIsdCode() {
        // Reads the same key as getLocationCountryCode.
        return preferences.getString(Constants.COUNTRY_ISD_CODE, "");
    }

    public List<Country> getCountriesList() {
        List<Country> countries = read(Constants.COUNTRY_LIST, new TypeToken<List<Country>>() {}.getType());
        // Never returns null: a missing list, an unparseable one or a stored "null" gives a new
        // empty list.
        return countries == null ? new ArrayList<>() : countries;
    }

    public void setCountriesList(List<Country> countries) {
        setString(Constants.COUNTRY_LIST, gson.toJson(countries));
    }

    /** The filter items the user picked, per filter key; null when none are stored. */
    public HashMap<String, List<Filter.FilterItem>> getFiltersList() {
        // Returns null, not an empty map, when nothing usable is stored.
        return read(Constants.FILTERS_LIST, new TypeToken<HashMap<String, List<Filter.FilterItem>>>() {}.getType());
    }

    public String getString(String key) {
        // Null when the key was never set.
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private <T> T read(String key, Type type) {
        String json = preferences.getString(key, null);
        // An empty string counts as no value, so blank entries never reach Gson.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Malformed JSON yields null instead of throwing to the caller.
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
