/*
 * Wraps the payment endpoints (package lists, order summary and creation, order status, active
 * packages, vouchers, in-app store upgrades and receipts) as GET and POST calls on the SDK's
 * RestAdapter. The private get and post helpers do the work: get sends a string query map, and
 * post converts an org.json JSONObject into a Gson JsonObject before sending it. The caller's
 * PaymentCallback goes to the adapter unwrapped, so these calls add no cancellation or
 * session-expiry handling of their own.
 */
package com.evberen.ottsdk.managers.Payment;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.OrderSummaryResponse;
import com.evberen.ottsdk.model.payments.RedeemStatus;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment calls of the SDK; each goes to the backend through the SDK's RestAdapter.
 */
public class PaymentManager {

    private final OttSDK sdk;

    /** The payment calls' result: onSuccess(T) or onFailure(Error). */
    public interface PaymentCallback<T> extends RestAdapter.RestCallback<T> {
    }

    public PaymentManager(OttSDK sdk) {
        this.sdk = sdk;
    }

    /** The packages on offer, with their durations and gateways; features "true" asks for each package's feature list. */
    public void getPackagesGeneric(String features, PaymentCallback<PackageGeneric> callback) {
        Map<String, String> query = new HashMap<>();
        // A null features is stored as a null value, which HashMap accepts.
        query.put("features", features);
        get("payment/packages", query, PackageGeneric.class, callback);
    }

    /** The packages the signed-in user may move to: dearer ones to upgrade, the others to change. */
    public void getPackagesToUpgradeDowngrade(String features, boolean upgrade, PaymentCallback<PackageGeneric> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("features", features);
        // upgrade travels as "true" or "false".
        query.put("upgrade", String.valueOf(upgrade));
        get("payment/packages/upgrade", query, PackageGeneric.class, callback);
    }

    /** Price, tax and coupon discount of "packages" through "gateway", with an optional "couponCode". */
    public void getOrderSummary(JSONObject request, PaymentCallback<OrderSummaryResponse> callback) {
        post("payment/order/summary", request, OrderSummaryResponse.class, callback);
    }

    /** Creates an order for "packages" through "gateway"; its target params say how to pay it. */
    public void getOrderId(JSONObject request, PaymentCallback<OrderIdResponse> callback) {
        post("payment/order", request, OrderIdResponse.class, callback);
    }

    public void getOrderStatus(String orderId, PaymentCallback<OrderStatusResponse> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("orderId", orderId);
        get("payment/order/status", query, OrderStatusResponse.class, callback);
    }

    public void getActivePackages(PaymentCallback<List<ActivePackagesResponse>> callback) {
        // The anonymous subclass keeps List<ActivePackagesResponse> available to Gson at runtime.
        Type type = new TypeToken<List<ActivePackagesResponse>>() {
        }.getType();
        get("payment/packages/active", null, type, callback);
    }

    public void redeemVoucher(String code, PaymentCallback<RedeemStatus> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("code", code);
        // Sends the string map straight to the adapter instead of through post, so the caller
        // needs no JSONObject.
        sdk.getRestAdapter().post("payment/voucher/redeem", body, RedeemStatus.class, callback);
    }

    /** Completes an upgrade paid through an in-app store ("packages", "gateway", "transactionId"). */
    public void upgradePackage(JSONObject request, PaymentCallback<OrderIdResponse> callback) {
        post("payment/package/upgrade", request, OrderIdResponse.class, callback);
    }

    /** Completes a change or new subscription paid through an in-app store. */
    public void changePackage(JSONObject request, PaymentCallback<OrderIdResponse> callback) {
        post("payment/package/change", request, OrderIdResponse.class, callback);
    }

    public void updateAmazonInAppReceipts(JSONObject request, PaymentCallback<String> callback) {
        post("payment/amazon/receipts", request, String.class, callback);
    }

    private <T> void get(String path, Map<String, String> query, Type type, PaymentCallback<T> callback) {
        // Passes the caller's callback straight through; a null query map means no parameters.
        sdk.getRestAdapter().get(path, query, type, callback);
    }

    private <T> void post(String path, JSONObject request, Type type, PaymentCallback<T> callback) {
        // Parses the JSONObject's text again into a Gson tree, e.g. {"packages":[1]} becomes a
        // JsonObject with the same field. A null request throws NullPointerException, and
        // getAsJsonObject requires the text to be an object.
        JsonObject body = JsonParser.parseString(request.toString()).getAsJsonObject();
        sdk.getRestAdapter().post(path, body, type, callback);
    }

}
