/*
 * Sends the SDK's media catalog requests to the backend. Each public method turns its arguments
 * into a string parameter map or a JSON body and passes it, with a path and a result type, to get
 * or post, which use the RestAdapter taken from the sdk. Both wrap the caller's callback with
 * track, which records a token under the request's path in the shared pending map; an answer
 * reaches the caller only while its token is still there, so cancel and cancelAll work by removing
 * entries. getImageAbsolutePath alone answers synchronously.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.AWSMap;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.model.OfflineDownload;
import com.evberen.ottsdk.model.PlayLists;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.UploadCategoryItem;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.SessionListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's MediaCatalogManager: each call goes to the backend through the SDK's RestAdapter.
 */
public class MediaCatalogManagerImpl implements MediaCatalogManager {

    /**
     * The error code is turned into text before this comparison, so any code whose string form is
     * -17 matches, whatever type getCode returns.
     */
    private static final String SESSION_EXPIRED = "-17";

    /**
     * The RestAdapter is fetched from the sdk on every request rather than kept here.
     */
    private final OttSDK sdk;
    /** Requests whose answer is still awaited, with the tag (path) they were sent under. */
    private final Map<Object, String> pending = new ConcurrentHashMap<>();
    /**
     * Read when a failure arrives, not when the request is sent, so a listener set later still
     * hears about requests already in flight; while it is null, session expiry is only passed on
     * through the caller's onFailure.
     */
    private SessionListener sessionListener;

    public MediaCatalogManagerImpl(OttSDK sdk) {
        this.sdk = sdk;
    }

    /**
     * Reads the arguments as key, value, key, value; the loop stops when no value follows, so a
     * trailing odd key is dropped, e.g. params("a", "1", "b") gives {a=1}. Null values are kept as
     * entries, since HashMap accepts them.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Wraps a callback so that cancel/cancelAll can drop it before its answer arrives. */
    private <T> RestAdapter.RestCallback<T> track(String path, MediaCatalogCallback<T> callback) {
        // A fresh object per request keeps two requests with the same path as separate entries;
        // the path is stored only so cancel(tag) can find them.
        Object token = new Object();
        pending.put(token, path);
        return new RestAdapter.RestCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // remove returns null once cancel or cancelAll has dropped the token or an answer
                // has already been handled, so each request is answered at most once and a
                // cancelled one silently. A null callback still clears the entry.
                if (pending.remove(token) != null && callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Error error) {
                // A cancelled request also skips the session-expiry check below.
                if (pending.remove(token) == null) {
                    return;
                }
                // The listener is told before the caller's own onFailure runs.
                if (sessionListener != null && error != null && error.getCode() != null
                        && SESSION_EXPIRED.equals(String.valueOf(error.getCode()))) {
                    sessionListener.onSessionExpired();
                }
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        };
    }

    /**
     * The path doubles as the cancel tag, so cancel("catalog/page") drops every pending request
     * sent to that path.
     */
    private <T> void get(String path, Map<String, String> params, Type type, MediaCatalogCallback<T> callback) {
        sdk.getRestAdapter().get(path, params, type, track(path, callback));
    }

    /**
     * The body is handed to the RestAdapter as given: a string map from params or a Gson tree from
     * json.
     */
    private <T> void post(String path, Object body, Type type, MediaCatalogCallback<T> callback) {
        sdk.getRestAdapter().post(path, body, type, track(path, callback));
    }

    /**
     * Reparses the org.json value's text into a Gson JsonElement, so the body holds the same JSON
     * as a Gson tree; a null argument becomes an empty map instead.
     */
    private static Object json(Object orgJson) {
        return orgJson == null ? new HashMap<>() : JsonParser.parseString(orgJson.toString());
    }

    @Override
    public void sessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public void getPageContent(String pageID, MediaCatalogCallback<ContentPage> callback) {
        // Sends both locale and region as null entries.
        getPageContent(pageID, null, null, callback);
    }

    @Override
    public void getPageContent(String pageID, String region, MediaCatalogCallback<ContentPage> callback) {
        // The single string here is the region; locale goes as null.
        getPageContent(pageID, null, region, callback);
    }

    @Override
    public void getPageContent(String pageID, String locale, String region, MediaCatalogCallback<ContentPage> callback) {
        get("catalog/page", params("path", pageID, "locale", locale, "region", region), ContentPage.class, callback);
    }

