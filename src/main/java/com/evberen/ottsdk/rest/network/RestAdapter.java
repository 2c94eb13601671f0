/*
 * Sends HTTP calls to BASE_URL and reports the result to a RestCallback. get and post build a URL
 * and hand it to request, which adds the session header and the cache policy. execute then
 * enqueues the call, parses the envelope on OkHttp's thread and posts every outcome, data or
 * Error, to the main looper. The cache flag is static, so enableCache affects every adapter at
 * once.
 */
package com.evberen.ottsdk.rest.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evberen.ottsdk.constants.Constants;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.utils.OttLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP + JSON transport of the SDK. Every answer of the backend is an envelope
 * {"status": true, "response": ...} or {"status": false, "error": {"code", "message", "details"}};
 * callbacks run on the main thread.
 */
public class RestAdapter {

    /** The backend's base URL: the one setting, "ottsdk.baseUrl"; by default this machine. */
    public static String BASE_URL = System.getProperty("ottsdk.baseUrl", "http://localhost:8090/");
    /**
     * Name of the header that carries the provider's session id. request only adds it when the id
     * is non-null.
     */
    public static final String SESSION_HEADER = "session-id";
    /**
     * Content type of every post body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface RestCallback<T> {
        void onSuccess(T data);
        void onFailure(Error error);
    }

    /** A callback that first hands successful data to the step (to store it), then on to the callback. */
    public static <T> RestCallback<T> then(Consumer<T> step, RestCallback<? super T> callback) {
        // On success the step runs before the callback, so anything the step stores is already in
        // place when the callback reads it. If the step throws, callback.onSuccess is not reached.
        // Failures bypass the step entirely.
        return new RestCallback<T>() {
            @Override
            public void onSuccess(T data) {
                step.accept(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        };
    }

    /** Supplies the session id sent with each request. */
    public interface SessionProvider {
        String getSessionId();
    }

    private final Gson gson = new Gson();
    /**
     * Every callback is posted through this handler, so callers can touch the UI directly inside
     * onSuccess and onFailure.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final SessionProvider sessionProvider;
    /**
     * Static and read when each request is built, so a change applies to every adapter, and only
     * to requests built after it.
     */
    private static boolean cacheEnabled;

    public RestAdapter(Context context, SessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
        // The disk cache is 10 * 1024 * 1024 = 10,485,760 bytes, kept in an "ottsdk" directory
        // under the app's cache dir. It is only consulted while cacheEnabled is true.
        this.client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "ottsdk"), 10 * 1024 * 1024))
                .build();
    }

    public static void enableCache(boolean enable) {
        cacheEnabled = enable;
    }

    public Gson getGson() {
        return gson;
    }

    public <T> void get(String path, Map<String, String> params, Type type, RestCallback<T> callback) {
        HttpUrl.Builder url = HttpUrl.get(BASE_URL).newBuilder().addPathSegments(path);
        // A null map sends no query string. Entries whose value is null are skipped rather than
        // sent as empty parameters.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        execute(request(url.build()).get(), type, callback);
    }

    /** Posts the body (a map, JsonObject or model) as JSON. */
    public <T> void post(String path, Object body, Type type, RestCallback<T> callback) {
        HttpUrl url = HttpUrl.get(BASE_URL).newBuilder().addPathSegments(path).build();
        // A JsonElement is already JSON, so its toString is sent as it is. Maps and models go
        // through Gson, and a null body becomes the text null.
        String json = body instanceof JsonElement ? body.toString() : gson.toJson(body);
        execute(request(url).post(RequestBody.create(JSON, json)), type, callback);
    }

    private Request.Builder request(HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        // The session id is read again for every request, so a new id takes effect on the next
        // call. A null provider or a null id sends no header.
        String session = sessionProvider == null ? null : sessionProvider.getSessionId();
        if (session != null) {
            builder.header(SESSION_HEADER, session);
        }
        // With caching off, FORCE_NETWORK makes OkHttp skip any cached answer and always ask the
        // server.
        if (!cacheEnabled) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return builder;
    }

    private <T> void execute(Request.Builder request, Type type, RestCallback<T> callback) {
        // enqueue runs the call on OkHttp's dispatcher threads, so neither method below runs on
        // the main thread. Results only reach the callback through mainHandler.
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OttLog.error("RestAdapter", call.request().url() + " failed: " + e);
                fail(callback, new Error(Constants.API_REQUEST_FAILED, "Unable to reach the server"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // A missing body is read as empty text. It then fails to parse as an object
                    // below and is reported as an unexpected answer.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // An error while reading the body is reported like a connection failure, with
                    // the same log line and message.
                    onFailure(call, e);
                    return;
                }
                try {
                    // The HTTP status code is never checked. An error status that carries a valid
                    // envelope goes the same way as a success, and only the envelope's status
                    // field decides the outcome.
                    JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                    // A missing or false status counts as a failure. A status that getAsBoolean
                    // cannot read throws and lands in the catch below.
                    if (envelope.has("status") && envelope.get("status").getAsBoolean()) {
                        // Gson conversion happens here, on the worker thread, so the main thread
                        // only runs the callback. A missing response key gives null data.
                        T data = gson.fromJson(envelope.get(Constants.RESPONSE_OBJECT_RESPONSE), type);
                        mainHandler.post(() -> callback.onSuccess(data));
                    } else {
                        // A failed envelope that has no error object passes a null Error to
                        // onFailure.
                        fail(callback, gson.fromJson(envelope.get("error"), Error.class));
                    }
                } catch (RuntimeException e) {
                    // Any RuntimeException from parsing lands here: malformed JSON, a body that is
                    // not an object, or a response that does not fit type. It is logged with the
                    // raw body and reported as one generic error.
                    OttLog.error("RestAdapter", call.request().url() + " answered " + body);
                    fail(callback, new Error(Constants.API_REQUEST_FAILED, "Unexpected answer from the server"));
                }
            }
        });
    }

    /**
     * Posted rather than called directly, so failures also arrive on the main thread.
     */
    private <T> void fail(RestCallback<T> callback, Error error) {
        mainHandler.post(() -> callback.onFailure(error));
    }
}
