/*
 * Read-only answer model that Gson fills from the reply that completes a sign-up. It holds three
 * display messages and the signed-in User nested under "loginResponse". Every field is null when
 * its key is missing, so callers check before they show text or store the user.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the completion of a sign-up paid in an app store.
 */
public class SignUPWithPaymentResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key is spelt "freeTrailMessage", and the annotation must keep that spelling to
     * match whatever the field is called.
     */
    @SerializedName("freeTrailMessage")
    @Expose
    private String freeTrailMessage;
    @SerializedName("subscriptionMessage")
    @Expose
    private String subscriptionMessage;
    @SerializedName("loginResponse")
    @Expose
    private User loginResponse;

    public String getMessage() {
        return message;
    }

    public String getFreeTrailMessage() {
        return freeTrailMessage;
    }

    public String getSubscriptionMessage() {
        return subscriptionMessage;
    }

    /** The user that the completed sign-up signed in. */
    public User getLoginResponse() {
        return loginResponse;
    }
}
