// Stand-in for the maker's video analytics plugin: initSDK returns a plugin that keeps the last
// tags and counts sessions in memory; nothing is sent anywhere.
package com.evberen.analytics.plugin.impl;

import android.content.Context;

import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;

import java.util.HashMap;
import java.util.Map;

public final class AndroidImplFactory {

    private AndroidImplFactory() {
    }

    public static VideoAnalyticsPlugin<String, String> initSDK(Context context, StateMachine stateMachine,
            boolean enabled, String clientId, String sessionId, InitCallBack callBack) {
        Plugin plugin = new Plugin(stateMachine, clientId, sessionId);
        if (callBack != null) {
            callBack.onSuccess();
        }
        return plugin;
    }

    private static final class Plugin implements VideoAnalyticsPlugin<String, String> {
        private final StateMachine stateMachine;
        private final String clientId;
        private final String sessionId;
        private final Map<String, String> metaData = new HashMap<>();
        private int sessions;

        Plugin(StateMachine stateMachine, String clientId, String sessionId) {
            this.stateMachine = stateMachine;
            this.clientId = clientId;
            this.sessionId = sessionId;
        }

        @Override
        public void setupMetaData(Map<String, String> map) {
            metaData.clear();
            if (map != null) {
                metaData.putAll(map);
            }
        }

        @Override
        public void handleSessionInit() {
            sessions++;
        }
    }
}
