/*
 * Gson model of a selectable duration, with a code, a title, a time field name and a count of time
 * units. Only code and title can be read back. The setters let code build or adjust entries by
 * hand, for example before passing a list to PackageGeneric.setDurations.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one duration offered in the package list ("M", "Y", ...), with its button title.
 */
public class Duration {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("timeFieldName")
    @Expose
    private String timeFieldName;
    @SerializedName("timeUnits")
    @Expose
    private Integer timeUnits;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimeFieldName(String timeFieldName) {
        this.timeFieldName = timeFieldName;
    }

    public void setTimeUnits(Integer timeUnits) {
        this.timeUnits = timeUnits;
    }
}
