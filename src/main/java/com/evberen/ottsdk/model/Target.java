/*
 * Gson model of a navigation target: a path, a page type and an optional nested PageAttributes.
 * Any part is null when the answer leaves it out.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Where a card, banner or programme leads: a page path and its page type. */
public class Target {

    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pageType")
    @Expose
    private String pageType;
    /**
     * This is null when the answer carries no pageAttributes object, so check it before reading
     * contentType or isLive.
     */
    @SerializedName("pageAttributes")
    @Expose
    private PageAttributes pageAttributes;

    public String getPath() {
        return path;
    }

    public String getPageType() {
        return pageType;
    }

    public PageAttributes getPageAttributes() {
        return pageAttributes;
    }

    public static class PageAttributes {

        @SerializedName("contentType")
        @Expose
        private String contentType;
        /**
         * isLive arrives as text, not as a boolean, so callers compare strings and must treat null
         * as a separate case.
         */
        @SerializedName("isLive")
        @Expose
        private String isLive;

        public String getContentType() {
            return contentType;
        }

        public String getIsLive() {
            return isLive;
        }
    }
}
