/*
 * Part of the backend stand-in (see BackendServer): the app endpoints — configuration (with its
 * terms and privacy pages), the caller's location, the countries list, the main menu and the
 * number from the request header.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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
        server.route("app/configuration", call -> configuration(server));
        server.files("pages", "text/html; charset=utf-8", AppApi::page);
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

    /** data/configuration.json, its terms and privacy pages (data/NAME.html) as addresses on this backend. */
    private static JsonElement configuration(BackendServer server) {
        JsonElement configuration = BackendServer.data("configuration.json");
        JsonObject configs = configuration.getAsJsonObject().getAsJsonObject("configs");
        for (String page : new String[]{"termsConditionsPageUrl", "privacyPolicyPageUrl"}) {
            configs.addProperty(page, server.getBaseUrl() + "pages/" + configs.get(page).getAsString());
        }
        return configuration;
    }

    private static byte[] page(String name) throws IOException {
        Path file = Paths.get(BackendServer.DATA_DIR, name + ".html");
        return Files.exists(file) ? Files.readAllBytes(file) : null;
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
