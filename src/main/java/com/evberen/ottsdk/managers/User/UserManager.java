/*
 * Wraps the account endpoints (sign-in, sign-up with or without OTP or payment, OTP handling,
 * password and profile changes, favourites and stream sessions) as calls on the SDK's RestAdapter.
 * Calls that return a User go through postUser or getUserInfo, which hand store to
 * RestAdapter.then together with the caller's callback. store writes the user to the
 * PreferenceManager only when its status is 1. Calls that change the signed-in user go through
 * postAndRefresh, which fetches the user again before telling the caller. logout writes "" as the
 * stored user, which the PreferenceManager reads as nobody signed in.
 */
package com.evberen.ottsdk.managers.User;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.UserProfileForm;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User calls of the SDK; each goes to the backend through the SDK's RestAdapter. A call that
 * signs a user in (or refreshes the user) stores the user in the PreferenceManager.
 */
public class UserManager {

    private final OttSDK sdk;

    /** The user calls' result: onSuccess(T) or onFailure(Error). */
    public interface UserCallback<T> extends RestAdapter.RestCallback<T> {
    }

    public UserManager(OttSDK sdk) {
        this.sdk = sdk;
    }

    /** Signs in with a mobile number (with its ISD code) or an email, and a password. */
    public void login(String mobileOrEmail, String password, UserCallback<User> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("login", mobileOrEmail);
        body.put("password", password);
        // postUser stores the answer only when its status is 1; answers with other statuses reach
        // the caller without being stored.
        postUser("user/login", body, callback);
    }

    public void loginWithOTP(String mobile, int otp, UserCallback<User> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        // The OTP goes into an Object map as an Integer, so it is sent as a number, not as text.
        body.put("otp", otp);
        postUser("user/login/otp", body, callback);
    }

    public void logout(UserCallback<String> callback) {
        // An empty body is still sent. The stored user is replaced by "" through RestAdapter.then,
        // the same helper that stores users after sign-in.
        sdk.getRestAdapter().post("user/logout", new HashMap<>(), String.class, RestAdapter.then(message -> sdk.getPreferenceManager().setLoggedInUser(""), callback));
    }

    /** Sends an OTP of the given type (an OTPType value) to a mobile number or an email. */
    public void generateOTP(String mobileOrEmail, String type, UserCallback<OTP> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("target", mobileOrEmail);
        body.put("type", type);
        sdk.getRestAdapter().post("user/otp/generate", body, OTP.class, callback);
    }

    public void resendOTP(long referenceId, UserCallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("referenceId", referenceId);
        sdk.getRestAdapter().post("user/otp/resend", body, String.class, callback);
    }

    /** Checks an OTP; with expire false it stays valid for the call that follows (a new password). */
    public void verifyOTP(String mobileOrEmail, int otp, boolean expire, UserCallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("target", mobileOrEmail);
        body.put("otp", otp);
        // expire goes out as a boolean.
        body.put("expire", expire);
        sdk.getRestAdapter().post("user/otp/verify", body, String.class, callback);
    }

    /** Verifies the signed-in user's mobile number (or the new number the OTP was sent to). */
    public void verifyMobileOTP(String mobile, int otp, UserCallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("otp", otp);
        // postAndRefresh fetches the user again, so when that fetch succeeds the stored user
        // already shows the verified number when the caller's onSuccess runs.
        postAndRefresh("user/verify/mobile", body, callback);
    }

    public void verifyEmailOTP(String email, int otp, UserCallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("otp", otp);
        postAndRefresh("user/verify/email", body, callback);
    }

    /** Completes a sign-up (the reference id of error -40) with the OTP sent to its number. */
    public void registerUserWithOtp(int referenceId, int otp, UserCallback<User> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("referenceId", referenceId);
        body.put("otp", otp);
        postUser("user/signup/otp", body, callback);
    }

    /**
     * Signs up; unless skipOtp, the backend answers -40 with the reference id (and number) that
     * registerUserWithOtp completes.
     */
    public void registerUserV2(String email, String mobile, String password, String name, Map<String, String> attributes,
                               boolean skipOtp, UserCallback<User> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("mobile", mobile);
        body.put("password", password);
        body.put("name", name);
        // attributes is nested as an object inside the body.
        body.put("attributes", attributes);
        body.put("skipOtp", skipOtp);
        postUser("user/signup", body, callback);
    }

    /** Sets a new password with the OTP sent for OTPType "update_password". */
    public void updatePassword(String mobileOrEmail, int otp, String password, UserCallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("target", mobileOrEmail);
        body.put("otp", otp);
        body.put("password", password);
        sdk.getRestAdapter().post("user/password/update", body, String.class, callback);
    }

