/*
 * Asks the SDK for stream details as a signed-in user. A free channel plays at once, and a paid
 * movie is refused until the backend user holds a package with a future expiry. An unknown item
 * fails with code 404. call is the static AppTests helper, which returns the Answer holding either
 * data or an error.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import static com.evberen.ott.AppTests.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ott.AppTests;
import com.evberen.ott.AppTests.Answer;
import com.evberen.ott.BackendTest;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(application = Application.class) // the SDK alone, without the app
public class StreamContentTest extends BackendTest {

    private OttSDK sdk;

    @Before
    public void setUp() throws Exception {
        // signedIn sets up the account and session before getInstance, so the SDK calls go out as
        // that user.
        AppTests.signedIn("919876543210", "secret1");
        sdk = OttSDK.getInstance();
    }

    @Test
    public void freeItemPlaysAndPaidItemNeedsAnActivePackage() throws Exception {
        StreamResponse free = call((Answer<StreamResponse> a) -> sdk.getMediaManager().getStreamContent("channel/1", null, null, null, a)).data;
        // The first stream's URL ends with the item's path and an index.m3u8 playlist.
        assertTrue(free.getStreams().get(0).getUrl().endsWith("channel/1/index.m3u8"));
        assertEquals("live", free.getAnalyticsInfo().getContentType());
        // The session info carries a poll key for the stream.
        assertNotNull(free.getSessionInfo().getStreamPollKey());

        Answer<StreamResponse> refused = call((Answer<StreamResponse> a) -> sdk.getMediaManager().getStreamContent("movie/desert-run", null, null, null, a));
        // With no package, the paid item answers with error code -4401 and no data.
        assertEquals(-4401, (int) refused.error.getCode());

        // A test's own call: the user's package becomes active (as a paid order would make it).
        JsonObject pack = new JsonObject();
        pack.addProperty("packageType", "regular");
        // The expiry is one day after now, so the package stays active during the test.
        pack.addProperty("expiryDate", System.currentTimeMillis() + 86400000L);
        JsonArray packages = new JsonArray();
        packages.add(pack);
        // Replacing the backend user's packages array is enough for the next request to see the
        // package.
        user().add("packages", packages);
        StreamResponse paid = call((Answer<StreamResponse> a) -> sdk.getMediaManager().getStreamContent("movie/desert-run", null, null, null, a)).data;
        assertEquals("movie", paid.getAnalyticsInfo().getDataType());
        // The analytics info reports the type of the package that granted access.
        assertEquals("regular", paid.getAnalyticsInfo().getPackageType());

        // An unknown item gives a positive 404 code, unlike the -404 that getPageContent gives for
        // an unknown page.
        assertEquals(404, (int) call((Answer<StreamResponse> a) -> sdk.getMediaManager().getStreamContent("movie/none", null, null, null, a)).error.getCode());
    }
}
