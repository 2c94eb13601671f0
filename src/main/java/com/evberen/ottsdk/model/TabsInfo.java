/*
 * Says whether a page shows tabs, and which ones. showTabs is a primitive, so a missing key reads
 * as false, while tabs then stays null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabsInfo {

    @SerializedName("showTabs")
    @Expose
    private boolean showTabs;
    @SerializedName("tabs")
    @Expose
    private List<Tabs> tabs;

    public boolean getShowTabs() {
        return showTabs;
    }

    public List<Tabs> getTabs() {
        return tabs;
    }
}
