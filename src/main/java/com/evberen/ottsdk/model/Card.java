/*
 * Gson fills a Card from one card object of a section page or a search category. The object holds
 * cardType, a PosterDisplay for the poster, Metadata whose id, content type and pay type each wrap
 * one value string, a Target and a template code. Card extends JsonParcelable, so it travels
 * through a Parcel as its whole JSON, nested classes included, even though those nested classes
 * are plain and not Parcelable themselves. A key missing from the JSON leaves its field null, and
 * lists are returned as decoded, so callers check for null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A poster in a row: what it shows, where it leads and, with a template, its action sheet. */
public class Card extends JsonParcelable {

    @SerializedName("cardType")
    @Expose
    private String cardType;
    @SerializedName("display")
    @Expose
    private PosterDisplay display;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    @SerializedName("target")
    @Expose
    private Target target;
    @SerializedName("template")
    @Expose
    private String template;

    public String getCardType() {
        return cardType;
    }

    public PosterDisplay getDisplay() {
        return display;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public Target getTarget() {
        return target;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Static, so Gson leaves it out when writing the card's JSON. createFromParcel decodes the
     * string that writeToParcel wrote back into a new Card.
     */
    public static final Creator<Card> CREATOR = creator(Card.class);

    public static class PosterDisplay {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("parentIcon")
        @Expose
        private String parentIcon;
        /**
         * Decoded from a JSON array of marker objects. It is null when the key is absent, so check
         * it before iterating.
         */
        @SerializedName("markers")
        @Expose
        private List<Marker> markers;

        public String getTitle() {
            return title;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getParentIcon() {
            return parentIcon;
        }

        public List<Marker> getMarkers() {
            return markers;
        }

        /** A badge or value on the poster (e.g. "special", "startTime"). */
        public static class Marker {

            @SerializedName("markerType")
            @Expose
            private String markerType;
            @SerializedName("value")
            @Expose
            private String value;
            /**
             * Colours are kept as the strings sent; nothing here parses or checks them.
             */
            @SerializedName("bgColor")
            @Expose
            private String bgColor;
            @SerializedName("textColor")
            @Expose
            private String textColor;

            public String getMarkerType() {
                return markerType;
            }

            public String getValue() {
                return value;
            }

            public String getBgColor() {
                return bgColor;
            }

            public String getTextColor() {
                return textColor;
            }
        }
    }

    /**
     * Each metadata field is an object with a value key, e.g. {"id":{"value":"42"}} gives
     * getId().getValue() == "42". Check getId() for null before calling getValue().
     */
    public static class Metadata {

        @SerializedName("id")
        @Expose
        private Item id;
        @SerializedName("contentType")
        @Expose
        private Item contentType;
        @SerializedName("payType")
        @Expose
        private Item payType;

        public Item getId() {
            return id;
        }

        public Item getContentType() {
            return contentType;
        }

        public Item getPayType() {
            return payType;
        }

        public static class Item {

            @SerializedName("value")
            @Expose
            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
