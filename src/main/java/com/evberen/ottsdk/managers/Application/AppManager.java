package com.evberen.ottsdk.managers.Application;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonObject;

/**
 * Application-level calls: configuration, location, countries, menus.
 */
public class AppManager {

    private final OttSDK sdk;

    public interface AppManagerCallback<T> {
        void onSuccess(T data);
        void onFailure(Error error);
    }

    public AppManager(OttSDK sdk) {
        this.sdk = sdk;
    }

    /** Loads the configuration from the backend and stores it. */
    public void fetchConfigurations(AppManagerCallback<Object> callback) {
        sdk.getRestAdapter().get("app/configuration", null, JsonObject.class, new RestAdapter.RestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject configuration) {
                sdk.getPreferenceManager().setString(Constants.CONFIG_INFO, configuration.toString());
                callback.onSuccess(configuration);
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }
}
