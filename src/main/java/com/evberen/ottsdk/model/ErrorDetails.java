/*
 * Gson fills extra error fields: a description, a referenceId and a phoneNumber. Each is a plain
 * string that stays null when the backend omits it, and nothing here checks its format.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorDetails {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("referenceId")
    @Expose
    private String referenceId;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    public String getDescription() {
        return description;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
