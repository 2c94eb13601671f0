/*
 * Part of the backend stand-in (see BackendServer): the catalog endpoints. Pages, sections, cards,
 * templates and forms come from data/catalog.json; the guide's programmes are laid out from its
 * "guide" entry in fixed slots, so any window asked (times relative to now) has programmes.
 * A signed-in user's favourites (paths) and recordings (programme ids) live on the user object.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class CatalogApi {

    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private final JsonObject catalog = BackendServer.data("catalog.json").getAsJsonObject();
    private final JsonObject cards = catalog.getAsJsonObject("cards");
    private final JsonObject sections = catalog.getAsJsonObject("sections");
    private final JsonObject pages = catalog.getAsJsonObject("pages");
    private final JsonObject guide = catalog.getAsJsonObject("guide");

    static void register(BackendServer server) {
        CatalogApi api = new CatalogApi();
        server.route("catalog/page", api::page);
        server.route("catalog/section", api::sectionPage);
        server.route("catalog/next", api::next);
        server.route("catalog/datetime", call -> dateTime(System.currentTimeMillis()));
        server.route("catalog/templates", call -> api.catalog.get("templates"));
        server.route("catalog/template", call -> api.template(call.required("code")));
        server.route("catalog/template/info", api::templateInfo);
        server.route("catalog/form", api::form);
        server.route("catalog/form/submit", api::submitForm);
        server.route("search/suggestions", api::suggestions);
        server.route("search/category", api::searchByCategory);
        server.route("search/results", call -> api.search(call.param("query")));
        server.route("epg/channels", call -> api.channels());
        server.route("epg/programs", api::programs);
        server.route("epg/guide", api::guide);
        server.route("epg/user", api::userPrograms);
        server.route("epg/record", call -> record(call, call.required("path"), true));
    }

    static String dateTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    // ---- pages and sections ----

    private Object page(BackendServer.Call call) throws BackendServer.ApiError {
        String path = call.required("path");
        JsonObject page = pages.getAsJsonObject(path);
        if (page == null && path.startsWith("list/") && sections.has(path.substring(5))) {
            // A section's view-all page: a list of that one section.
            page = new JsonObject();
            page.addProperty("pageType", "list");
            JsonArray only = new JsonArray();
            only.add(path.substring(5));
            page.add("sections", only);
        }
        JsonObject card = path.startsWith("program/") ? programCard(path) : cards.getAsJsonObject(path);
        if (page == null && card == null) {
            throw new BackendServer.ApiError(-404, "Page not found: " + path);
        }
        JsonObject answer = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("path", path);
        JsonObject attributes = new JsonObject();
        JsonArray data = new JsonArray();
        if (page != null) {
            info.addProperty("pageType", page.get("pageType").getAsString());
            if (page.has("contentType")) {
                attributes.addProperty("contentType", page.get("contentType").getAsString());
            }
            if (page.has("content")) {
                data.add(pane("content", "content", page.get("content")));
            }
            int withCards = catalog.get("pageSectionsWithCards").getAsInt();
            JsonArray codes = page.has("sections") ? page.getAsJsonArray("sections") : new JsonArray();
            for (int i = 0; i < codes.size(); i++) {
                String code = codes.get(i).getAsString();
                JsonObject section = new JsonObject();
                JsonObject sectionInfo = new JsonObject();
                sectionInfo.addProperty("code", code);
                sectionInfo.addProperty("name", sections.getAsJsonObject(code).get("name").getAsString());
                section.add("sectionInfo", sectionInfo);
                // Later sections come empty with hasMoreData; the app asks for them by code.
                section.add("sectionData", sectionData(code, 0, i < withCards ? catalog.get("pageCardCount").getAsInt() : 0));
                JsonObject controls = new JsonObject();
                JsonObject source = sections.getAsJsonObject(code);
                controls.addProperty("showViewAll", source.has("showViewAll") && source.get("showViewAll").getAsBoolean());
                controls.addProperty("viewAllTargetPath", "list/" + code);
                section.add("sectionControls", controls);
                data.add(pane("section", "section", section));
            }
            if (page.has("banners")) {
                answer.add("banners", page.get("banners"));
            }
            JsonObject tabsInfo = new JsonObject();
            tabsInfo.addProperty("showTabs", page.has("tabs"));
            tabsInfo.add("tabs", page.has("tabs") ? page.get("tabs") : new JsonArray());
            answer.add("tabsInfo", tabsInfo);
        } else {
            // A card's own page (player or details of one item): its attributes and title.
            JsonObject target = card.getAsJsonObject("target");
            info.addProperty("pageType", target.get("pageType").getAsString());
            JsonObject pageAttributes = target.getAsJsonObject("pageAttributes");
            attributes.add("contentType", pageAttributes.get("contentType"));
            attributes.addProperty("isLive", pageAttributes.has("isLive"));
            if (pageAttributes.has("programId")) {
                int id = pageAttributes.get("programId").getAsInt();
                long start = programStart(guide, id);
                long slot = slotLength(guide, id % 100);
                attributes.addProperty("startTime", String.valueOf(start));
                attributes.addProperty("endTime", String.valueOf(start + slot));
                attributes.addProperty("isLive", start <= System.currentTimeMillis() && System.currentTimeMillis() < start + slot);
                JsonObject user = call.user();
                attributes.addProperty("isRecorded", String.valueOf(holds(user, "recordings", new JsonPrimitive(id))));
                attributes.addProperty("isRecordingAllowed", "true");
                attributes.addProperty("recordingForm", "record");
            }
            JsonObject content = new JsonObject();
            content.add("title", card.getAsJsonObject("display").get("title"));
            content.add("dataRows", new JsonArray());
            data.add(pane("content", "content", content));
            // The first section holding the card (the channels for a programme) is the page's
            // recommendations row.
            String holder = path.startsWith("program/") ? "live_channels" : null;
            for (Map.Entry<String, JsonElement> entry : sections.entrySet()) {
                if (holder == null && entry.getValue().getAsJsonObject().getAsJsonArray("cards").contains(new JsonPrimitive(path))) {
                    holder = entry.getKey();
                }
            }
            if (holder != null) {
                JsonObject section = new JsonObject();
                JsonObject sectionInfo = new JsonObject();
                sectionInfo.addProperty("code", holder);
                sectionInfo.add("name", sections.getAsJsonObject(holder).get("name"));
                section.add("sectionInfo", sectionInfo);
                section.add("sectionData", sectionData(holder, 0, catalog.get("pageCardCount").getAsInt()));
                data.add(pane("section", "section", section));
            }
            JsonObject tabsInfo = new JsonObject();
            tabsInfo.addProperty("showTabs", false);
            tabsInfo.add("tabs", new JsonArray());
            answer.add("tabsInfo", tabsInfo);
        }
        info.add("attributes", attributes);
        answer.add("info", info);
        answer.add("data", data);
        JsonObject buttons = new JsonObject();
        JsonObject user = call.user();
        buttons.addProperty("isFavourite", holds(user, "favourites", new JsonPrimitive(path)));
        answer.add("pageButtons", buttons);
        return answer;
    }

    private static JsonObject pane(String paneType, String key, JsonElement value) {
        JsonObject pane = new JsonObject();
        pane.addProperty("paneType", paneType);
        pane.add(key, value);
        return pane;
    }

    /** Up to count cards of the section from offset; lastIndex is the next offset. */
    private JsonObject sectionData(String code, int offset, int count) throws BackendServer.ApiError {
        JsonObject section = sections.getAsJsonObject(code);
        if (section == null) {
            throw new BackendServer.ApiError(-404, "Section not found: " + code);
        }
        JsonArray ids = section.getAsJsonArray("cards");
        int from = Math.max(offset, 0);
        int to = Math.min(ids.size(), from + Math.max(count, 0));
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(cards.get(ids.get(i).getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("cards", list);
        data.addProperty("lastIndex", Math.max(to, from));
        data.addProperty("hasMoreData", to < ids.size());
        return data;
    }

    /** The sections named (comma list) of a page, each from the offset asked. */
    private Object sectionPage(BackendServer.Call call) throws BackendServer.ApiError {
        int offset = Integer.parseInt(call.param("offset") == null ? "0" : call.param("offset"));
        int count = Integer.parseInt(call.param("count") == null ? "10" : call.param("count"));
        List<JsonObject> answer = new ArrayList<>();
        for (String code : call.required("code").split(",")) {
            if (!code.trim().isEmpty()) {
                answer.add(sectionData(code.trim(), offset, count));
            }
        }
        return answer;
    }

    /** What follows the card at path in the first section that holds it, or the programme at path on its channel. */
    private Object next(BackendServer.Call call) throws BackendServer.ApiError {
        String path = call.required("path");
        int count = Math.max(1, Integer.parseInt(call.param("count") == null ? "1" : call.param("count")));
        if (path.startsWith("program/")) {
            // A programme's next ones on its channel, from the start-th after it to the end-th; an
            // end below the start (the app sends -1) leaves the end open, and a page is sent.
            int id = Integer.parseInt(path.substring("program/".length()));
            int start = Integer.parseInt(call.param("start") == null ? "1" : call.param("start"));
            int end = Integer.parseInt(call.param("end") == null ? String.valueOf(start) : call.param("end"));
            int last = end < start ? start + catalog.get("pageCardCount").getAsInt() - 1 : end;
            JsonArray list = new JsonArray();
            for (int k = start; k <= last; k++) {
                list.add(programCard("program/" + programId(id % 100, id / 100 + k)));
            }
            JsonObject data = new JsonObject();
            data.add("cards", list);
            data.addProperty("lastIndex", last);
            data.addProperty("hasMoreData", end < start);
            return data;
        }
        for (Map.Entry<String, JsonElement> entry : sections.entrySet()) {
            JsonArray ids = entry.getValue().getAsJsonObject().getAsJsonArray("cards");
            int index = ids.asList().indexOf(new JsonPrimitive(path));
            if (index >= 0) {
                return sectionData(entry.getKey(), index + 1, count);
            }
        }
        return sectionData("live_channels", 0, 0);
    }

    // ---- templates and forms ----

    private JsonObject template(String code) throws BackendServer.ApiError {
        for (JsonElement template : catalog.getAsJsonArray("templates")) {
            if (template.getAsJsonObject().get("code").getAsString().equals(code)) {
                return template.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError(-404, "Template not found: " + code);
    }

    /** The card's details for the template's sheet, with the favourite state of the user. */
    private Object templateInfo(BackendServer.Call call) throws BackendServer.ApiError {
        String code = call.required("code");
        template(code);
        String path = call.required("path");
        boolean programme = path.startsWith("program/");
        JsonObject card = programme ? programCard(path) : cards.getAsJsonObject(path);
        JsonObject data = new JsonObject();
        // The sheet reads every show flag it tests as a string, so each is always sent.
        data.addProperty("show_image", String.valueOf(card != null));
        data.addProperty("show_description", String.valueOf(card != null));
        if (card != null) {
            JsonObject display = card.getAsJsonObject("display");
            data.add("name", display.get("title"));
            data.add("description", display.get("subtitle1"));
            data.add("image", display.get("imageUrl"));
        }
        boolean favourite = holds(call.user(), "favourites", new JsonPrimitive(path));
        int id = programme ? Integer.parseInt(path.substring(8)) : 0;
        boolean recorded = programme && holds(call.user(), "recordings", new JsonPrimitive(id));
        // A programme can start over once it has begun: on air now (live) or ended (past).
        long start = programme ? programStart(guide, id) : 0;
        long end = programme ? start + slotLength(guide, id % 100) : 0;
        long now = System.currentTimeMillis();
        data.addProperty("show_watchnow", String.valueOf(!programme));
        data.addProperty("target_watchnow", path);
        data.addProperty("show_watchlive", String.valueOf(programme));
        data.addProperty("target_watchlive", path);
        data.addProperty("show_record", String.valueOf(programme && !recorded));
        data.addProperty("show_stop_record", String.valueOf(recorded));
        data.addProperty("show_favourite", String.valueOf(!favourite));
        data.addProperty("show_remove_favourite", String.valueOf(favourite));
        data.addProperty("show_startover_past", String.valueOf(programme && end <= now));
        data.addProperty("target_startover_past", path);
        data.addProperty("show_startover_live", String.valueOf(programme && start <= now && now < end));
        data.addProperty("target_startover_live", path);
        data.addProperty("show_form_cancel", "true");
        JsonObject info = new JsonObject();
        info.addProperty("templateCode", code);
        info.add("data", data);
        return info;
    }

    private Object form(BackendServer.Call call) throws BackendServer.ApiError {
        String code = call.required("code");
        JsonObject form = catalog.getAsJsonObject("forms").getAsJsonObject(code);
        if (form == null) {
            throw new BackendServer.ApiError(-404, "Form not found: " + code);
        }
        JsonObject answer = form.deepCopy();
        answer.addProperty("code", code);
        // The user's state for the item picks the option offered (the app preselects the first):
        // remove / stop for a favourite or a recording, add / record otherwise.
        String path = call.param("path") == null ? "" : call.param("path");
        String id = path.substring(path.lastIndexOf('/') + 1);
        boolean on = code.equals("favourite") ? holds(call.user(), "favourites", new JsonPrimitive(path))
                : id.matches("\\d+") && holds(call.user(), "recordings", new JsonPrimitive(Integer.parseInt(id)));
        JsonArray elements = answer.getAsJsonArray("elements");
        for (int i = elements.size() - 1; i >= 0; i--) {
            JsonObject element = elements.get(i).getAsJsonObject();
            element.addProperty("formCode", code);
            String value = element.has("value") ? element.get("value").getAsString() : "";
            if (element.get("fieldType").getAsString().equals("radio-button") && (value.equals("remove") || value.startsWith("stop")) != on) {
                elements.remove(i);
            }
        }
        return answer;
    }

    /** Applies a form's choice: favourite add/remove or record/stop for the target path. */
    private Object submitForm(BackendServer.Call call) throws BackendServer.ApiError {
        String code = call.required("code");
        String path = call.required("path");
        String value = call.param("value") == null ? "" : call.param("value");
        if (code.equals("favourite")) {
            JsonArray favourites = list(call.requireUser(), "favourites");
            favourites.remove(new JsonPrimitive(path));
            if (value.equals("add")) {
                favourites.add(path);
            }
            return value.equals("add") ? "Added to favourites" : "Removed from favourites";
        }
        if (code.equals("record")) {
            return record(call, path, !value.startsWith("stop"));
        }
        throw new BackendServer.ApiError(-404, "Form not found: " + code);
    }

    /** Marks (or unmarks) a programme, by id or "program/<id>", as recorded for the user. */
    private static Object record(BackendServer.Call call, String path, boolean on) throws BackendServer.ApiError {
        JsonPrimitive id;
        try {
            id = new JsonPrimitive(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(-1, "Not a programme: " + path);
        }
        JsonArray recordings = list(call.requireUser(), "recordings");
        recordings.remove(id);
        if (on) {
            recordings.add(id);
        }
        return on ? "Recording scheduled" : "Recording stopped";
    }

    /** Whether the user (null: nobody signed in) has the item in that list. */
    private static boolean holds(JsonObject user, String key, JsonPrimitive item) {
        return user != null && list(user, key).contains(item);
    }

    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key)) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    // ---- search ----

    private List<JsonObject> search(String query) {
        List<JsonObject> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            return found;
        }
        for (Map.Entry<String, JsonElement> entry : cards.entrySet()) {
            JsonObject card = entry.getValue().getAsJsonObject();
            if (card.getAsJsonObject("display").get("title").getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                found.add(card);
            }
        }
        return found;
    }

    /** Titles matching the query; the app sends the query URL-encoded. */
    private Object suggestions(BackendServer.Call call) {
        String query = call.param("query") == null ? "" : URLDecoder.decode(call.param("query"), StandardCharsets.UTF_8);
        Set<String> titles = new LinkedHashSet<>();
        for (JsonObject card : search(query)) {
            if (titles.size() < 10) {
                titles.add(card.getAsJsonObject("display").get("title").getAsString());
            }
        }
        return titles;
    }

    /** One page (page from 0, count per category) of the matches, grouped by category; no match is an error. */
    private Object searchByCategory(BackendServer.Call call) throws BackendServer.ApiError {
        int page = Integer.parseInt(call.param("page") == null ? "0" : call.param("page"));
        int count = Integer.parseInt(call.param("count") == null ? "12" : call.param("count"));
        List<JsonObject> matches = search(call.param("query"));
        if (matches.isEmpty()) {
            throw new BackendServer.ApiError(-404, "No results for " + call.param("query"));
        }
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (JsonObject card : matches) {
            byCategory.computeIfAbsent(card.get("category").getAsString(), k -> new JsonArray()).add(card);
        }
        List<JsonObject> answer = new ArrayList<>();
        for (Map.Entry<String, JsonArray> entry : byCategory.entrySet()) {
            JsonArray all = entry.getValue();
            JsonArray slice = new JsonArray();
            for (int i = page * count; i < Math.min(all.size(), (page + 1) * count); i++) {
                slice.add(all.get(i));
            }
            if (slice.size() > 0) {
                JsonObject category = new JsonObject();
                category.addProperty("sourceType", entry.getKey());
                category.addProperty("displayName", entry.getKey().substring(0, 1).toUpperCase(Locale.ROOT) + entry.getKey().substring(1));
                category.add("data", slice);
                answer.add(category);
            }
        }
        return answer;
    }

    // ---- guide ----

    /** Yesterday, Today and Tomorrow in this machine's zone, as epoch milliseconds. */
    private static JsonArray tabs() {
        JsonArray tabs = new JsonArray();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        String[] titles = {"Yesterday", "Today", "Tomorrow"};
        for (int i = 0; i < titles.length; i++) {
            LocalDate day = today.plusDays(i - 1);
            JsonObject tab = new JsonObject();
            tab.addProperty("title", titles[i]);
            tab.addProperty("startTime", day.atStartOfDay(zone).toInstant().toEpochMilli());
            tab.addProperty("endTime", day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli());
            tabs.add(tab);
        }
        return tabs;
    }

    private List<JsonObject> channelCards() {
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement id : sections.getAsJsonObject("live_channels").getAsJsonArray("cards")) {
            channels.add(cards.getAsJsonObject(id.getAsString()));
        }
        return channels;
    }

    private Object channels() {
        JsonArray data = new JsonArray();
        int id = 1;
        for (JsonObject card : channelCards()) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", id++);
            channel.add("display", card.get("display"));
            data.add(channel);
        }
        JsonObject answer = new JsonObject();
        answer.add("tabs", tabs());
        answer.add("data", data);
        return answer;
    }

    /** The channel ids asked (comma list), or all channels. */
    private List<Integer> channelIds(String ids) {
        List<Integer> list = new ArrayList<>();
        if (ids == null || ids.trim().isEmpty()) {
            for (int i = 1; i <= channelCards().size(); i++) {
                list.add(i);
            }
            return list;
        }
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                int channel = Integer.parseInt(id.trim());
                if (channel >= 1 && channel <= channelCards().size()) {
                    list.add(channel);
                }
            }
        }
        return list;
    }

    private static long parseTime(String value, long fallback) {
        return value == null || value.isEmpty() || value.equals("null") ? fallback : Long.parseLong(value);
    }

    /** The window asked, or today when none is given. */
    private static long[] window(BackendServer.Call call) {
        JsonObject today = tabs().get(1).getAsJsonObject();
        long start = parseTime(call.param("start"), today.get("startTime").getAsLong());
        long end = parseTime(call.param("end"), today.get("endTime").getAsLong());
        if (end - start > 7 * DAY) {
            end = start + 7 * DAY;
        }
        return new long[]{start, end};
    }

    /**
     * The channel's programmes overlapping [start, end): fixed-length slots counted from the
     * epoch, their titles cycling through the channel's shows. The id joins slot and channel.
     */
    private List<long[]> slots(int channel, long start, long end) {
        long slot = slotLength(guide, channel);
        List<long[]> list = new ArrayList<>();
        for (long k = Math.floorDiv(start, slot); k * slot < end; k++) {
            list.add(new long[]{k, k * slot, (k + 1) * slot});
        }
        return list;
    }

    private String showTitle(int channel, long k) {
        JsonArray shows = guide.getAsJsonArray("shows").get(channel - 1).getAsJsonArray();
        return shows.get((int) Math.floorMod(Math.floorMod(k, 1_000_000L), (long) shows.size())).getAsString();
    }

    /** The length of the channel's programmes, in milliseconds. */
    static long slotLength(JsonObject guide, int channel) {
        return guide.getAsJsonArray("slotMinutes").get(channel - 1).getAsLong() * MINUTE;
    }

    /** The start of programme id: the slot whose id this is, nearest to now. */
    static long programStart(JsonObject guide, int id) {
        long slot = slotLength(guide, id % 100);
        long now = System.currentTimeMillis() / slot;
        long k = now - Math.floorMod(now - id / 100, 1_000_000L);
        return (now - k > 500_000L ? k + 1_000_000L : k) * slot;
    }

    private static int programId(int channel, long k) {
        return (int) Math.floorMod(k, 1_000_000L) * 100 + channel;
    }

    /** A programme's page: its channel's card, titled with the show, leading to the programme. */
    private JsonObject programCard(String path) throws BackendServer.ApiError {
        int id;
        try {
            id = Integer.parseInt(path.substring("program/".length()));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(-404, "Page not found: " + path);
        }
        int channel = id % 100;
        if (channel < 1 || channel > channelCards().size()) {
            throw new BackendServer.ApiError(-404, "Page not found: " + path);
        }
        JsonObject card = channelCards().get(channel - 1).deepCopy();
        card.getAsJsonObject("display").addProperty("title", showTitle(channel, id / 100));
        JsonObject target = programTarget(channel, id);
        target.getAsJsonObject("pageAttributes").addProperty("isLive", "true");
        card.add("target", target);
        return card;
    }

    private JsonObject programTarget(int channel, int id) {
        JsonObject target = new JsonObject();
        target.addProperty("path", "program/" + id);
        target.addProperty("pageType", "player");
        JsonObject attributes = new JsonObject();
        attributes.addProperty("contentType", "epg");
        attributes.addProperty("programId", id);
        target.add("pageAttributes", attributes);
        return target;
    }

    private Object programs(BackendServer.Call call) {
        long[] window = window(call);
        JsonArray data = new JsonArray();
        for (int channel : channelIds(call.param("ids"))) {
            JsonArray programs = new JsonArray();
            for (long[] slot : slots(channel, window[0], window[1])) {
                int id = programId(channel, slot[0]);
                JsonObject display = new JsonObject();
                display.addProperty("title", showTitle(channel, slot[0]));
                display.addProperty("imageUrl", "");
                JsonObject markers = new JsonObject();
                markers.add("startTime", value(slot[1]));
                markers.add("endTime", value(slot[2]));
                display.add("markers", markers);
                JsonObject program = new JsonObject();
                program.addProperty("id", id);
                program.add("display", display);
                program.add("target", programTarget(channel, id));
                program.addProperty("template", "epg_actions");
                programs.add(program);
            }
            JsonObject channelData = new JsonObject();
            channelData.addProperty("channelId", channel);
            channelData.add("programs", programs);
            data.add(channelData);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject value(long time) {
        JsonObject value = new JsonObject();
        value.addProperty("value", String.valueOf(time));
        return value;
    }

    private static JsonObject marker(String type, long time) {
        JsonObject marker = new JsonObject();
        marker.addProperty("markerType", type);
        marker.addProperty("value", String.valueOf(time));
        return marker;
    }

    /** The guide in one answer: per channel, the channel and its programmes, plus the tabs. */
    private Object guide(BackendServer.Call call) {
        long[] window = window(call);
        List<JsonObject> channels = channelCards();
        JsonArray data = new JsonArray();
        for (int channel : channelIds(call.param("ids"))) {
            JsonObject card = channels.get(channel - 1);
            JsonObject channelInfo = new JsonObject();
            channelInfo.add("display", card.get("display"));
            JsonObject metadata = new JsonObject();
            metadata.add("id", value(channel));
            channelInfo.add("metadata", metadata);
            JsonArray programs = new JsonArray();
            for (long[] slot : slots(channel, window[0], window[1])) {
                JsonObject display = new JsonObject();
                display.addProperty("title", showTitle(channel, slot[0]));
                display.addProperty("imageUrl", "");
                JsonArray markers = new JsonArray();
                markers.add(marker("startTime", slot[1]));
                markers.add(marker("endTime", slot[2]));
                display.add("markers", markers);
                JsonObject program = new JsonObject();
                program.add("display", display);
                program.add("target", programTarget(channel, programId(channel, slot[0])));
                program.addProperty("template", "epg_actions");
                programs.add(program);
            }
            JsonObject entry = new JsonObject();
            entry.add("channel", channelInfo);
            entry.add("programs", programs);
            data.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("tabs", tabs());
        answer.add("data", data);
        return answer;
    }

    /** The user's recorded programmes among those of the channels and window asked. */
    private Object userPrograms(BackendServer.Call call) {
        JsonArray programs = new JsonArray();
        JsonObject user = call.user();
        if (user != null) {
            JsonArray recordings = list(user, "recordings");
            long[] window = window(call);
            for (int channel : channelIds(call.param("ids"))) {
                for (long[] slot : slots(channel, window[0], window[1])) {
                    int id = programId(channel, slot[0]);
                    if (recordings.contains(new JsonPrimitive(id))) {
                        JsonObject program = new JsonObject();
                        program.addProperty("id", id);
                        programs.add(program);
                    }
                }
            }
        }
        JsonObject day = new JsonObject();
        day.add("programs", programs);
        JsonArray data = new JsonArray();
        data.add(day);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
