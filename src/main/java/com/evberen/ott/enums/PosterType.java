/*
 * Names the poster layouts content can use and converts between each layout and its string key in
 * both directions through getValue and getPosterType.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum PosterType {
    PINUP_POSTER("pinup_poster"),
    BAND_POSTER("band_poster"),
    CONTENT_POSTER("content_poster"),
    SHEET_POSTER("sheet_poster"),
    ROLLER_POSTER("roller_poster"),
    INFO_POSTER("info_poster"),
    BOX_POSTER("box_poster"),
    ICON_POSTER("icon_poster"),
    COMMON_POSTER("common_poster"),
    LIVE_POSTER("live_poster"),
    MENU_POSTER("menu_poster"),
    CONTENT_PAN_POSTER("content_pan_poster"),
    /**
     * Unlike the rest, these two keys are capitalized, and since the map compares strings exactly,
     * getPosterType("channels") returns null while "Channels" gives PACKAGE_CHANNELS_POSTER.
     */
    PACKAGE_CHANNELS_POSTER("Channels"),
    PACKAGE_MOVIES_POSTER("Movies"),
    OVERLAY_POSTER("overlay_poster"),
    CHANNEL_POSTER("channel_poster"),
    NETWORK_POSTER("network_poster"),
    BANNER("banner"),
    ;

    private static Map<String, PosterType> map = new HashMap<>();
    static {
        for (PosterType posterType : PosterType.values()) {
            map.put(posterType.getValue(), posterType);
        }
    }

    String value;

    PosterType(String pageType) {
        value = pageType;
    }

    /**
     * Returns null for any key no constant carries.
     */
    public static PosterType getPosterType(String type) {
        return map.get(type);
    }

    public String getValue() {
        return value;
    }
}
