/*
 * Gson decodes a guide answer into data, a list holding one ProgramData per channel; each holds
 * the channelId and that channel's Programs. A Program carries an id, a display with title, image
 * and markers, a target with a path and a contentType attribute, and a template code. Times sit
 * deep inside: program.getDisplay().getMarkers().getStartTime().getValue(). Each step can be null
 * when a key is missing, and the final value is text that must be parsed before use.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Programmes per channel for a window of the guide. */
public class EPGProgramsData {

    @SerializedName("data")
    @Expose
    private List<ProgramData> data;

    public List<ProgramData> getData() {
        return data;
    }

    public static class ProgramData {

        /**
         * Integer, so a missing channelId is null. Compare ids with equals rather than ==, because
         * boxed values outside the small Integer cache differ by identity.
         */
        @SerializedName("channelId")
        @Expose
        private Integer channelId;
        @SerializedName("programs")
        @Expose
        private List<Program> programs;

        public Integer getChannelId() {
            return channelId;
        }

        public List<Program> getPrograms() {
            return programs;
        }
    }

    public static class Program {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("display")
        @Expose
        private ProgramDisplay display;
        @SerializedName("target")
        @Expose
        private ProgramTarget target;
        @SerializedName("template")
        @Expose
        private String template;

        public Integer getId() {
            return id;
        }

        public ProgramDisplay getDisplay() {
            return display;
        }

        public ProgramTarget getTarget() {
            return target;
        }

        public String getTemplate() {
            return template;
        }
    }

    public static class ProgramDisplay {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * Unlike Card.PosterDisplay, markers here is a single object keyed by startTime and
         * endTime, not a list.
         */
        @SerializedName("markers")
        @Expose
        private ProgramMarkers markers;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ProgramMarkers getMarkers() {
            return markers;
        }
    }

    public static class ProgramMarkers {

        @SerializedName("startTime")
        @Expose
        private StartTime startTime;
        @SerializedName("endTime")
        @Expose
        private EndTime endTime;

        public StartTime getStartTime() {
            return startTime;
        }

        public EndTime getEndTime() {
            return endTime;
        }
    }

    /** Epoch milliseconds as text. */
    public static class StartTime {

        /**
         * Convert with Long.parseLong, which throws NumberFormatException when the value is null
         * or not digits, so guard before parsing.
         */
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }

    /** Epoch milliseconds as text. */
    public static class EndTime {

        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * path and pageAttributes.contentType are copied as the JSON gives them; nothing here checks
     * them.
     */
    public static class ProgramTarget {

        @SerializedName("path")
        @Expose
        private String path;
        @SerializedName("pageAttributes")
        @Expose
        private ProgramPageAttributes pageAttributes;

        public String getPath() {
            return path;
        }

        public ProgramPageAttributes getPageAttributes() {
            return pageAttributes;
        }
    }

    public static class ProgramPageAttributes {

        @SerializedName("contentType")
        @Expose
        private String contentType;

        public String getContentType() {
            return contentType;
        }
    }
}
