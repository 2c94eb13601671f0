/*
 * Gson fills one menu entry. Every field is a plain string copied from the JSON, so targetType and
 * targetPath are not checked against any set of values here. A missing key leaves its getter
 * returning null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A main-menu item: its code, its label and the page it opens (target type and path).
 */
public class Menu {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayText")
    @Expose
    private String displayText;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("targetType")
    @Expose
    private String targetType;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;

    public String getCode() {
        return code;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
