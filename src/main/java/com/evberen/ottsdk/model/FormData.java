/*
 * Gson decodes a form into its code and a list of FormElements. Each element names its fieldType,
 * its own elementCode and the formCode it belongs to. It carries data and value as strings, so
 * typed input such as a number must be parsed by the reader.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A form of an action sheet (e.g. record options) for one target path. */
public class FormData {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("elements")
    @Expose
    private List<FormElement> elements;

    public String getCode() {
        return code;
    }

    public List<FormElement> getElements() {
        return elements;
    }

    public static class FormElement {

        @SerializedName("fieldType")
        @Expose
        private String fieldType;
        @SerializedName("elementCode")
        @Expose
        private String elementCode;
        @SerializedName("formCode")
        @Expose
        private String formCode;
        @SerializedName("data")
        @Expose
        private String data;
        /**
         * value and data are separate keys; both arrive as text, and either may be null.
         */
        @SerializedName("value")
        @Expose
        private String value;

        public String getFieldType() {
            return fieldType;
        }

        public String getElementCode() {
            return elementCode;
        }

        public String getFormCode() {
            return formCode;
        }

        public String getData() {
            return data;
        }

        public String getValue() {
            return value;
        }
    }
}
