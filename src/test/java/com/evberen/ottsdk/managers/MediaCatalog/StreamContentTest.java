package com.evberen.ottsdk.managers.MediaCatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK alone, without the app
public class StreamContentTest {

    private BackendServer backend;
    private OttSDK sdk;

    /** What a call answered: its data, or its error. */
    private static class Answer<T> implements MediaCatalogManager.MediaCatalogCallback<T>, UserManager.UserCallback<T> {
        T data;
        Error error;
        boolean done;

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
    }

    private interface Request<T> {
        void send(Answer<T> answer);
    }

    private <T> Answer<T> call(Request<T> request) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        request.send(answer);
        for (int i = 0; i < 500 && !answer.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", answer.done);
        return answer;
    }

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        RestAdapter.BASE_URL = backend.getBaseUrl();
        call((Answer<String> answer) -> OttSDK.init(RuntimeEnvironment.getApplication(), Device.ANDROIDTV, TenantBuildType.EDUCATIONAL_LIVE,
                new OttSDK.OttSDKCallback<String>() {
                    public void onSuccess(String data) { answer.onSuccess(data); }
                    public void onFailure(Error error) { answer.onFailure(error); }
                    public void onProgressChanged(double progress) { }
                }));
        sdk = OttSDK.getInstance();
        call((Answer<User> a) -> sdk.getUserManager().registerUserV2("", "919876543210", "secret1", "", null, true, a));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void freeItemPlaysAndPaidItemNeedsAnActivePackage() throws Exception {
        StreamResponse free = call((Answer<StreamResponse> a) -> sdk.getMediaManager().getStreamContent("channel/1", null, null, null, a)).data;
        assertTrue(free.getStreams().get(0).getUrl().endsWith("channel/1/index.m3u8"));
        assertEquals("live", free.getAnalyticsInfo().getContentType());
        assertNotNull(free.getSessionInfo().getStreamPollKey());

        Answer<StreamResponse> refused = call((Answer<StreamResponse> a) -> sdk.getMediaManager().getStreamContent("movie/desert-run", null, null, null, a));
        assertEquals(-4401, (int) refused.error.getCode());

        // A test's own call: the user's package becomes active (as a paid order would make it).
        JsonObject pack = new JsonObject();
        pack.addProperty("packageType", "regular");
        pack.addProperty("expiryDate", System.currentTimeMillis() + 86400000L);
        JsonArray packages = new JsonArray();
        packages.add(pack);
        backend.users.values().iterator().next().add("packages", packages);
        StreamResponse paid = call((Answer<StreamResponse> a) -> sdk.getMediaManager().getStreamContent("movie/desert-run", null, null, null, a)).data;
        assertEquals("movie", paid.getAnalyticsInfo().getDataType());
        assertEquals("regular", paid.getAnalyticsInfo().getPackageType());

        assertEquals(404, (int) call((Answer<StreamResponse> a) -> sdk.getMediaManager().getStreamContent("movie/none", null, null, null, a)).error.getCode());
    }
}
