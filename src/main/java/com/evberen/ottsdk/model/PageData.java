/*
 * Gson fills paneType and both pane objects, and nothing here ties them together. A reader chooses
 * section or content by paneType, and either one may be null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One pane of a page: a "section" of cards or a "content" block. */
public class PageData {

    @SerializedName("paneType")
    @Expose
    private String paneType;
    @SerializedName("section")
    @Expose
    private Section section;
    @SerializedName("content")
    @Expose
    private Content content;

    public String getPaneType() {
        return paneType;
    }

    public Section getSection() {
        return section;
    }

    public Content getContent() {
        return content;
    }
}
