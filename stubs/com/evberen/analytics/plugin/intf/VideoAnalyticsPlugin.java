// Stand-in for the maker's video analytics plugin: takes the content tags and the session start;
// sends nothing anywhere.
package com.evberen.analytics.plugin.intf;

import java.util.Map;

public interface VideoAnalyticsPlugin<K, V> {
    void setupMetaData(Map<K, V> metaData);

    void handleSessionInit();
}
