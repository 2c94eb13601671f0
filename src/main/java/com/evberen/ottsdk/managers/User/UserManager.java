package com.evberen.ottsdk.managers.User;

import com.evberen.ottsdk.OttSDK;

/**
 * User calls of the SDK; each goes to the backend through the SDK's RestAdapter.
 */
public class UserManager {

    private final OttSDK sdk;

    public UserManager(OttSDK sdk) {
        this.sdk = sdk;
    }
}
