/*
 * Gson model of the stream answer: the stream list, the analytics info, a nested SessionInfo for
 * polling and a bitrate cap. The nested SessionInfo is a separate class from
 * com.evberen.ottsdk.model.SessionInfo, and inside this file the simple name refers to the nested
 * one. Any part is null when its key is missing.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a stream request: the playable streams (the player takes the first), the
 * analytics info of the content, the stream session that the player polls, and an optional
 * bitrate cap in kbit/s.
 */
public class StreamResponse {

    @SerializedName("streams")
    @Expose
    private List<Stream> streams;
    @SerializedName("analyticsInfo")
    @Expose
    private AnalyticsInfo analyticsInfo;
    @SerializedName("sessionInfo")
    @Expose
    private SessionInfo sessionInfo;
    /**
     * This is a boxed Long that is null when the key is absent, so test it for null before
     * unboxing it.
     */
    @SerializedName("maxBitrateAllowed")
    @Expose
    private Long maxBitrateAllowed;

    public List<Stream> getStreams() {
        return streams;
    }

    public AnalyticsInfo getAnalyticsInfo() {
        return analyticsInfo;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public Long getMaxBitrateAllowed() {
        return maxBitrateAllowed;
    }

    /**
     * The stream session: the key the player polls with, and how often.
     */
    public static class SessionInfo {

        @SerializedName("streamPollKey")
        @Expose
        private String streamPollKey;
        /**
         * This is boxed, so a null interval must be handled before it is used to schedule polls.
         */
        @SerializedName("pollIntervalInMillis")
        @Expose
        private Long pollIntervalInMillis;

        public String getStreamPollKey() {
            return streamPollKey;
        }

        public Long getPollIntervalInMillis() {
            return pollIntervalInMillis;
        }
    }
}
