/*
 * Receives Amazon IAP callbacks and routes them to IAPManager. A successful purchase response
 * sends its receipt to handleReceipt. Already-purchased, invalid-SKU and failed outcomes become
 * the codes -90, -91 and -92 for handleFailedSubscription. User data and purchase update responses
 * pass the user id and marketplace to setAmazonUserId. Purchase updates also mark each uncanceled
 * receipt fulfilled and fetch the next page. mUserId holds the user id from the latest user data
 * or purchase response and goes to IAPManager as the last argument.
 */
package com.evberen.ott.iap;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.evberen.ott.utils.OttCLog;

import java.util.Set;

public class IAPPurchaseListener implements PurchasingListener {
	private static final String TAG = "IAPPurchaseListener";
	private final IAPManager mIapManager;
	/**
	 * Starts empty. It keeps its previous value when a response has no user data, because the
	 * failed lookup is caught and ignored.
	 */
	private String mUserId = "";

	public IAPPurchaseListener(final IAPManager iapManager) {
		this.mIapManager = iapManager;
	}

	@Override
	public void onUserDataResponse(final UserDataResponse userDataResponse) {
		OttCLog.d(TAG, "onGetUserDataResponse: requestId (" + userDataResponse.getRequestId()
				+ ") userIdRequestStatus: " + userDataResponse.getRequestStatus() + ")");

		final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();
		try {
			mUserId = userDataResponse.getUserData().getUserId();
		}
		catch(Exception e){}
		switch (status) {
			case SUCCESSFUL:
				OttCLog.d(TAG, "onUserDataResponse: get user id (" + userDataResponse.getUserData().getUserId() + ", marketplace ("
						+ userDataResponse.getUserData().getMarketplace() + ") ");
				this.mIapManager.setAmazonUserId(userDataResponse.getUserData().getUserId(), userDataResponse.getUserData().getMarketplace());
				break;

			case FAILED:
			case NOT_SUPPORTED:
				OttCLog.d(TAG, "onUserDataResponse failed, status code is " + status);
				// Failed and unsupported statuses pass nulls to IAPManager.
				this.mIapManager.setAmazonUserId(null, null);
				break;
		}
	}

	@Override
	public void onProductDataResponse(final ProductDataResponse response) {
		final ProductDataResponse.RequestStatus status = response.getRequestStatus();
		Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

		switch (status) {
			case SUCCESSFUL:
				Log.d(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");

				// Only the unavailable SKU count and the product data are logged. Nothing is
				// stored or passed to IAPManager.
				final Set<String> productSkus = response.getUnavailableSkus();
				Log.d(TAG, "onProductDataResponse: " + productSkus.size() + " unavailable skus");

				Log.d(TAG, "onProductDataResponse: Product data" + response.getProductData().toString());
				break;

			case FAILED:
			case NOT_SUPPORTED:
				Log.d(TAG, "onProductDataResponse: failed, should retry request");
				break;

			default:
				break;
		}
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		final String requestId = purchaseResponse.getRequestId().toString();
		// userId is used only for the log line below. mUserId is set separately and keeps its old
		// value when user data is missing.
		final String userId = purchaseResponse.getUserData() != null ? purchaseResponse.getUserData().getUserId() : null;
		final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();

		OttCLog.d(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

		try {
			mUserId = purchaseResponse.getUserData().getUserId();
		}
		catch(Exception e){}
		final Receipt receipt = purchaseResponse.getReceipt();
		switch (status) {
			case SUCCESSFUL:
				OttCLog.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
				// The last argument is mUserId, which IAPManager passes unchanged into the
				// activity's success callback.
				this.mIapManager.handleReceipt(purchaseResponse.getRequestId().toString(), receipt, purchaseResponse.getUserData(),mUserId);
				break;

			case ALREADY_PURCHASED:
				OttCLog.i(TAG, "onPurchaseResponse: already purchased, you should verify the subscription purchase on your side and make sure the purchase was granted to customer");

				// -90 is the code that IAPManager.getErrorMessage maps to the already-purchased
				// string.
				this.mIapManager.handleFailedSubscription(receipt, -90,mUserId);
				break;

			case INVALID_SKU:
				OttCLog.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
				// -91 selects the invalid-SKU string.
				this.mIapManager.handleFailedSubscription(receipt, -91,mUserId);
				break;

			case FAILED:
			case NOT_SUPPORTED:
				OttCLog.d(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
				// FAILED and NOT_SUPPORTED share -92, which selects the invalid-transaction
				// string.
				this.mIapManager.handleFailedSubscription(receipt, -92,mUserId);
				break;
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
		OttCLog.d(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId() + ") purchaseUpdatesResponseStatus (" + response.getRequestStatus()
				+ ") userId (" + response.getUserData().getUserId() + ")");
		final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
		switch (status) {
			case SUCCESSFUL:
				this.mIapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData().getMarketplace());

				// Each uncanceled receipt is reported FULFILLED, and if that call throws it is
				// reported UNAVAILABLE instead. Canceled receipts get no notification.
				for (final Receipt receipt : response.getReceipts()) {
					if (receipt.isCanceled()) {
					}
					else {
						receipt.getSku();
						try {
							PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
						}
						catch (Exception e) {
							PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
						}
					}
				}
				// Each further page comes back through this method, which repeats until hasMore is
				// false.
				if (response.hasMore()) {
					PurchasingService.getPurchaseUpdates(false);
				}
				break;

			case FAILED:
			case NOT_SUPPORTED:
				Log.d(TAG, "onProductDataResponse: failed, should retry request");
				break;
		}
	}
}
