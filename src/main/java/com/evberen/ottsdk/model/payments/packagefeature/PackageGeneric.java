/*
 * Gson model of the whole package list page: its title, description, default duration code, the
 * durations and the packages. defaultDuration and each Duration code are plain strings, so
 * matching the default to a duration button is an equals comparison, and either side may be null.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the package list: its title, the durations to choose from, the default one, and
 * the packages, each with its prices per duration.
 */
public class PackageGeneric {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("defaultDuration")
    @Expose
    private String defaultDuration;
    @SerializedName("durations")
    @Expose
    private List<Duration> durations;
    @SerializedName("packageResponse")
    @Expose
    private List<PackageResponse> packageResponse;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDefaultDuration() {
        return defaultDuration;
    }

    public List<Duration> getDurations() {
        return durations;
    }

    /**
     * This replaces the parsed list outright, so getDurations then returns whatever list was
     * passed, including null.
     */
    public void setDurations(List<Duration> durations) {
        this.durations = durations;
    }

    public List<PackageResponse> getPackageResponse() {
        return packageResponse;
    }
}
