/*
 * Registers an Amazon IAP purchase listener on the application context, then requests purchase
 * updates since the last call (reset false).
 */
package com.evberen.ott.utils;

import android.app.Activity;

import com.amazon.device.iap.PurchasingService;
import com.evberen.ott.iap.IAPPurchaseGenericListener;

public class IAppUtils {

    public static void setupIAPOnCreate(Activity context) {
        PurchasingService.registerListener(context.getApplicationContext(), new IAPPurchaseGenericListener(context));
        PurchasingService.getPurchaseUpdates(false);
    }
}
