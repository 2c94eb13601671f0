package com.evberen.ottsdk.managers.Payment;

import com.evberen.ottsdk.OttSDK;

/**
 * Payment calls of the SDK; each goes to the backend through the SDK's RestAdapter.
 */
public class PaymentManager {

    private final OttSDK sdk;

    public PaymentManager(OttSDK sdk) {
        this.sdk = sdk;
    }
}
