package com.evberen.ott.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.AppApi;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0).start();
        RestAdapter.BASE_URL = backend.getBaseUrl();
    }

    @After
    public void stopBackend() {
        AppApi.setCountry(null);
        backend.stop();
    }

    /** Signs this user in on a backend session that the SDK has stored, as an earlier run would. */
    private void signedIn(String user) {
        JsonObject json = JsonParser.parseString(user).getAsJsonObject();
        backend.users.put("1", json);
        backend.sessions.put("session-1", "1");
        PreferenceManager preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
        preferences.setSessionId("session-1");
        preferences.setLoggedInUser(user);
    }

    private Intent route() throws InterruptedException {
        return StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void routesASignedInUserByGradeThenPlanElseHome() throws Exception {
        String user = "{\"userId\":1,\"email\":\"asha@example.com\",\"status\":1,\"attributes\":{\"grade\":\"%s\"},\"packages\":[%s]}";
        signedIn(String.format(user, " ", ""));
        assertEquals(ScreenType.PROFILE, route().getSerializableExtra(Constants.SCREEN_TYPE_TARGET));

        signedIn(String.format(user, "5", ""));
        assertEquals(ScreenType.PACKAGE, route().getSerializableExtra(Constants.SCREEN_TYPE_TARGET));

        signedIn(String.format(user, "5", "{\"id\":1,\"name\":\"Basic\"}"));
        assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void aChangedDeviceTimeZoneIsSentAsTheUsersPreference() throws Exception {
        signedIn("{\"userId\":1,\"status\":1,\"attributes\":{\"grade\":\"5\"},\"packages\":[{\"id\":1}]}");
        PreferenceUtils.instance(RuntimeEnvironment.getApplication()).setStringPreference("pref_key_time_zone_id", "Pacific/Kiritimati");
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            route();
        } finally {
            TimeZone.setDefault(deviceZone);
        }
        assertEquals("Asia/Kolkata", backend.users.get("1").getAsJsonObject("attributes").get("timezone").getAsString());
    }

    @Test
    public void aCallerOutsideTheAllowedCountriesSeesTheGeoViewAndGoesNoFurther() throws Exception {
        AppApi.setCountry("DE");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 300 && splash.findViewById(R.id.gio_layout).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, splash.findViewById(R.id.gio_layout).getVisibility());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheErrorTextShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.error_checkinternet), ((TextView) splash.findViewById(R.id.error_text_view)).getText().toString());
    }
}
