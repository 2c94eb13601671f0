/*
 * Holds five text fields that Gson fills from the stream answer, each null when its key is
 * missing. The class only carries these values: nothing here checks the content or data types, so
 * callers compare the strings themselves and must allow for null.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the player reports about the content it plays: content type ("live", "vod"), data type
 * ("channel", "epg", "movie", ...), the data key, custom data and the user's package type.
 */
public class AnalyticsInfo {

    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("dataKey")
    @Expose
    private String dataKey;
    /**
     * customData stays an opaque string, and any structure inside it is not parsed here.
     */
    @SerializedName("customData")
    @Expose
    private String customData;
    @SerializedName("packageType")
    @Expose
    private String packageType;

    public String getContentType() {
        return contentType;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getCustomData() {
        return customData;
    }

    public String getPackageType() {
        return packageType;
    }
}