    /**
     * Chosen over the region overload by the boolean, which goes out as "true" or "false".
     */
    @Override
    public void getPageContent(String pid, boolean isLoggedIn, MediaCatalogCallback<ContentPage> callback) {
        get("catalog/page", params("path", pid, "loggedIn", String.valueOf(isLoggedIn)), ContentPage.class, callback);
    }

    /**
     * size goes out as "count". The anonymous TypeToken subclass keeps the generic element type,
     * so the answer parses into a list of SectionData rather than raw maps.
     */
    @Override
    public void getPageSectionContent(String path, String sectionCodes, int offset, int size, String date, String filters, MediaCatalogCallback<List<Section.SectionData>> callback) {
        get("catalog/section", params("path", path, "code", sectionCodes, "offset", String.valueOf(offset),
                "count", String.valueOf(size), "date", date, "filter", filters),
                new TypeToken<List<Section.SectionData>>() {}.getType(), callback);
    }

    @Override
    public void getStreamContent(String assetId, String userId, String requestType, String dynamicLicenseReq, MediaCatalogCallback<StreamResponse> callback) {
        get("stream/content", params("path", assetId, "requestType", requestType, "dynamicLicense", dynamicLicenseReq),
                StreamResponse.class, callback);
    }

    @Override
    public void getStreamContentEnc(String assetId, String licenseRequired, MediaCatalogCallback<StreamResponse> callback) {
        get("stream/content", params("path", assetId, "dynamicLicense", licenseRequired), StreamResponse.class, callback);
    }

    @Override
    public void getSearchResults(String query, MediaCatalogCallback<List<Card>> callback) {
        get("search/results", params("query", query), new TypeToken<List<Card>>() {}.getType(), callback);
    }

    /**
     * The null checks keep a missing page or size as a null entry; String.valueOf on a null
     * Integer would send the text "null" instead.
     */
    @Override
    public void getSearchResultsByCategory(String query, Integer pageid, Integer pagesize, MediaCatalogCallback<List<SearchCategoryData>> callback) {
        get("search/category", params("query", query,
                "page", pageid == null ? null : pageid.toString(), "count", pagesize == null ? null : pagesize.toString()),
                new TypeToken<List<SearchCategoryData>>() {}.getType(), callback);
    }

    @Override
    public void getSearchSuggestions(String query, MediaCatalogCallback<List<String>> callback) {
        get("search/suggestions", params("query", query), new TypeToken<List<String>>() {}.getType(), callback);
    }

    /**
     * The ids go inside an object under "cids"; with null ids that value is the empty map from
     * json.
     */
    @Override
    public void getWatchList(JSONArray cids, MediaCatalogCallback<List<Section.SectionData>> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("cids", json(cids));
        post("catalog/watchlist", body, new TypeToken<List<Section.SectionData>>() {}.getType(), callback);
    }

    @Override
    public void getBottomTemplate(String id, MediaCatalogCallback<BottomTemplate> callback) {
        get("catalog/template", params("code", id), BottomTemplate.class, callback);
    }

    /**
     * No parameters at all, so the map is null rather than empty.
     */
    @Override
    public void getAllBottomTemplates(MediaCatalogCallback<List<BottomTemplate>> callback) {
        get("catalog/templates", null, new TypeToken<List<BottomTemplate>>() {}.getType(), callback);
    }

    @Override
    public void getBottomTemplateInfo(String templateCode, String path, MediaCatalogCallback<BottomTemplateInfo> callback) {
        get("catalog/template/info", params("code", templateCode, "path", path), BottomTemplateInfo.class, callback);
    }

    /**
     * limit is sent as "count".
     */
    @Override
    public void getNextVideo(@NonNull String cid, int limit, MediaCatalogCallback<Section.SectionData> callback) {
        get("catalog/next", params("path", cid, "count", String.valueOf(limit)), Section.SectionData.class, callback);
    }

    /**
     * Same endpoint as getPageContent, with latest set to "true".
     */
    @Override
    public void getLatestProgramData(String id, MediaCatalogCallback<ContentPage> callback) {
        get("catalog/page", params("path", id, "latest", "true"), ContentPage.class, callback);
    }

