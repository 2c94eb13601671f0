/*
 * Part of the backend stand-in (see BackendServer): the stream endpoint. What plays is the
 * catalogue's playable cards (data/catalog.json) and guide programmes (on their channel), with
 * their content and pay type (F free; any other or none is paid); a stream's URL is made from its
 * path, and for on-demand content carries its length ("duration", ms), which is how the ExoPlayer
 * stand-in knows it; a guide programme that has ended is on demand too (catch-up). A paid item plays only for a user with an active package; every stream opens a session (UserApi.openStream)
 * that the player polls with the returned key.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StreamApi {

    /** The refusal when the user has no active package for a paid item. */
    static final int NO_PACKAGE = -4401;
    static final long POLL_INTERVAL_MS = 60000;
    /** The length of every on-demand item; live streams have none. */
    static final long VOD_DURATION_MS = 20 * 60 * 1000;

    private static JsonObject catalog;

    static void register(BackendServer server) {
        server.route("stream/content", call -> {
            JsonObject user = call.requireUser();
            String path = call.required("path");
            JsonElement card = path.startsWith("program/") ? programChannel(path) : catalog().getAsJsonObject("cards").get(path);
            JsonObject target = card == null ? null : card.getAsJsonObject().getAsJsonObject("target");
            if (target == null || !"player".equals(target.get("pageType").getAsString())) {
                throw new BackendServer.ApiError(404, "Content not found");
            }
            String type = path.startsWith("program/") ? "epg" : target.getAsJsonObject("pageAttributes").get("contentType").getAsString();
            long length = VOD_DURATION_MS;
            boolean live = "live".equals(type);
            if (path.startsWith("program/")) {
                // A programme that has ended plays as catch-up (on demand, its slot long).
                int id = Integer.parseInt(path.substring("program/".length()));
                long start = CatalogApi.programStart(catalog().getAsJsonObject("guide"), id);
                length = catalog().getAsJsonObject("guide").getAsJsonArray("slotMinutes").get(id % 100 - 1).getAsLong() * 60000;
                live = start + length > System.currentTimeMillis();
            }
            JsonObject pack = activePackage(user);
            if (!"F".equals(payType(card.getAsJsonObject())) && pack == null) {
                BackendServer.ApiError error = new BackendServer.ApiError(NO_PACKAGE, "Subscribe to watch");
                error.details = new JsonObject();
                error.details.addProperty("description", "This is part of a package. Choose a package to watch it.");
                throw error;
            }
            JsonObject stream = new JsonObject();
            stream.addProperty("url", server.getBaseUrl() + "media/" + path + "/index.m3u8"
                    + (live ? "" : "?duration=" + length));
            stream.addProperty("streamType", "hls");
            JsonArray streams = new JsonArray();
            streams.add(stream);

            JsonObject analytics = new JsonObject();
            analytics.addProperty("contentType", live ? "live" : "vod");
            analytics.addProperty("dataType", "live".equals(type) ? "channel" : type);
            analytics.addProperty("dataKey", path);
            analytics.addProperty("customData", "");
            analytics.addProperty("packageType", pack == null ? "" : pack.get("packageType").getAsString());

            JsonObject session = new JsonObject();
            session.addProperty("streamPollKey", UserApi.openStream(server, user, "TV"));
            session.addProperty("pollIntervalInMillis", POLL_INTERVAL_MS);

            JsonObject response = new JsonObject();
            response.add("streams", streams);
            response.add("analyticsInfo", analytics);
            response.add("sessionInfo", session);
            return response;
        });
    }

    /** The catalogue, read on first use. */
    private static synchronized JsonObject catalog() {
        if (catalog == null) {
            catalog = BackendServer.data("catalog.json").getAsJsonObject();
        }
        return catalog;
    }

    /**
     * A guide programme ("program/ID") plays on its channel's live stream: the channel is ID modulo
     * 100, counted in the live channels section. Null for no such channel.
     */
    private static JsonElement programChannel(String path) {
        JsonArray channels = catalog().getAsJsonObject("sections").getAsJsonObject("live_channels").getAsJsonArray("cards");
        try {
            int channel = Integer.parseInt(path.substring("program/".length())) % 100;
            return channel < 1 || channel > channels.size() ? null
                    : catalog().getAsJsonObject("cards").get(channels.get(channel - 1).getAsString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String payType(JsonObject card) {
        JsonObject metadata = card.getAsJsonObject("metadata");
        JsonObject payType = metadata == null ? null : metadata.getAsJsonObject("payType");
        return payType == null ? null : payType.get("value").getAsString();
    }

    /** The user's first package that has not expired, or null. */
    private static JsonObject activePackage(JsonObject user) {
        synchronized (user) {
            if (user.has("packages")) {
                for (JsonElement held : user.getAsJsonArray("packages")) {
                    if (held.getAsJsonObject().get("expiryDate").getAsLong() > System.currentTimeMillis()) {
                        return held.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
