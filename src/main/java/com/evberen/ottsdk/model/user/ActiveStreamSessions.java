/*
 * Gson model of one stream the user has open elsewhere: it is identified by its poll key and shown
 * by a device name and icon URL. Each field is null when the answer leaves it out, so the name and
 * icon need fallbacks before display.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stream that the user is playing on another screen.
 */
public class ActiveStreamSessions {

    @SerializedName("streamPollKey")
    @Expose
    private String streamPollKey;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("deviceIconUrl")
    @Expose
    private String deviceIconUrl;

    public String getStreamPollKey() {
        return streamPollKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceIconUrl() {
        return deviceIconUrl;
    }
}
