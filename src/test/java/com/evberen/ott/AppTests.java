/*
 * Static helpers for the app tests. startBackend starts BackendServer and points
 * RestAdapter.BASE_URL at it. call and Answer run SDK calls synchronously by idling Robolectric's
 * paused main looper until the SDK's callback arrives. signedIn and storedSession give two ways to
 * have a user signed in: through the SDK's own sign-up, or by seeding the backend's maps and the
 * app's preferences before the app starts.
 */
package com.evberen.ott;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** What the app's tests share: the in-process backend, a signed-in SDK, and waiting on the main looper. */
public final class AppTests {

    /** User 1, with the grade and the packages (JSON objects) filled in. */
    public static final String USER = "{\"userId\":1,\"email\":\"asha@example.com\",\"status\":1,\"attributes\":{\"grade\":\"%s\"},\"packages\":[%s]}";

    private AppTests() {
    }

    /** Starts the stand-in backend on a free port and points the SDK at it. */
    public static BackendServer startBackend() throws Exception {
        // Port 0 lets the system choose a free port, and getBaseUrl then reports the port actually
        // bound.
        BackendServer backend = new BackendServer(0).start();
        // BASE_URL is static, so this redirects every RestAdapter from now on. It has to happen
        // before the SDK sends its first request.
        RestAdapter.BASE_URL = backend.getBaseUrl();
        return backend;
    }

    /** Runs the main looper in 100 ms steps (giving the HTTP threads time) until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the wall clock, while idleFor only advances Robolectric's clock. The
        // 10 ms real sleep is what gives the HTTP threads time, so the loop makes up to about
        // 2,000 passes.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that is still false after 20,000 ms
        // fails the test.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** What an SDK call answered: its data, or its error. */
    public static class Answer<T> implements OttSDK.OttSDKCallback<T>, UserManager.UserCallback<T>, PaymentManager.PaymentCallback<T>,
            AppManager.AppManagerCallback<T>, MediaCatalogManager.MediaCatalogCallback<T> {
        /**
         * Callbacks posted to the main looper run on the test thread while until idles it, so
         * these plain fields are read on the thread that wrote them.
         */
        public T data;
        public Error error;
        private boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(Error error) {
            this.error = error;
            done = true;
        }

        /**
         * Progress updates are ignored. Only the final success or failure ends the wait.
         */
        @Override
        public void onProgressChanged(double progress) {
        }
    }

    /** Sends the request with a new Answer and waits until that is answered. */
    public static <T> Answer<T> call(Consumer<Answer<T>> request) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        // The request must pass the Answer to an SDK call that eventually calls back. Otherwise
        // until fails at its deadline.
        request.accept(answer);
        until(() -> answer.done);
        return answer;
    }

    /** Inits the SDK as the splash does, then signs up (and so signs in) a user with this mobile number. */
    public static void signedIn(String mobile, String password) throws InterruptedException {
        call((Answer<String> a) -> OttSDK.init(RuntimeEnvironment.getApplication(), Device.ANDROIDTV, TenantBuildType.EDUCATIONAL_LIVE, a));
        // The other sign-up arguments are empty strings, null and true. The answer is not checked
        // here, so a failed sign-up only shows in later steps.
        call((Answer<User> a) -> OttSDK.getInstance().getUserManager().registerUserV2("", mobile, password, "", null, true, a));
    }

    /** Signs this user (id 1) in on a backend session that the SDK has stored, as an earlier run would. */
    public static void storedSession(BackendServer backend, String user) {
        // Stored under id "1" to match the userId in USER. The session key below has to be the
        // same string that is written to preferences.
        backend.users.put("1", JsonParser.parseString(user).getAsJsonObject());
        backend.sessions.put("session-1", "1");
        // Written through a fresh PreferenceManager before the app starts, so the app's init finds
        // a session and a user already stored.
        PreferenceManager preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
        preferences.setSessionId("session-1");
        preferences.setLoggedInUser(user);
    }
}
