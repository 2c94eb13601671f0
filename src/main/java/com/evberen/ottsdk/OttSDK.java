/*
 * Builds the SDK's shared state and opens a backend session. The constructor sets up the
 * preference store, a RestAdapter that reads the session id from that store when needed, and the
 * managers, each given this instance. init either reuses a stored session or creates a new one,
 * then publishes the instance through sInstance and loads the configuration. If the backend
 * rejects a stored session as expired, one new session is opened and the configuration is loaded
 * again. Progress is reported as 50 before the configuration request and 100 after it.
 */
package com.evberen.ottsdk;

import android.content.Context;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManagerImpl;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the SDK: init opens a session with the backend and loads the configuration;
 * the managers reach the backend through one RestAdapter.
 */
public class OttSDK {

    /**
     * Null until loadConfiguration or getNewInstance sets it; a later init or getNewInstance
     * replaces it.
     */
    public static OttSDK sInstance;
    /** The backend's code for a session it no longer knows. */
    private static final int SESSION_EXPIRED = -17;

    private final Context context;
    private final Device device;
    private final PreferenceManager preferenceManager;
    private final RestAdapter restAdapter;
    private final AppManager appManager;
    private final UserManager userManager;
    private final PaymentManager paymentManager;
    private final MediaCatalogManager mediaManager;

    public interface OttSDKCallback<T> {
        void onSuccess(T data);
        void onFailure(Error error);
        void onProgressChanged(double progress);
    }

    private OttSDK(Context context, Device device) {
        // Only the application context is kept, so an activity passed in is not held.
        this.context = context.getApplicationContext();
        this.device = device;
        preferenceManager = new PreferenceManager(this.context);
        preferenceManager.setYuppDeviceId(device.getValue());
        // The adapter gets a method reference, not the id itself, so a session that
        // generateNewSession stores later is used by every following request.
        restAdapter = new RestAdapter(this.context, preferenceManager::getSessionId);
        appManager = new AppManager(this);
        userManager = new UserManager(this);
        paymentManager = new PaymentManager(this);
        mediaManager = new MediaCatalogManagerImpl(this);
    }

    /**
     * Opens a session for this device and tenant (or goes on with the one stored by an earlier
     * init while the backend still knows it), then loads the configuration.
     */
    public static void init(Context context, Device device, TenantBuildType tenantBuildType, OttSDKCallback<String> callback) {
        OttSDK sdk = new OttSDK(context, device);
        // The tenant is stored before any session request, because generateNewSession reads it
        // from the store.
        sdk.preferenceManager.setTenantCode(tenantBuildType.getValue());
        String storedSession = sdk.preferenceManager.getSessionId();
        // Any stored id is tried first, even one the backend has dropped; expiry only shows when
        // the configuration call fails.
        if (storedSession != null) {
            loadConfiguration(sdk, storedSession, true, callback);
        } else {
            openSession(sdk, callback);
        }
    }

    private static void openSession(OttSDK sdk, OttSDKCallback<String> callback) {
        sdk.generateNewSession(new OttSDKCallback<String>() {
            @Override
            public void onSuccess(String sessionId) {
                // storedSession is false here, so a new session whose configuration load fails is
                // reported rather than retried, which limits the retry to one.
                loadConfiguration(sdk, sessionId, false, callback);
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }

            @Override
            public void onProgressChanged(double progress) {
            }
        });
    }

    private static void loadConfiguration(OttSDK sdk, String sessionId, boolean storedSession, OttSDKCallback<String> callback) {
        // Published before the configuration call, so getInstance returns this instance while the
        // configuration loads.
        sInstance = sdk;
        callback.onProgressChanged(50);
        sdk.appManager.fetchConfigurations(new AppManager.AppManagerCallback<Object>() {
            @Override
            public void onSuccess(Object configuration) {
                callback.onProgressChanged(100);
                callback.onSuccess(sessionId);
            }

            @Override
            public void onFailure(Error error) {
                // Only an expired stored session is retried, and the error code must be present
                // and equal SESSION_EXPIRED. Any other failure, or any failure on a new session,
                // goes to the caller.
                if (storedSession && error.getCode() != null && error.getCode() == SESSION_EXPIRED) {
                    openSession(sdk, callback);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }

    public static OttSDK getInstance() {
        return sInstance;
    }

    /**
     * A new instance on the session stored by an earlier init, or null when none is stored.
     */
    public static OttSDK getNewInstance(Context context, Device device) {
        OttSDK sdk = new OttSDK(context, device);
        // With no stored session, sInstance is left as it was and null is returned.
        if (sdk.preferenceManager.getSessionId() == null) {
            return null;
        }
        sInstance = sdk;
        return sdk;
    }

    public static void setLogEnabled(boolean enabled) {
        OttLog.enabled = enabled;
    }

    /** Asks the backend for a new session for this device and stores it. */
    public void generateNewSession(OttSDKCallback callback) {
        // The tenant is read from the store, so init sets it before this runs.
        Map<String, String> body = new HashMap<>();
        body.put("device", device.getValue());
        body.put("tenant", preferenceManager.getTenantCode());
        restAdapter.post("app/session", body, SessionInfo.class, new RestAdapter.RestCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo session) {
                String sessionId = session.getSessionId();
                // Stored before the callback, so the RestAdapter's session supplier already
                // returns the new id when the caller continues.
                preferenceManager.setSessionId(sessionId);
                preferenceManager.setSessionInfo(session);
                callback.onSuccess(sessionId);
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public RestAdapter getRestAdapter() {
        return restAdapter;
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public AppManager getApplicationManager() {
        return appManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public MediaCatalogManager getMediaManager() {
        return mediaManager;
    }
}
