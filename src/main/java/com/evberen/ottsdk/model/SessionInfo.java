/*
 * Holds the session id and the country code that Gson fills from the keys given in
 * @SerializedName. Nothing here sets them, and each one stays null when the answer leaves its key
 * out.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The session the backend opened for this device, with the country it was opened from.
 */
public class SessionInfo {

    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    public String getSessionId() {
        return sessionId;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
