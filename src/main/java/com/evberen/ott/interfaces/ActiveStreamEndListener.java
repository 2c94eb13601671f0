/*
 * Parcelable callback that gets a response object on success or an SDK Error.
 */
package com.evberen.ott.interfaces;

import android.os.Parcelable;

public interface ActiveStreamEndListener extends Parcelable{
    void onSuccess(Object contentStreamResponse);

    void onFailure(com.evberen.ottsdk.model.Error error);
}
