package com.evberen.ott;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** What the app's tests share: the in-process backend, a signed-in SDK, and waiting on the main looper. */
public final class AppTests {

    private AppTests() {
    }

    /** Starts the stand-in backend on a free port and points the SDK at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer(0).start();
        RestAdapter.BASE_URL = backend.getBaseUrl();
        return backend;
    }

    /** Runs the main looper in 100 ms steps (giving the HTTP threads time) until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Inits the SDK as the splash does, then signs up (and so signs in) a user with this mobile number. */
    public static void signedIn(String mobile, String password) throws InterruptedException {
        boolean[] done = {false};
        OttSDK.init(RuntimeEnvironment.getApplication(), Device.ANDROIDTV, TenantBuildType.EDUCATIONAL_LIVE, new OttSDK.OttSDKCallback<String>() {
            public void onSuccess(String data) { done[0] = true; }
            public void onFailure(Error error) { done[0] = true; }
            public void onProgressChanged(double progress) { }
        });
        until(() -> done[0]);
        done[0] = false;
        OttSDK.getInstance().getUserManager().registerUserV2("", mobile, password, "", null, true, new UserManager.UserCallback<User>() {
            public void onSuccess(User data) { done[0] = true; }
            public void onFailure(Error error) { done[0] = true; }
        });
        until(() -> done[0]);
    }
}