    /**
     * Shared by all three guide requests so they send the same keys; the ints become decimal
     * strings, e.g. page 2 goes out as "2".
     */
    private Map<String, String> guideParams(String ids, String startTime, String endTime, int page, int interval, int limit, String lang) {
        return params("ids", ids, "start", startTime, "end", endTime, "page", String.valueOf(page),
                "interval", String.valueOf(interval), "limit", String.valueOf(limit), "lang", lang);
    }

    @Override
    public void getEPG(String ids, String startTime, String endTime, int page, int interval, int limit, String lang, MediaCatalogCallback<EPG> callback) {
        get("epg/guide", guideParams(ids, startTime, endTime, page, interval, limit, lang), EPG.class, callback);
    }

    /**
     * The app passes the window first and the channel id last:
     * (start, end, null, page, offset, limit, channelId); null start and end ask for today.
     */
    @Override
    public void getEPGForTV(String startTime, String endTime, String unused, int page, int interval, int limit, String channelId, MediaCatalogCallback<EPGForTV> callback) {
        get("epg/guide", guideParams(channelId, startTime, endTime, page, interval, limit, null), EPGForTV.class, callback);
    }

    /**
     * Parses the guide as a generic JsonElement and hands the caller its JSON text; a null answer
     * is passed on as null. The inner callback still goes through track, so cancel("epg/guide")
     * drops it too.
     */
    @Override
    public void getEPGResponse(String ids, String startTime, String endTime, int page, int interval, int limit, String lang, MediaCatalogCallback<String> callback) {
        get("epg/guide", guideParams(ids, startTime, endTime, page, interval, limit, lang), JsonElement.class,
                new MediaCatalogCallback<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        callback.onSuccess(data == null ? null : data.toString());
                    }

                    @Override
                    public void onFailure(Error error) {
                        callback.onFailure(error);
                    }
                });
    }

    @Override
    public void getEPGChannels(int page, String showcaseId, String lang, MediaCatalogCallback<EPGUserChannels> callback) {
        get("epg/channels", params("page", String.valueOf(page), "showcase", showcaseId, "lang", lang), EPGUserChannels.class, callback);
    }

    @Override
    public void getEPGPrograms(String ids, String startDate, String endDate, String showCaseId, MediaCatalogCallback<EPGProgramsData> callback) {
        get("epg/programs", params("ids", ids, "start", startDate, "end", endDate, "showcase", showCaseId), EPGProgramsData.class, callback);
    }

    @Override
    public void getUserEPGData(String ids, String startDate, String endDate, String lang, MediaCatalogCallback<UserPrograms> callback) {
        get("epg/user", params("ids", ids, "start", startDate, "end", endDate, "lang", lang), UserPrograms.class, callback);
    }

    /**
     * The two indexes go out as "start" and "end" on the catalog/next path.
     */
    @Override
    public void getNextEPGVideo(@NonNull String programId, int start_index, int end_index, MediaCatalogCallback<Section.SectionData> callback) {
        get("catalog/next", params("path", programId, "start", String.valueOf(start_index), "end", String.valueOf(end_index)), Section.SectionData.class, callback);
    }

    @Override
    public void getPlaylistNextVideo(@NonNull String playlistId, @NonNull String cid, int limit, MediaCatalogCallback<Section.SectionData> callback) {
        get("playlist/next", params("playlist", playlistId, "path", cid, "count", String.valueOf(limit)), Section.SectionData.class, callback);
    }

    @Override
    public void getPlaylists(@NonNull String type, @Nullable String userData, MediaCatalogCallback<List<PlayLists>> callback) {
        get("playlist/list", params("type", type, "userData", userData), new TypeToken<List<PlayLists>>() {}.getType(), callback);
    }

    @Override
    public void getPlaylistsData(@NonNull String key, int category, int offset, String locale, MediaCatalogCallback<Section.SectionData> callback) {
        get("playlist/data", params("key", key, "category", String.valueOf(category), "offset", String.valueOf(offset), "locale", locale),
                Section.SectionData.class, callback);
    }

    @Override
    public void getGroupListsData(@NonNull String groupId, int categories, int indexCount, MediaCatalogCallback<Section.SectionData> callback) {
        get("catalog/group", params("group", groupId, "categories", String.valueOf(categories), "count", String.valueOf(indexCount)),
                Section.SectionData.class, callback);
    }

    /**
     * The answer is parsed straight to a String.
     */
    @Override
    public void getDateTime(MediaCatalogCallback<String> callback) {
        get("catalog/datetime", null, String.class, callback);
    }

    @Override
    public void addToPlayList(@NonNull String itemId, @NonNull String reqType, boolean isPrivate, MediaCatalogCallback<String> callback) {
        // The parameter map itself is the POST body here, not a query string.
        post("playlist/add", params("path", itemId, "type", reqType, "private", String.valueOf(isPrivate)), String.class, callback);
    }

    @Override
    public void addOrRemoveItemOfPlayList(@NonNull String pId, @NonNull String sId, int subType, MediaCatalogCallback<String> callback) {
        post("playlist/item", params("playlist", pId, "path", sId, "subType", String.valueOf(subType)), String.class, callback);
    }

    @Override
    public void removeFromPlayList(@NonNull String itemId, MediaCatalogCallback<String> callback) {
        post("playlist/remove", params("path", itemId), String.class, callback);
    }

    @Override
    public void submitFormData(@NonNull String formCode, @NonNull String path, @NonNull String elementCode, String value, MediaCatalogCallback<String> callback) {
        post("catalog/form/submit", params("code", formCode, "path", path, "elementCode", elementCode, "value", value), String.class, callback);
    }

    /** The app passes (form or template code, target path). */
    @Override
    public void getFormData(@NonNull String formCode, @NonNull String path, MediaCatalogCallback<FormData> callback) {
        get("catalog/form", params("code", formCode, "path", path), FormData.class, callback);
    }

    @Override
    public void updateRecording(@NonNull String programID, String programStartTime, String programEndTime, MediaCatalogCallback<String> callback) {
        // From the one-argument overload, start and end arrive as null and go out as null entries.
        post("epg/record", params("path", programID, "start", programStartTime, "end", programEndTime), String.class, callback);
    }

    @Override
    public void updateRecording(@NonNull String programID, MediaCatalogCallback<String> callback) {
        updateRecording(programID, null, null, callback);
    }

    @Override
    public void updateUploadDetails(JSONObject updateDetailsBody, MediaCatalogCallback<String> callback) {
        // The converted object is the whole body, not wrapped under a key.
        post("upload/details", json(updateDetailsBody), String.class, callback);
    }

    /**
     * Same path as updateUploadDetails, fetched by GET, so cancel("upload/details") drops both
     * kinds of request.
     */
    @Override
    public void getUploadDetailsEnc(MediaCatalogCallback<AWSMap> callback) {
        get("upload/details", null, AWSMap.class, callback);
    }

    @Override
    public void getUploadCategories(MediaCatalogCallback<List<UploadCategoryItem>> callback) {
        get("upload/categories", null, new TypeToken<List<UploadCategoryItem>>() {}.getType(), callback);
    }

    @Override
    public void updateOfflineDownload(JSONObject updateDetailsBody, MediaCatalogCallback<String> callback) {
        post("offline/update", json(updateDetailsBody), String.class, callback);
    }

    @Override
    public void offlineDownloadSalientDelete(JSONObject offlineDetailsBody, MediaCatalogCallback<OfflineDownload> callback) {
        post("offline/delete", json(offlineDetailsBody), OfflineDownload.class, callback);
    }

    /** An absolute URL stays as it is; a bare image name is served from the backend's base URL. */
    @Override
    public String getImageAbsolutePath(String imageName) {
        // Null, empty or whitespace-only names give an empty string; other names keep any
        // surrounding spaces.
        if (imageName == null || imageName.trim().isEmpty()) {
            return "";
        }
        if (imageName.startsWith("http://") || imageName.startsWith("https://")) {
            return imageName;
        }
        return RestAdapter.BASE_URL + imageName;
    }

    @Override
    public void cancelAll() {
        // Only forgets the tokens; nothing is sent to the RestAdapter, so answers that arrive
        // later find no token and are dropped.
        pending.clear();
    }

    @Override
    public void cancel(String tag) {
        // Drops every pending request sent to that path. A null tag throws NullPointerException
        // when the method reference is bound.
        pending.values().removeIf(tag::equals);
    }
}
