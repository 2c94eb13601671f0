/*
 * Gson model of a guide answer: day tabs plus a list of EPGData, each pairing one EPGChannel with
 * its EPGProgram list. Channels and programmes share PosterDisplay for title, image and markers;
 * channels add Card metadata, and programmes add a Target and a template name. Times are not typed
 * fields: they sit in the markers as text, and the caller has to parse them. Any list or nested
 * object is null when its key is missing.
 */
package com.evberen.ottsdk.model.user;

import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.EPGTab;
import com.evberen.ottsdk.model.Target;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The guide in one answer: per channel, the channel and its programmes, plus the day tabs. */
public class EPGForTV {

    @SerializedName("tabs")
    @Expose
    private List<EPGTab> tabs;
    @SerializedName("data")
    @Expose
    private List<EPGData> data;

    public List<EPGTab> getTabs() {
        return tabs;
    }

    public List<EPGData> getData() {
        return data;
    }

    public static class EPGData {

        @SerializedName("channel")
        @Expose
        private EPGChannel channel;
        /**
         * These programmes belong to the channel in the same EPGData entry, and the list is null
         * when its key is missing.
         */
        @SerializedName("programs")
        @Expose
        private List<EPGProgram> programs;

        public EPGChannel getChannel() {
            return channel;
        }

        public List<EPGProgram> getPrograms() {
            return programs;
        }
    }

    public static class EPGChannel {

        @SerializedName("display")
        @Expose
        private PosterDisplay display;
        @SerializedName("metadata")
        @Expose
        private Card.Metadata metadata;

        public PosterDisplay getDisplay() {
            return display;
        }

        public Card.Metadata getMetadata() {
            return metadata;
        }
    }

    /**
     * Its target says where selecting the programme leads, and its template is a plain name string
     * that is compared as text.
     */
    public static class EPGProgram {

        @SerializedName("display")
        @Expose
        private PosterDisplay display;
        @SerializedName("target")
        @Expose
        private Target target;
        @SerializedName("template")
        @Expose
        private String template;

        public PosterDisplay getDisplay() {
            return display;
        }

        public Target getTarget() {
            return target;
        }

        public String getTemplate() {
            return template;
        }
    }

    public static class PosterDisplay {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        /**
         * Markers hold their values as strings. Find one by comparing markerType, and expect a
         * null list when the key is absent.
         */
        @SerializedName("markers")
        @Expose
        private List<Marker> markers;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<Marker> getMarkers() {
            return markers;
        }

        /** "startTime" / "endTime" markers carry epoch milliseconds as text. */
        public static class Marker {

            @SerializedName("markerType")
            @Expose
            private String markerType;
            /**
             * The value is text, not a number, so a time marker needs Long.parseLong(getValue()),
             * which throws on null or non-numeric input. Guard against both before converting.
             */
            @SerializedName("value")
            @Expose
            private String value;

            public String getMarkerType() {
                return markerType;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
