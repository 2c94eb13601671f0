package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evberen.ottsdk.rest.network.RestAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theSampleInitsTheSdkAndLogsTheNumberFromTheHeader() throws Exception {
        BackendServer backend = new BackendServer(0).start();
        RestAdapter.BASE_URL = backend.getBaseUrl();
        OttSDK.sInstance = null;
        // as when the mobile network put the subscriber's number in the request's header
        backend.route("app/msisdn", call -> "254700000001");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            for (int i = 0; i < 500 && ShadowLog.getLogsForTag("mobilenumber").isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(backend.sessions.containsKey(OttSDK.getInstance().getPreferenceManager().getSessionId()));
            assertEquals("on success : 254700000001", ShadowLog.getLogsForTag("mobilenumber").get(0).msg);
        } finally {
            backend.stop();
        }
    }
}
