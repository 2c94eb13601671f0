/*
 * Holds two text fields filled by Gson. status is a String code, so compare it with the literal
 * first, as in "S".equals(getStatus()), which also copes with null.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an order's payment status: "S" once paid, otherwise another code, with a message.
 */
public class OrderStatusResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
