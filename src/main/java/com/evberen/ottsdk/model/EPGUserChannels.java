/*
 * Gson decodes the guide's day tabs and its channel list from one answer. Each ChannelData pairs
 * an Integer id with the same PosterDisplay type that cards use, so a channel's title, image and
 * markers read like a card's.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The guide's channels and its day tabs. */
public class EPGUserChannels {

    @SerializedName("tabs")
    @Expose
    private List<EPGTab> tabs;
    /**
     * Either list is null if its key is missing from the JSON.
     */
    @SerializedName("data")
    @Expose
    private List<ChannelData> data;

    public List<EPGTab> getTabs() {
        return tabs;
    }

    public List<ChannelData> getData() {
        return data;
    }

    public static class ChannelData {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("display")
        @Expose
        private Card.PosterDisplay display;

        public Integer getId() {
            return id;
        }

        public Card.PosterDisplay getDisplay() {
            return display;
        }
    }
}
