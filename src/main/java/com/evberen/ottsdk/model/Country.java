/*
 * Gson fills one country entry: code, name, isdCode and icon URL. isdCode is an Integer, so an
 * entry without it yields null, and unboxing that into an int would throw.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country the sign-up and sign-in screens offer for the mobile number (list sorted by name).
 */
public class Country {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isdCode")
    @Expose
    private Integer isdCode;
    @SerializedName("iconUrl")
    @Expose
    private String iconUrl;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Integer getIsdCode() {
        return isdCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
