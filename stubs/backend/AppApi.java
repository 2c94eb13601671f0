/*
 * Part of the backend stand-in (see BackendServer): the app endpoints — configuration, the
 * caller's location, the countries list, the main menu and the number from the request header.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AppApi {

    /** The header in which the mobile network puts the subscriber's number. */
    static final String MSISDN_HEADER = "x-msisdn";

    /**
     * The country the backend places callers in: the setting "backend.country" (a code from
     * data/countries.json), by default the one in data/location.json; a test may change it with
     * setCountry.
     */
    private static volatile String country = System.getProperty("backend.country");

    static void register(BackendServer server) {
        server.route("app/configuration", call -> BackendServer.data("configuration.json"));
        server.route("app/location", call -> location(call));
        server.route("app/countries", call -> BackendServer.data("countries.json"));
        server.route("app/menus", call -> BackendServer.data("menus.json"));
        server.route("app/msisdn", call -> call.headers.getFirst(MSISDN_HEADER));
    }

    /** Test hook: place every caller in the country with this code (null: back to the default). */
    public static void setCountry(String countryCode) {
        country = countryCode;
    }

    static String countryCode() {
        return country != null ? country : BackendServer.data("location.json").getAsJsonObject().get("countryCode").getAsString();
    }

    private static JsonObject location(BackendServer.Call call) {
        JsonObject ipInfo = BackendServer.data("location.json").getAsJsonObject();
        if (country != null) {
            ipInfo.addProperty("countryCode", country);
            ipInfo.addProperty("country", country);
            for (JsonElement each : BackendServer.data("countries.json").getAsJsonArray()) {
                if (each.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(country)) {
                    ipInfo.add("country", each.getAsJsonObject().get("name"));
                }
            }
        }
        JsonObject location = new JsonObject();
        location.add("ipInfo", ipInfo);
        return location;
    }
}
