/*
 * Gson decodes a content pane's JSON into a title, a background image and rows. Each DataRow
 * carries its rowNumber and a list of Elements whose type, subtype and data are plain strings.
 * Nothing here sorts the rows, so the list keeps the JSON's order and rowNumber is only carried
 * along.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A "content" pane: a title, a background and rows of text or image elements. */
public class Content {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("dataRows")
    @Expose
    private List<DataRow> dataRows;

    public String getTitle() {
        return title;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public List<DataRow> getDataRows() {
        return dataRows;
    }

    public static class DataRow {

        /**
         * A primitive int, so a row without rowNumber decodes as 0 rather than null.
         */
        @SerializedName("rowNumber")
        @Expose
        private int rowNumber;
        @SerializedName("elements")
        @Expose
        private List<Elements> elements;

        public int getRowNumber() {
            return rowNumber;
        }

        public List<Elements> getElements() {
            return elements;
        }
    }

    public static class Elements {

        @SerializedName("elementType")
        @Expose
        private String elementType;
        @SerializedName("elementSubtype")
        @Expose
        private String elementSubtype;
        /**
         * data is one string for every element type; elementType and elementSubtype decide how a
         * reader uses it.
         */
        @SerializedName("data")
        @Expose
        private String data;

        public String getElementType() {
            return elementType;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public String getData() {
            return data;
        }
    }
}
