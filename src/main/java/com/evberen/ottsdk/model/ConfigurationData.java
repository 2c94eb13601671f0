/*
 * Wraps the configs object of the init JSON. Gson fills configs, which stays null if the key is
 * missing, and nothing here changes it.
 */
package com.evberen.ottsdk.model;

import com.evberen.ottsdk.model.user.Configs;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The configuration the backend sends at init, as stored by the SDK.
 */
public class ConfigurationData {

    @SerializedName("configs")
    @Expose
    private Configs configs;

    public Configs getConfigs() {
        return configs;
    }
}
