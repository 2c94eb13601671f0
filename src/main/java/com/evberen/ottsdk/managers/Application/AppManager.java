/*
 * Wraps the SDK's application endpoints. Each call sends a GET through the shared RestAdapter.
 * Most calls use RestAdapter.then to pair the caller's callback with a step that stores the
 * result, in preferences or, for menus, in a field. The MSISDN call passes the caller's callback
 * straight through.
 */
package com.evberen.ottsdk.managers.Application;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.ConfigurationData;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application-level calls: configuration, location, countries, menus.
 */
public class AppManager {

    private final OttSDK sdk;
    /**
     * Replaced whole by the menu request's storing step, and empty before any request.
     */
    private List<Menu> menus = new ArrayList<>();

    /** The application calls' result: onSuccess(T) or onFailure(Error). */
    public interface AppManagerCallback<T> extends RestAdapter.RestCallback<T> {
    }

    public AppManager(OttSDK sdk) {
        this.sdk = sdk;
    }

    /** Loads the configuration from the backend and stores it. */
    public void fetchConfigurations(AppManagerCallback<Object> callback) {
        sdk.getRestAdapter().get("app/configuration", null, JsonObject.class,
                RestAdapter.then(configuration -> sdk.getPreferenceManager().setString(Constants.CONFIG_INFO, configuration.toString()), callback));
    }

    /** The configuration stored at init, or null when none is stored. */
    public Configs getAppConfigurations() {
        ConfigurationData data = sdk.getPreferenceManager().getConfigurationData();
        return data == null ? null : data.getConfigs();
    }

    /** Asks the backend where the caller is, and stores the answer. */
    public void getLocationInfo(String tenantCode, String productCode, String clientType, AppManagerCallback<LocationInfo> callback) {
        // Three query values for the location request; a null argument goes into the map as null.
        Map<String, String> params = new HashMap<>();
        params.put("tenant", tenantCode);
        params.put("product", productCode);
        params.put("client", clientType);
        sdk.getRestAdapter().get("app/location", params, LocationInfo.class,
                RestAdapter.then(info -> sdk.getPreferenceManager().setLocationInfo(info), callback));
    }

    public void getCountriesList(AppManagerCallback<List<Country>> callback) {
        // A TypeToken's Type is passed so Gson can build a List of Country; a plain class would
        // lose the element type.
        sdk.getRestAdapter().get("app/countries", null, new TypeToken<List<Country>>() {}.getType(),
                RestAdapter.then(countries -> sdk.getPreferenceManager().setCountriesList(countries), callback));
    }

    public void getMenuList(AppManagerCallback<List<Menu>> callback) {
        // The lambda assigns the field, so getMenuList() returns this list afterwards.
        sdk.getRestAdapter().get("app/menus", null, new TypeToken<List<Menu>>() {}.getType(),
                RestAdapter.then(menuList -> menus = menuList, callback));
    }

    /** The menu last loaded with getMenuList(callback); empty before that. */
    public List<Menu> getMenuList() {
        return menus;
    }

    /** The mobile number that the network put in the request's header, or null when there is none. */
    public void getMsisdnFromHeader(AppManagerCallback<String> callback) {
        // Unlike the other calls, the caller's callback goes straight to the adapter, so nothing
        // is stored.
        sdk.getRestAdapter().get("app/msisdn", null, String.class, callback);
    }
}
