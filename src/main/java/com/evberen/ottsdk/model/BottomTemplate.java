/*
 * Gson maps a template's JSON onto plain fields: a template code, then rows, and each row is a
 * list of elements. None of these types is Parcelable, unlike Card, so they cannot be put in a
 * Bundle as they are. Every getter returns the decoded value unchanged, and a key absent from the
 * JSON leaves its field null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An action-sheet template: rows of content labels and buttons, by template code. */
public class BottomTemplate {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("rows")
    @Expose
    private List<Row> rows;

    public String getCode() {
        return code;
    }

    public List<Row> getRows() {
        return rows;
    }

    /**
     * A row's rowDataType, and each element's data and target, are kept as raw strings. Their
     * meaning is left to whoever reads them, and nothing here checks them.
     */
    public static class Row {

        @SerializedName("rowDataType")
        @Expose
        private String rowDataType;
        @SerializedName("templateElements")
        @Expose
        private List<TemplateElement> templateElements;

        public String getRowDataType() {
            return rowDataType;
        }

        public List<TemplateElement> getTemplateElements() {
            return templateElements;
        }
    }

    public static class TemplateElement {

        @SerializedName("elementCode")
        @Expose
        private String elementCode;
        @SerializedName("elementSubtype")
        @Expose
        private String elementSubtype;
        /**
         * data and target are single strings here, not nested objects as in Card, so any structure
         * inside them must be parsed by the reader.
         */
        @SerializedName("data")
        @Expose
        private String data;
        @SerializedName("target")
        @Expose
        private String target;

        public String getElementCode() {
            return elementCode;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public String getData() {
            return data;
        }

        public String getTarget() {
            return target;
        }
    }
}
