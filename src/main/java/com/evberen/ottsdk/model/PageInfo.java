/*
 * Gson decodes a page's path, pageType and Attributes. Attributes mixes types: isLive is a
 * Boolean, while isRecorded and isRecordingAllowed are strings. Boolean.parseBoolean on those
 * strings returns false for null or for any text other than true (ignoring case). startTime and
 * endTime arrive as text and need parsing; recordingForm is kept as a plain string.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageInfo {

    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pageType")
    @Expose
    private String pageType;
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public String getPath() {
        return path;
    }

    public String getPageType() {
        return pageType;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /** The page's own attributes; times are epoch milliseconds as text. */
    public static class Attributes {

        @SerializedName("contentType")
        @Expose
        private String contentType;
        /**
         * Boolean, so null means the key was absent. Unboxing it straight into a boolean would
         * throw NullPointerException.
         */
        @SerializedName("isLive")
        @Expose
        private Boolean isLive;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("endTime")
        @Expose
        private String endTime;
        @SerializedName("isRecorded")
        @Expose
        private String isRecorded;
        @SerializedName("isRecordingAllowed")
        @Expose
        private String isRecordingAllowed;
        @SerializedName("recordingForm")
        @Expose
        private String recordingForm;

        public String getContentType() {
            return contentType;
        }

        public Boolean getIsLive() {
            return isLive;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIsRecorded() {
            return isRecorded;
        }

        public String getIsRecordingAllowed() {
            return isRecordingAllowed;
        }

        public String getRecordingForm() {
            return recordingForm;
        }
    }
}
