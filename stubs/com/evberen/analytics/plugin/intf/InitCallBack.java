// Stand-in for the maker's video analytics plugin: the callback that initSDK answers.
package com.evberen.analytics.plugin.intf;

public interface InitCallBack {
    void onError(String message);

    void onSuccess();
}
