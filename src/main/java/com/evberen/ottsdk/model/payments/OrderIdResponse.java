/*
 * Gson model returned when an order is created or a package is changed: the order id, a
 * captureCall flag and the gateway's TargetParams. The nested TargetParams holds the gateway order
 * id, amount, currency, QR link and three message lines, and keeps every one of them as text.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an order created for a payment gateway, or of a completed upgrade or change.
 */
public class OrderIdResponse {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    /**
     * This is a boxed Boolean that is null when absent, so test it with Boolean.TRUE.equals rather
     * than unboxing it.
     */
    @SerializedName("captureCall")
    @Expose
    private Boolean captureCall;
    /**
     * This is null when the answer carries no targetParams object, so check it before reading the
     * QR link or the messages.
     */
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;

    public String getOrderId() {
        return orderId;
    }

    public Boolean getCaptureCall() {
        return captureCall;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    /**
     * What the gateway needs to take the payment (the QR link to scan) and the messages to show.
     */
    public static class TargetParams {

        @SerializedName("razorpayOrderId")
        @Expose
        private String razorpayOrderId;
        /**
         * The amount stays a String exactly as sent. Parse it only where arithmetic is needed, and
         * catch the failure on null or non-numeric text.
         */
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("qrlink")
        @Expose
        private String qrlink;
        @SerializedName("msg1")
        @Expose
        private String msg1;
        @SerializedName("msg2")
        @Expose
        private String msg2;
        @SerializedName("msg3")
        @Expose
        private String msg3;

        public String getRazorpayOrderId() {
            return razorpayOrderId;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getQrlink() {
            return qrlink;
        }

        public String getMsg1() {
            return msg1;
        }

        public String getMsg2() {
            return msg2;
        }

        public String getMsg3() {
            return msg3;
        }
    }
}
