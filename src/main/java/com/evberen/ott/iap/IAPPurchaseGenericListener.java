/*
 * Sends purchase update receipts to the server through OttSDK's PaymentManager and pages through
 * further updates. Only onPurchaseUpdatesResponse does anything. It skips empty responses and
 * builds one JSON request from the response and the stored registration email. It calls
 * getPurchaseUpdates(false) for another page only after the server accepts a page that has more.
 * The other callbacks are empty.
 */
package com.evberen.ott.iap;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;

import org.json.JSONObject;

public class IAPPurchaseGenericListener implements PurchasingListener {
    private Context context;

    public IAPPurchaseGenericListener(Context activity) {
        this.context = activity;
    }

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
        try {
            // A null response, a null receipt list or an empty list ends processing, so no request
            // is sent for an empty page.
            if (purchaseUpdatesResponse == null || purchaseUpdatesResponse.getReceipts() == null || purchaseUpdatesResponse.getReceipts().size() == 0) {
                return;
            }
        }
        catch(Exception e){}
        try
        {
            JSONObject request  = new JSONObject();
            // The whole response object, not just its receipts, is stored under the name key.
            request.put("name", purchaseUpdatesResponse);

            try {
                String emailId = PreferenceUtils.instance(this.context).getStringPreference("pref_key_device_register_email_id");
                // The email is added only when a non-empty value is stored. A failed preference
                // lookup is ignored, so the request is still sent without it.
                if((emailId != null) && !emailId.equalsIgnoreCase(""))
                   request.put("email", emailId);
            }
            catch(Exception e){}
            OttSDK.getInstance().getPaymentManager().updateAmazonInAppReceipts(request, new PaymentManager.PaymentCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // The next page is requested only after a successful upload, which keeps pages
                    // in order. On failure, paging stops with just a log entry.
                    if (purchaseUpdatesResponse.hasMore()) {
                        PurchasingService.getPurchaseUpdates(false);
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    OttCLog.e("TAG", "onPurchaseUpdatesResponse#onFailure " + error.getMessage());

                }
            });
        }
        catch(Exception e){}
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {

    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {

    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {

    }
}
