package com.evberen.ottsdk.managers.MediaCatalog;

import com.evberen.ottsdk.OttSDK;

/**
 * The SDK's MediaCatalogManager: each call goes to the backend through the SDK's RestAdapter.
 */
public class MediaCatalogManagerImpl {

    private final OttSDK sdk;

    public MediaCatalogManagerImpl(OttSDK sdk) {
        this.sdk = sdk;
    }
}
