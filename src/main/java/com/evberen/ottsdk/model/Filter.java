/*
 * Filter holds no fields of its own. Its nested FilterItem carries only a code string, which Gson
 * fills from a filter item's JSON.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Content filters; the user's chosen items are kept per filter key (PreferenceManager.getFiltersList).
 */
public class Filter {

    public static class FilterItem {
        @SerializedName("code")
        @Expose
        private String code;

        public String getCode() {
            return code;
        }
    }
}
