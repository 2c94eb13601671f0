/*
 * Gson model of one stream: its URL, a type string and a nested StreamKeys that holds the license
 * key.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One playable stream: its URL, its type ("widevine" for DRM, else a plain type such as "hls")
 * and, for DRM, the license key.
 */
public class Stream {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("streamType")
    @Expose
    private String streamType;
    /**
     * The JSON key is "keys" even though the field is named streamKeys. getStreamKeys returns null
     * when the object is absent, so check it before reading the license key.
     */
    @SerializedName("keys")
    @Expose
    private StreamKeys streamKeys;

    public String getUrl() {
        return url;
    }

    public String getStreamType() {
        return streamType;
    }

    public StreamKeys getStreamKeys() {
        return streamKeys;
    }

    public static class StreamKeys {

        @SerializedName("licenseKey")
        @Expose
        private String licenseKey;

        public String getLicenseKey() {
            return licenseKey;
        }
    }
}
