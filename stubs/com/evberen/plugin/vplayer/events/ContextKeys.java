// Stand-in for the maker's video analytics plugin: the tag keys of a play session; each key's
// parameter name is its constant name in lower case.
package com.evberen.plugin.vplayer.events;

import java.util.Locale;

public enum ContextKeys {
    ANALYTICS_ID, ATTRIBUTE1, METADATA_ID, DEVICE_ID, DEVICE_TYPE, DEVICE_CLIENT, COUNTRY, STATE, CITY,
    CLIENT_IP, PRODUCT_NAME, PARTNER_ID, PARTNER_NAME, NAVIGATION_FROM, USER_ID, AUTO_PLAY, CHANNEL_ID,
    CHANNEL_NAME, PROGRAM_ID, PROGRAM_NAME, SEASON_NUMBER, EPISODE_NUMBER, SUB_CATEGORY, GENRE, LANGUAGE,
    CONTENT_TYPE, VENDOR_ID, IS_SUBSCRIBED, EPG_START_TIME, EPG_END_TIME, IS_PROMOTIONAL,
    VOD_STREAM_POSITION, STREAM_URL, AD_TYPE;

    public String getParamKey() {
        return name().toLowerCase(Locale.ROOT);
    }
}
