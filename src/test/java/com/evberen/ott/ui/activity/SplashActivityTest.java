/*
 * Tests what SplashActivity does at launch against the test backend. It checks where
 * StartApp.nextActivity routes a stored session, that a changed device time zone is written to the
 * user's record, and that a country AppApi.setCountry marks as not allowed stops at the geo view.
 * It also checks that no network shows the error text. route builds and sets up a new splash on
 * each call, so one test can route several sessions in turn.
 */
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

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.PreferenceUtils;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.AppApi;

public class SplashActivityTest extends BackendTest {

    /**
     * Clears the country AppApi reports after every test, so the geo test's country never carries
     * into later tests.
     */
    @After
    public void anyCountry() {
        AppApi.setCountry(null);
    }

    private Intent route() throws InterruptedException {
        return StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void routesASignedInUserByGradeThenPlanElseHome() throws Exception {
        // A grade of one space counts as missing and routes to PROFILE. A grade with no package
        // routes to PACKAGE, and a grade with a package routes to MainActivity.
        AppTests.storedSession(backend, String.format(AppTests.USER, " ", ""));
        assertEquals(ScreenType.PROFILE, route().getSerializableExtra(Constants.SCREEN_TYPE_TARGET));

        AppTests.storedSession(backend, String.format(AppTests.USER, "5", ""));
        assertEquals(ScreenType.PACKAGE, route().getSerializableExtra(Constants.SCREEN_TYPE_TARGET));

        AppTests.storedSession(backend, String.format(AppTests.USER, "5", "{\"id\":1,\"name\":\"Basic\"}"));
        assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void aChangedDeviceTimeZoneIsSentAsTheUsersPreference() throws Exception {
        AppTests.storedSession(backend, "{\"userId\":1,\"status\":1,\"attributes\":{\"grade\":\"5\"},\"packages\":[{\"id\":1}]}");
        // The stored zone differs from the device zone set next, so the splash sees a change and
        // must send the new zone.
        PreferenceUtils.instance(RuntimeEnvironment.getApplication()).setStringPreference("pref_key_time_zone_id", "Pacific/Kiritimati");
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // TimeZone.setDefault changes the zone for the whole JVM, so finally restores it even if
        // routing throws.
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
        // The geo layout becomes visible only once the country answer arrives, hence the wait.
        AppTests.until(() -> splash.findViewById(R.id.gio_layout).getVisibility() == View.VISIBLE);
        // Sleeping and then draining the main looper gives any delayed navigation time to start
        // before asserting that none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheErrorTextShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash's connectivity check fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.error_checkinternet), ((TextView) splash.findViewById(R.id.error_text_view)).getText().toString());
    }
}
