/*
 * Holds a numeric code, a message and optional details. Gson fills all three from an error object.
 * The constructor lets code build one locally with only code and message, leaving details null.
 * Inside this package the name shadows java.lang.Error.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A failure reported by the backend (or by the SDK for a request that could not be made).
 */
public class Error {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private ErrorDetails details;

    public Error(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ErrorDetails getDetails() {
        return details;
    }
}
