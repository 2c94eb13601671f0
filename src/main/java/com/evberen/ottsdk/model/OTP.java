/*
 * Gson fills the message and referenceId of an OTP answer. referenceId is an Integer, so a missing
 * key gives null rather than 0; check it before unboxing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to an OTP request: the message to show and the reference id that a resend names.
 */
public class OTP {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("referenceId")
    @Expose
    private Integer referenceId;

    public String getMessage() {
        return message;
    }

    public Integer getReferenceId() {
        return referenceId;
    }
}
