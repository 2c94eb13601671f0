/*
 * Serves the player screens with a stream request and a static record of the item now playing.
 * getPlayerInfo parses a content page into display strings and records its title and player type.
 * getPlayerType without a page, and getPlayerTitle, read that record back. getStreamResponse
 * resets the EPG times before each request, so times set for one item do not carry over to the
 * next. They stay "-1" unless set again after the request starts.
 */
package com.evberen.ott.utils;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.stream.StreamResponse;

import java.util.List;

/**
 * The player's helpers: the stream request, and what is known of the item now playing (title,
 * player type and, for a programme, its EPG times). That state is shared by the player's screens,
 * so it is kept here for the one item being played.
 */
public class PlayerUtils {

    /**
     * Player types: 1 live channel, 2 EPG programme, 3 movie, 4 web series episode, 0 anything
     * else.
     */
    private static int playerType = 0;
    /**
     * Empty until getPlayerInfo first gets a content page. A non-page item leaves the last title
     * in place.
     */
    private static String playerTitle = "";
    /**
     * EPG times in epoch milliseconds, as text; "-1" while the item has none.
     */
    private static String epgStartTime = "-1";
    private static String epgEndTime = "-1";

    /**
     * Answers of getStreamResponse. onResponseReceived gets the requested item and either a
     * StreamResponse or an Error; artUrl comes first, before the request is made.
     */
    public interface StatusListener {
        void onResponseReceived(Object object, Object responseObject);

        void artUrl(String artWorkUrl, boolean isExoArtWork);
    }

    /**
     * Requests the stream of the content at infoPath. Every caller hands the item's artwork URL in
     * the paneType place, so that is passed to artUrl while the stream loads. The item's EPG times
     * are cleared until its page sets them again.
     */
    public static void getStreamResponse(Object item, String infoPath, String infoCode, String paneType, StatusListener statusListener) {
        // The listener gets back the item when one is given, else infoPath, so it can tell which
        // request answered.
        final Object requested = item != null ? item : infoPath;
        // Reset before the request is sent, so getStartTime and getEndTime read "-1" until someone
        // sets them for this item.
        epgStartTime = "-1";
        epgEndTime = "-1";
        // The artwork flag is true only when paneType is non-null and non-empty.
        statusListener.artUrl(paneType, paneType != null && !paneType.isEmpty());
        // The three nulls leave the other stream parameters unset. Both outcomes reach the same
        // listener method, so the listener tells success from failure by the type of the second
        // argument, StreamResponse or Error.
        OttSDK.getInstance().getMediaManager().getStreamContent(infoPath, null, null, null, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
            @Override
            public void onSuccess(StreamResponse data) {
                statusListener.onResponseReceived(requested, data);
            }

            @Override
            public void onFailure(Error error) {
                statusListener.onResponseReceived(requested, error);
            }
        });
    }

    /**
     * Where a new stream starts, in ms. Start over (chosen on the card sheet or in the guide)
     * starts from the beginning and is used once; a stream response carries no resume point, so
     * every stream starts at 0.
     */
    public static int getSeekPosition(StreamResponse streamResponse) {
        // Reset here so the next stream does not also start over unless the flag is set again.
        Constants.IS_FROM_START_OVER = false;
        return 0;
    }

    /**
     * Returns image path, title, subtitle, description and tag text of a content page (empty
     * strings for anything else), and keeps its title and player type for the other calls here.
     * The content pane's title is used unless a "title" text element gives one; the first image
     * element, else the content's background image, gives the image.
     */
    public static String[] getPlayerInfo(Object item) {
        // Slots: 0 image, 1 title, 2 subtitle, 3 description, 4 marker (tag text). All start
        // empty, so callers never get null.
        String[] info = {"", "", "", "", ""};
        if (!(item instanceof ContentPage)) {
            return info;
        }
        ContentPage contentPage = (ContentPage) item;
        // The type is recorded before parsing, so it updates even when the page has no content
        // pane.
        playerType = getPlayerType(item);
        List<PageData> pageData = contentPage.getPageData();
        if (pageData != null) {
            for (PageData data : pageData) {
                Content content = data.getContent();
                // Only the first pane whose type is "content" (in any case) and that has content
                // is read; the break below stops after it.
                if (data.getPaneType() == null || !data.getPaneType().equalsIgnoreCase("content") || content == null) {
                    continue;
                }
                // The content title comes first; a text element with subtype title later
                // overwrites it.
                info[1] = nonNull(content.getTitle());
                List<Content.DataRow> rows = content.getDataRows();
                if (rows != null) {
                    for (Content.DataRow row : rows) {
                        if (row.getElements() == null) {
                            continue;
                        }
                        for (Content.Elements element : row.getElements()) {
                            String type = nonNull(element.getElementType());
                            String subtype = nonNull(element.getElementSubtype());
                            String value = nonNull(element.getData());
                            if (type.equalsIgnoreCase("image")) {
                                // The first image element wins and later image elements are
                                // ignored.
                                if (info[0].isEmpty()) {
                                    info[0] = value;
                                }
                            } else if (type.equalsIgnoreCase("marker")) {
                                // Unlike images, a later marker overwrites an earlier one, so the
                                // last marker wins.
                                info[4] = value;
                            } else if (type.equalsIgnoreCase("text")) {
                                if (subtype.equalsIgnoreCase("title")) {
                                    // For each text subtype, the last element of that kind wins.
                                    info[1] = value;
                                } else if (subtype.equalsIgnoreCase("subtitle")) {
                                    info[2] = value;
                                } else if (subtype.equalsIgnoreCase("description")) {
                                    info[3] = value;
                                }
                            }
                        }
                    }
                }
                // Only this fallback is trimmed; e.g. a background image of " bg.jpg " becomes
                // "bg.jpg". Image element values are kept as they are.
                if (info[0].isEmpty()) {
                    info[0] = nonNull(content.getBackgroundImage()).trim();
                }
                break;
            }
        }
        // Set even when no content pane matched, in which case the title becomes empty.
        playerTitle = info[1];
        return info;
    }

    /**
     * The player type of a content page, from its content type; any other object (the player
     * itself, or nothing) gives the type of the item now playing.
     */
    public static int getPlayerType(Object item) {
        // A non-page item falls back to the recorded type, so getPlayerType(null) returns the same
        // as getPlayerType().
        if (!(item instanceof ContentPage)) {
            return playerType;
        }
        PageInfo pageInfo = ((ContentPage) item).getPageInfo();
        // A missing page info, missing attributes or missing content type each give 0.
        String contentType = pageInfo != null && pageInfo.getAttributes() != null ? pageInfo.getAttributes().getContentType() : null;
        if (contentType == null) {
            return 0;
        } else if (contentType.equalsIgnoreCase("live")) {
            return 1;
        } else if (contentType.equalsIgnoreCase("epg")) {
            return 2;
        } else if (contentType.equalsIgnoreCase("movie")) {
            return 3;
        } else if (contentType.equalsIgnoreCase("tvshowepisode")) {
            return 4;
        }
        return 0;
    }

    public static int getPlayerType() {
        return playerType;
    }

    public static String getPlayerTitle() {
        return playerTitle;
    }

    public static String getStartTime() {
        return epgStartTime;
    }

    public static String getEndTime() {
        return epgEndTime;
    }

    public static void setEpgStartTime(String startTime) {
        epgStartTime = startTime;
    }

    public static void setEpgEndTime(String endTime) {
        epgEndTime = endTime;
    }

    /**
     * Used so the equalsIgnoreCase and isEmpty calls above never meet null.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
