/*
 * Holds the host activity and a public error message that starts as generic text.
 */
package com.evberen.ott.iap;

import android.app.Activity;

public class IAPGenericManager {

    private static final String TAG = "IAPGenericManager";

    public String mErrorMessage = "Something went wrong";

    private Activity mActivity;

    public IAPGenericManager(Activity activity) {
        this.mActivity = activity;
    }
}
