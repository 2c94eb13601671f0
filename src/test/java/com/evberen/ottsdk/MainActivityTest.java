/*
 * Starts the SDK's sample MainActivity with no SDK instance and serves a fixed value from the
 * app/msisdn route. It then checks that init opened a session the backend knows and that the
 * number was logged under the "mobilenumber" tag.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends BackendTest {

    @Test
    public void theSampleInitsTheSdkAndLogsTheNumberFromTheHeader() throws Exception {
        // Clearing the singleton makes the activity run a full init.
        OttSDK.sInstance = null;
        // as when the mobile network put the subscriber's number in the request's header
        backend.route("app/msisdn", call -> "254700000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The number arrives after asynchronous calls, so the test polls the log until the first
        // entry under the tag appears.
        AppTests.until(() -> !ShadowLog.getLogsForTag("mobilenumber").isEmpty());
        assertTrue(backend.sessions.containsKey(OttSDK.getInstance().getPreferenceManager().getSessionId()));
        assertEquals("on success : 254700000001", ShadowLog.getLogsForTag("mobilenumber").get(0).msg);
    }
}
