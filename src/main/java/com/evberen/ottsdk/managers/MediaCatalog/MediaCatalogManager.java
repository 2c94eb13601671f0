/*
 * Declares the asynchronous contract for catalog work: page and section content, streams, search,
 * watch lists, bottom templates, EPG data, playlists, forms, recordings, uploads and offline
 * downloads. Requests return void and hand their result to a MediaCatalogCallback typed to the
 * expected model, and failures arrive as the SDK's Error model. The exceptions are
 * getImageAbsolutePath, which returns a String directly, and sessionListener, cancelAll and
 * cancel(tag), which take no callback.
 */
package com.evberen.ottsdk.managers.MediaCatalog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberen.ottsdk.model.AWSMap;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.FormData;
import com.evberen.ottsdk.model.OfflineDownload;
import com.evberen.ottsdk.model.PlayLists;
import com.evberen.ottsdk.model.SearchCategoryData;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.UploadCategoryItem;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.EPGForTV;
import com.evberen.ottsdk.utils.SessionListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface MediaCatalogManager {
    void sessionListener(SessionListener sessionListener);
    /**
     * The four getPageContent overloads differ by their parameters. A String second argument picks
     * the region form and a boolean second argument picks the isLoggedIn form, so a real boolean
     * is needed to reach the latter.
     */
    void getPageContent(String pageID, MediaCatalogCallback<ContentPage> callback);
    void getPageContent(String pageID, String region, MediaCatalogCallback<ContentPage> callback);
    void getPageContent(String pageID, String locale, String region, MediaCatalogCallback<ContentPage> callback);
    void getPageContent(String pid, boolean isLoggedIn, MediaCatalogCallback<ContentPage> callback);
    /**
     * offset and size are separate ints for paging through section data, and date and filters
     * travel as plain strings; results arrive as a list of Section.SectionData.
     */
    void getPageSectionContent(String path, String sectionCodes, int offset, int size, String date, String filters, MediaCatalogCallback<List<Section.SectionData>> callback);
    /**
     * Both stream calls end in a StreamResponse. The plain form takes the user id, request type
     * and dynamic licence flag as strings, while getStreamContentEnc takes only the asset id and a
     * licence-required string.
     */
    void getStreamContent(String assetId,
                          String userId,
                          String requestType,
                          String dynamicLicenseReq,
                          MediaCatalogCallback<StreamResponse> callback);
    void getStreamContentEnc(String assetId,
                             String licenseRequired,
                             MediaCatalogCallback<StreamResponse> callback);
    void getSearchResults(String query, MediaCatalogCallback<List<Card>> callback);
    void getSearchResultsByCategory(String query, Integer pageid, Integer pagesize, MediaCatalogCallback<List<SearchCategoryData>> callback);
    void getSearchSuggestions(String query, MediaCatalogCallback<List<String>> callback);
    /**
     * Watch-list content ids go in as a JSONArray rather than a Java list.
     */
    void getWatchList(JSONArray cids, MediaCatalogCallback<List<Section.SectionData>> callback);
    void getBottomTemplate(String id, MediaCatalogCallback<BottomTemplate> callback);
    void getAllBottomTemplates(MediaCatalogCallback<List<BottomTemplate>> callback);
    void getBottomTemplateInfo(String templateCode, String path, MediaCatalogCallback<BottomTemplateInfo> callback);
    void getNextVideo(@NonNull String cid, int limit, MediaCatalogCallback<Section.SectionData> callback);
    void getLatestProgramData(String id, MediaCatalogCallback<ContentPage> callback);
    /**
     * getEPG, getEPGForTV and getEPGResponse take the same seven arguments and differ only in what
     * reaches the callback: an EPG model, an EPGForTV model or the response as a String.
     */
    void getEPG(String ids, String startTime, String endTime, int page,
                int interval, int limit, String lang, MediaCatalogCallback<EPG> callback);
    void getEPGForTV(String ids, String startTime, String endTime, int page,
                int interval, int limit, String lang, MediaCatalogCallback<EPGForTV> callback);

    void getEPGResponse(String ids, String startTime, String endTime, int page,
                int interval, int limit, String lang, MediaCatalogCallback<String> callback);
    void getEPGChannels(int page, String showcaseId, String lang, MediaCatalogCallback<EPGUserChannels> callback);
    void getEPGPrograms(String ids, String startDate, String endDate, String showCaseId, MediaCatalogCallback<EPGProgramsData> callback);
    void getUserEPGData(String ids, String startDate, String endDate, String lang, MediaCatalogCallback<UserPrograms> callback);
    void getNextEPGVideo(@NonNull String programId, int start_index, int end_index, MediaCatalogCallback<Section.SectionData> callback);
    void getPlaylistNextVideo(@NonNull String playlistId, @NonNull String cid, int limit, MediaCatalogCallback<Section.SectionData> callback);
    void getPlaylists(@NonNull String type, @Nullable String userData, MediaCatalogCallback<List<PlayLists>> callback);
    void getPlaylistsData(@NonNull String key, int category, int offset, String locale, MediaCatalogCallback<Section.SectionData> callback);
    void getGroupListsData(@NonNull String groupId, int categories, int indexCount, MediaCatalogCallback<Section.SectionData> callback);
    void getDateTime(MediaCatalogCallback<String> callback);
    void addToPlayList(@NonNull String itemId, @NonNull String reqType, boolean isPrivate, MediaCatalogCallback<String> callback);
    void addOrRemoveItemOfPlayList(@NonNull String pId, @NonNull String sId, int subType, MediaCatalogCallback<String> callback);
    void removeFromPlayList(@NonNull String itemId, MediaCatalogCallback<String> callback);
    void submitFormData(@NonNull String formCode, @NonNull String path, @NonNull String elementCode, String value, MediaCatalogCallback<String> callback);
    void getFormData(@NonNull String formCode, @NonNull String path, MediaCatalogCallback<FormData> callback);
    /**
     * updateRecording has one form taking the program's start and end times and another taking
     * only the program id.
     */
    void updateRecording(@NonNull String programID,String programStartTime, String programEndTime, MediaCatalogCallback<String> callback);
    void updateRecording(@NonNull String programID, MediaCatalogCallback<String> callback);
    /**
     * Upload details and offline-download updates take a prebuilt JSONObject body. Of these calls,
     * only offlineDownloadSalientDelete answers with an OfflineDownload model.
     */
    void updateUploadDetails(JSONObject updateDetailsBody, MediaCatalogCallback<String> callback);
    void getUploadDetailsEnc(MediaCatalogCallback<AWSMap> callback);
    void getUploadCategories(MediaCatalogCallback<List<UploadCategoryItem>> callback);
    void updateOfflineDownload(JSONObject updateDetailsBody, MediaCatalogCallback<String> callback);
    void offlineDownloadSalientDelete(JSONObject offlineDetailsBody, MediaCatalogCallback<OfflineDownload> callback);
    String getImageAbsolutePath(String imageName);
    void cancelAll();
    void cancel(String tag);

    /**
     * The callback is generic over the result type, so one interface serves every request.
     * onFailure names the model Error by its full package because an unqualified Error would
     * resolve to java.lang.Error.
     */
    interface MediaCatalogCallback<T>{
        void onSuccess(T data);
        void onFailure(com.evberen.ottsdk.model.Error error);
    }
}
