/*
 * Gson fills a tab's title and its window bounds. The bounds are primitive longs, so a missing key
 * decodes as 0 rather than null, and nothing here checks that startTime precedes endTime.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A day of the guide, with its window in epoch milliseconds. */
public class EPGTab {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("startTime")
    @Expose
    private long startTime;
    @SerializedName("endTime")
    @Expose
    private long endTime;

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
