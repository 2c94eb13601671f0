/*
 * Parcelable callback that delivers one boolean value through onData.
 */
package com.evberen.ott.interfaces;

import android.os.Parcelable;

public interface GetForwardEnableListener extends Parcelable{
    void onData(boolean val);
}
