/*
 * Turns purchase outcomes from IAPPurchaseListener into calls on the owning IAPActivity.
 * Uncanceled subscription receipts go to doActionAfterPurchaseSuccess. Failures first map a status
 * code to a localized message kept in mErrorMessage, then go to doActionAfterPurchaseFailed. Every
 * path first checks that the activity exists and is not finishing, so a callback that arrives
 * after the screen closes is dropped. The userId constructor argument and setAmazonUserId keep no
 * state.
 */
package com.evberen.ott.iap;

import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.evberen.ott.R;
import com.evberen.ott.utils.OttCLog;

public class IAPManager {
	private static final String TAG = "IAPManager";
	/**
	 * Public so the activity can read it after handleFailedSubscription. It is overwritten on each
	 * failure.
	 */
	public  String mErrorMessage = "Something went wrong";
	private IAPActivity mIAPActivity;

	public IAPManager(IAPActivity activity, String userId) {
		mIAPActivity = activity;
	}

	/**
	 * Only SUBSCRIPTION receipts are acted on. Other product types fall through the switch and
	 * never reach the activity, and requestId is not used.
	 */
	public void handleReceipt(String requestId,final Receipt receipt, UserData userData,String iamount) {
		switch (receipt.getProductType()) {
		case SUBSCRIPTION:
			handleSubscriptionPurchase(receipt,userData,iamount);
			break;

		}
	}

	public void handleSubscriptionPurchase(final Receipt receipt, UserData  userData,String iamount) {
		try
		{
			// A canceled receipt reaches the return below without any activity call.
			if ((receipt.isCanceled() == false)) {
				if ((this.mIAPActivity == null) || (this.mIAPActivity.isFinishing())) {
					return;
				}
				if (this.mIAPActivity instanceof IAPActivity) {
					this.mIAPActivity.doActionAfterPurchaseSuccess(true, receipt.getReceiptId(),userData, iamount);
				}
			}
			return;
		}
		catch(Throwable e)
		{
			// Any exception from reading the receipt or from the activity callback lands here. A
			// toast is shown only while the activity is still usable.
			Log.e("TAG","handleSubscriptionPurchase#error: " + e.getMessage());
			if( this.mIAPActivity != null && !this.mIAPActivity.isFinishing() && this.mIAPActivity instanceof IAPActivity)
			{
				Toast.makeText(this.mIAPActivity,"Purchase cannot be completed, please retry",Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends FULFILLED for receiptId first, then passes the separate receiptId1 to the activity.
	 * Errors from either step are only logged.
	 */
	private void grantSubscriptionPurchase(final String receiptId, final UserData userData,String receiptId1, String iamount) {
		try {
			OttCLog.e(TAG, "Notifying fullfillment");
			PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED);
			if ((this.mIAPActivity == null) || (this.mIAPActivity.isFinishing())) {
				return;
			}
			if (this.mIAPActivity instanceof IAPActivity) {
				this.mIAPActivity.doActionAfterPurchaseSuccess(true, receiptId1,userData, iamount);
			}
		}

		catch (Throwable e) {
			OttCLog.e(TAG, "Failed to grant entitlement purchase, with error " + e.getMessage());
		}
	}

	public void handleFailedSubscription(final Receipt receipt, int receiptStatus,String iamount) {
		// The message is computed before the activity check, so mErrorMessage is updated even when
		// the activity callback is skipped.
		mErrorMessage = getErrorMessage(receiptStatus);
		if ((this.mIAPActivity == null) || (this.mIAPActivity.isFinishing())) {
			return;
		}

		if (this.mIAPActivity instanceof IAPActivity) {
			this.mIAPActivity.doActionAfterPurchaseFailed(receipt,false,iamount);
		}
	}

	/**
	 * The codes come from IAPPurchaseListener: -90 for already purchased, -91 for invalid SKU, and
	 * -92 for failed or not supported. Any other value gets the generic failure string; for
	 * example, -91 yields R.string.errorinvalidsku.
	 */
	private String getErrorMessage(int receiptStatus) {
		String errorMessage = "";
		if ((this.mIAPActivity != null) && !this.mIAPActivity.isFinishing()) {
			switch (receiptStatus) {
			case -90:
				errorMessage = this.mIAPActivity.getResources().getString(R.string.erroralreadypurchased);
				break;
			case -91:
				errorMessage = this.mIAPActivity.getResources().getString(R.string.errorinvalidsku);
				break;
			case -92:
				errorMessage = this.mIAPActivity.getResources().getString(R.string.errorinvalidtransaction);
				break;
			default:
				errorMessage = this.mIAPActivity.getResources().getString(R.string.errortransactionfailed);
			}
			return errorMessage;
		}
		// Without a live activity there are no resources to read, so this fixed text is returned.
		return "Something went wrong";
	}

	/**
	 * IAPPurchaseListener calls this on user data and purchase update responses, with nulls on
	 * failure. Nothing is stored.
	 */
	public void setAmazonUserId(String userId, String marketplace) {
	}
}
