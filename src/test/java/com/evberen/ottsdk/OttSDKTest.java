/*
 * Tests OttSDK.init against the test backend with only the plain Application. The first run opens
 * a session and stores it together with the session info and the app configuration. A second run
 * reuses that session, and a run after the backend forgets it opens a new one. A separate case
 * checks the failure message when the backend is down.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ott.AppTests;
import com.evberen.ott.AppTests.Answer;
import com.evberen.ott.BackendTest;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(application = Application.class)
public class OttSDKTest extends BackendTest {

    @Before
    public void noSdk() {
        // Clearing the instance before each test makes init build a fresh SDK rather than return
        // an earlier one.
        OttSDK.sInstance = null;
    }

    /** Runs init and waits for its answer: the session id, or "failed: " and the message. */
    private String init() throws InterruptedException {
        Answer<String> answer = AppTests.call(a -> OttSDK.init(RuntimeEnvironment.getApplication(), Device.ANDROIDTV, TenantBuildType.EDUCATIONAL_LIVE, a));
        // Folding the error into the returned string lets each test compare either outcome with
        // one assertEquals.
        return answer.error == null ? answer.data : "failed: " + answer.error.getMessage();
    }

    @Test
    public void initOpensASessionAndStoresTheConfigurationThenReusesTheSessionWhileTheBackendKnowsIt() throws Exception {
        String session = init();
        assertTrue(backend.sessions.containsKey(session));
        OttSDK sdk = OttSDK.getInstance();
        assertEquals(session, sdk.getPreferenceManager().getSessionId());
        assertEquals("IN", sdk.getPreferenceManager().getSessionInfo().getCountryCode());
        assertEquals("10", sdk.getApplicationManager().getAppConfigurations().getPageRowCount());

        // The stored session is reused while the backend still knows it.
        assertEquals(session, init());
        // Once the backend forgets the stored id, init has to open a new session.
        backend.sessions.remove(session);
        String newSession = init();
        assertNotEquals(session, newSession);
        assertTrue(backend.sessions.containsKey(newSession));
    }

    @Test
    public void initReportsTheFailureWhenTheBackendIsDown() throws Exception {
        // With the backend stopped, init fails with this message rather than returning a session.
        backend.stop();
        assertEquals("failed: Unable to reach the server", init());
    }
}