    public void getUserInfo(UserCallback<User> callback) {
        // Every caller, refreshUser included, goes through store, which keeps the stored user in
        // step with the backend whenever the status is 1.
        sdk.getRestAdapter().get("user/info", null, User.class, RestAdapter.then(this::store, callback));
    }

    /** The fields of a profile form step; value is the choice that led to it, or null. */
    public void getUserProfileForm(String formCode, String value, UserCallback<List<UserProfileForm>> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("form", formCode);
        // value may be null for the first step; it stays in the query map as a null entry.
        query.put("value", value);
        sdk.getRestAdapter().get("user/profile/form", query, new TypeToken<List<UserProfileForm>>() {
        }.getType(), callback);
    }

    public void updateUserPreference(String key, String value, UserCallback<String> callback) {
        JsonObject body = new JsonObject();
        // Builds {key: value}, e.g. ("lang", "en") gives {"lang":"en"}; a null value becomes a
        // JSON null.
        body.addProperty(key, value);
        postAndRefresh("user/preference", body, callback);
    }

    public void updateUserPreference(JSONObject preferences, UserCallback<String> callback) {
        // Sends the JSONObject's text as a Gson tree; a null preferences throws
        // NullPointerException.
        postAndRefresh("user/preference", JsonParser.parseString(preferences.toString()), callback);
    }

    /** Signs up with an app-store payment; a new account answers -40 with the reference id. */
    public void signupWithPayment(String email, String password, UserCallback<User> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        postUser("user/signup/payment", body, callback);
    }

    public void signupWithPaymentComplete(int referenceId, JSONObject payment, UserCallback<SignUPWithPaymentResponse> callback) {
        JsonObject body = JsonParser.parseString(payment.toString()).getAsJsonObject();
        // The payment object's fields form the body, and referenceId is added to them, replacing
        // any referenceId it already has. For example, 7 and {"receipt":"r"} give
        // {"receipt":"r","referenceId":7}.
        body.addProperty("referenceId", referenceId);
        // Only the answer's login response is passed to store, which ignores it when it is null or
        // its status is not 1.
        sdk.getRestAdapter().post("user/signup/payment/complete", body, SignUPWithPaymentResponse.class,
                RestAdapter.then(response -> store(response.getLoginResponse()), callback));
    }

    public void addUserFavourite(String path, UserCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("path", path);
        sdk.getRestAdapter().post("user/favourite/add", body, String.class, callback);
    }

    public void removeUserFavourite(String path, UserCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("path", path);
        sdk.getRestAdapter().post("user/favourite/remove", body, String.class, callback);
    }

    /** The user's streams on other screens than the one with this poll key. */
    public void getActiveStreamSessions(String streamPollKey, UserCallback<List<ActiveStreamSessions>> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("pollKey", streamPollKey);
        sdk.getRestAdapter().get("user/stream/sessions", query, new TypeToken<List<ActiveStreamSessions>>() {
        }.getType(), callback);
    }

    public void removedStreamActiveSession(String streamPollKey, UserCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("pollKey", streamPollKey);
        sdk.getRestAdapter().post("user/stream/end", body, String.class, callback);
    }

    public void doStreamPoll(String streamPollKey, UserCallback<String> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("pollKey", streamPollKey);
        sdk.getRestAdapter().post("user/stream/poll", body, String.class, callback);
    }

    private void postUser(String path, Object body, UserCallback<User> callback) {
        // Every user-returning POST funnels through here, so store is applied the same way for all
        // of them.
        sdk.getRestAdapter().post(path, body, User.class, RestAdapter.then(this::store, callback));
    }

    /** A change to the signed-in user: on success the stored user is fetched again. */
    private void postAndRefresh(String path, Object body, UserCallback<String> callback) {
        // The caller is told only after the user has been fetched again. A failed change skips the
        // refresh and reports the error directly.
        sdk.getRestAdapter().post(path, body, String.class, new RestAdapter.RestCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // The original success message is passed on; nothing from the refresh reaches the
                // caller.
                refreshUser(() -> callback.onSuccess(message));
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Runs then whether the refresh succeeds or fails, so a failed refresh never turns a
     * successful change into a failure, though the stored user may then be out of date.
     */
    private void refreshUser(Runnable then) {
        getUserInfo(new UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                then.run();
            }

            @Override
            public void onFailure(Error error) {
                then.run();
            }
        });
    }

    /** Stores a signed-in user (status 1). */
    private void store(User user) {
        // The null check comes first because comparing a null status with 1 would throw on
        // unboxing; users with any other status are not stored.
        if (user != null && user.getStatus() != null && user.getStatus() == 1) {
            // Serialised with the RestAdapter's Gson; PreferenceManager.getLoggedUser reads it
            // back with its own Gson instance.
            sdk.getPreferenceManager().setLoggedInUser(sdk.getRestAdapter().getGson().toJson(user));
        }
    }
}
