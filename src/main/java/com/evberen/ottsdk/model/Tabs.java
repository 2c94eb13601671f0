/*
 * Gson model of one tab: its code, its title and the ordered list of section codes it groups.
 * sectionCodes is null rather than empty when its key is absent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A tab of a details page and the codes of the sections it shows. */
public class Tabs {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("sectionCodes")
    @Expose
    private List<String> sectionCodes;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSectionCodes() {
        return sectionCodes;
    }
}
