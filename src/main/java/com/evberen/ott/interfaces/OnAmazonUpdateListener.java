/*
 * Callback that receives a result string through OnAmazonUpdateResponse.
 */
package com.evberen.ott.interfaces;

public interface OnAmazonUpdateListener {
    void OnAmazonUpdateResponse(String result);
}
