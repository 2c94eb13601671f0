/*
 * Gson fills one category's sourceType, displayName and Cards. Since Card is a JsonParcelable,
 * each result card can cross a Bundle on its own, while this wrapper cannot.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Search results of one category (source type). */
public class SearchCategoryData {

    @SerializedName("sourceType")
    @Expose
    private String sourceType;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("data")
    @Expose
    private List<Card> data;

    public String getSourceType() {
        return sourceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Card> getData() {
        return data;
    }
}
