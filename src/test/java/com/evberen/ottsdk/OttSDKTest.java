package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.rest.network.RestAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OttSDKTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0).start();
        RestAdapter.BASE_URL = backend.getBaseUrl();
        OttSDK.sInstance = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs init and waits for its answer: the session id, or "failed: " and the message. */
    private String init() throws InterruptedException {
        String[] result = new String[1];
        OttSDK.init(RuntimeEnvironment.getApplication(), Device.ANDROIDTV, TenantBuildType.EDUCATIONAL_LIVE,
                new OttSDK.OttSDKCallback<String>() {
                    @Override
                    public void onSuccess(String sessionId) {
                        result[0] = sessionId;
                    }

                    @Override
                    public void onFailure(Error error) {
                        result[0] = "failed: " + error.getMessage();
                    }

                    @Override
                    public void onProgressChanged(double progress) {
                    }
                });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void initOpensASessionAndStoresTheConfigurationThenReusesTheSessionWhileTheBackendKnowsIt() throws Exception {
        String session = init();
        assertTrue(backend.sessions.containsKey(session));
        OttSDK sdk = OttSDK.getInstance();
        assertEquals(session, sdk.getPreferenceManager().getSessionId());
        assertEquals("IN", sdk.getPreferenceManager().getSessionInfo().getCountryCode());
        assertEquals("10", sdk.getApplicationManager().getAppConfigurations().getPageRowCount());

        assertEquals(session, init());
        backend.sessions.remove(session);
        String newSession = init();
        assertNotEquals(session, newSession);
        assertTrue(backend.sessions.containsKey(newSession));
    }

    @Test
    public void initReportsTheFailureWhenTheBackendIsDown() throws Exception {
        backend.stop();
        assertEquals("failed: Unable to reach the server", init());
    }
}
