/*
 * Runs one Amazon in-app purchase for a selected package and returns the outcome to the launching
 * screen as a result intent. onCreate reads the package, the payment context and the credentials
 * from the intent extras. setupIAPOnCreate registers a purchase listener built around an
 * IAPManager, and buyPackage then starts the purchase. doActionAfterPurchaseSuccess and
 * doActionAfterPurchaseFailed are the public entry points that report a purchase outcome. On
 * success, the payment context picks an upgrade, change or signup-with-payment backend call. Every
 * backend outcome reports FULFILLED, sets RESULT_OK and finishes; a failure saves the transaction
 * to preferences through savePreference, while a success wipes them through clearPreference.
 */
package com.evberen.ott.iap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields filled once in onCreate and read later by the asynchronous backend
 * callbacks, so each callback builds its result from the same package and credential values.
 */
public class IAPActivity extends FragmentActivity {

    private static final String TAG = "IAPActivity";

    /**
     * Defaults to an empty string when the extra is absent, so buyPackage still sends a request,
     * for an empty SKU.
     */
    private String mSelectedPackageSKU = "";
    /**
     * Copied unchanged into every result intent, whatever the outcome.
     */
    private boolean mIsFreeTrialPack = false;
    /**
     * Backend package id, not the store SKU; passed to IAPManager, sent as "packages" in the
     * backend request, and saved on failure.
     */
    private String mSelectedPackageId = "";
    /**
     * Must parse as an int for signup-with-payment; otherwise the request uses -1. It is also
     * written to preferences on both failure and success paths.
     */
    private String mReferenceId = "";
    private String mPackageName;
    private String mPackageCurrency;
    private String mPackageValue;
    /**
     * Selects the backend call in doActionAfterPurchaseSuccess; null means a signup call is made
     * only when no user is logged in.
     */
    private PlanActionType mPlanPaymentActionType;
    private PreferenceUtils mPreferenceUtils;
    private IAPManager mIAPManager;
    private ProgressBar mProgressBar;
    /**
     * When the intent gives none, falls back to the sign-up email saved in preferences; it is
     * written back by savePreference on a backend failure.
     */
    private String mUserEmailId;
    private String mUserPwd;
    private String mPackageDuration;
    private String mPackageType;

    /**
     * Each field is set only when its key exists, so missing extras keep the field defaults (empty
     * string, false or null). getExtras() returns null when the intent has no extras, and the
     * first containsKey call would then throw NullPointerException.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iap);
        mProgressBar = findViewById(R.id.progressBar);
        Bundle extra = getIntent().getExtras();

        if (extra.containsKey("iap_package_id"))
            mSelectedPackageSKU = extra.getString("iap_package_id");

        if (extra.containsKey("package_id"))
            mSelectedPackageId = extra.getString("package_id");

        if (extra.containsKey("iap_is_free_trial"))
            mIsFreeTrialPack = extra.getBoolean("iap_is_free_trial");

        if (extra.containsKey("signup_reference_id"))
            mReferenceId = extra.getString("signup_reference_id");

        if (extra.containsKey("iap_package_name"))
            mPackageName = extra.getString("iap_package_name");

        if (extra.containsKey("iap_package_currency"))
            mPackageCurrency = extra.getString("iap_package_currency");

        if (extra.containsKey("iap_package_currency_value"))
            mPackageValue = extra.getString("iap_package_currency_value");

        if (extra.containsKey("iap_payment_context"))
            mPlanPaymentActionType = (PlanActionType) extra.getSerializable("iap_payment_context");

        if (extra.containsKey("pref_key_user_email_id"))
            mUserEmailId = extra.getString("pref_key_user_email_id");

        if (extra.containsKey("pref_key_user_password_id"))
            mUserPwd = extra.getString("pref_key_user_password_id");

        if (extra.containsKey("iap_package_duration_code"))
            mPackageDuration = extra.getString("iap_package_duration_code");

        if (extra.containsKey("iap_package_type"))
            mPackageType = extra.getString("iap_package_type");

        if(mPreferenceUtils == null)
            mPreferenceUtils = PreferenceUtils.instance(this);

        // Any exception from the preference read is swallowed, so the field can stay null or
        // empty; savePreference later handles that by falling back to the logged user's email.
        try {
            if(mUserEmailId == null || mUserEmailId.equalsIgnoreCase("")) {
                mUserEmailId = mPreferenceUtils.getStringPreference("pref_key_sign_up_email_id");
            }
        } catch (Exception ex){}

        try {
            if(mUserPwd == null || mUserPwd.equalsIgnoreCase("")) {
                mUserPwd = mPreferenceUtils.getStringPreference("pref_key_sign_up_pwd_id");
            }
        } catch (Exception ex){}

        // The listener must be registered before buyPackage issues the purchase, so the listener
        // is in place when the purchase result arrives.
        setupIAPOnCreate();

        buyPackage();
    }

    /**
     * Runs after onCreate and again on every return to the activity, so both requests are
     * re-issued each time; their answers go to the listener registered in setupIAPOnCreate.
     */
    @Override
    protected void onResume(){
        super.onResume();

        // Request the current Amazon user data
        PurchasingService.getUserData();

        // Request purchase updates since the last call
        PurchasingService.getPurchaseUpdates(false);

    }

    protected void onStart() {
        super.onStart();
    }

    private void setupIAPOnCreate() {

        // The manager receives this activity and the backend package id; the listener wraps the
        // manager, and the application context is passed to registerListener.
        mIAPManager = new IAPManager(this, mSelectedPackageId);
        IAPPurchaseListener purchasesListener = new IAPPurchaseListener(mIAPManager);

        PurchasingService.registerListener(getApplicationContext(), purchasesListener);

    }

    /**
     * The set always holds exactly one entry, even null, and getProductData is always called; only
     * the purchase call is skipped for a null SKU, and in that case the logged requestId is null.
     */
    private void buyPackage() {

        Set<String> productSkus = new HashSet<String>();
        productSkus.add(mSelectedPackageSKU);

        // Request the product data for the selected SKU
        PurchasingService.getProductData(productSkus);

        // Start the purchase of the selected SKU
        RequestId requestId = mSelectedPackageSKU != null ? PurchasingService.purchase(mSelectedPackageSKU) : null;
        OttCLog.d(TAG, "Buypackage: " + "requestId (" + requestId + ")" + "selected package sku " + mSelectedPackageSKU);
    }

    /**
     * Makes no backend call and still sets RESULT_OK, so the caller must read iap_payment_status
     * to tell success from failure. The receipt and request id are not used. The reference id
     * stays stored, and the sign-up credentials are blanked.
     */
    public void doActionAfterPurchaseFailed(Receipt contentReceipt, boolean status, String purchaseRequestId) {

        final Intent data = new Intent();
        data.putExtra("iap_payment_status", status);
        data.putExtra("iap_is_free_trial", mIsFreeTrialPack);
        data.putExtra("signup_reference_id", mReferenceId);
        data.putExtra("iap_package_name", mPackageName);
        data.putExtra("iap_package_currency", mPackageCurrency);
        data.putExtra("iap_package_currency_value", mPackageValue);
        data.putExtra("iap_package_duration_code", mPackageDuration);
        data.putExtra("iap_package_type", mPackageType);

        if(mPreferenceUtils == null)
            mPreferenceUtils = PreferenceUtils.instance(this);

        //Store the reference Id
        mPreferenceUtils.setStringPreference("pref_key_signup_reference_id", mReferenceId);
        // Blanking these means a later launch without credential extras reads empty strings in
        // onCreate rather than the old sign-up values.
        mPreferenceUtils.setStringPreference("pref_key_sign_up_email_id", "");
        mPreferenceUtils.setStringPreference("pref_key_sign_up_pwd_id", "");

        // The error text is whatever the manager's mErrorMessage holds when this method runs.
        data.putExtra("iap_payment_failed_error", mIAPManager.mErrorMessage);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Only a non-blank purchaseRequestId leads to a backend call; a null or whitespace-only id
     * finishes at once with the manager's error message and without an iap_payment_status extra.
     * The backend request carries packages, gateway, transactionId and userId.
     */
    public void doActionAfterPurchaseSuccess(boolean status, String purchaseRequestId, UserData userData, String userId) {

        final Intent data = new Intent();
        data.putExtra("iap_is_free_trial", mIsFreeTrialPack);
        data.putExtra("signup_reference_id", mReferenceId);
        data.putExtra("iap_package_name", mPackageName);
        data.putExtra("iap_package_currency", mPackageCurrency);
        data.putExtra("iap_package_currency_value", mPackageValue);
        data.putExtra("iap_package_duration_code", mPackageDuration);
        data.putExtra("iap_package_type", mPackageType);

        if(mPreferenceUtils == null)
            mPreferenceUtils = PreferenceUtils.instance(this);

        //Store the reference Id
        mPreferenceUtils.setStringPreference("pref_key_signup_reference_id", mReferenceId);
        mPreferenceUtils.setStringPreference("pref_key_sign_up_email_id", "");
        mPreferenceUtils.setStringPreference("pref_key_sign_up_pwd_id", "");

        // Stays -1 when mReferenceId is null or not an integer: the default "" throws
        // NumberFormatException and gives -1, while "42" gives 42.
        int referenceId = -1;

        if (purchaseRequestId != null && purchaseRequestId.trim().length() > 0) {

            try {
                referenceId = mReferenceId != null ? Integer.parseInt(mReferenceId) : -1;
            } catch (NumberFormatException ex) {

            }

            JSONObject jsonRequest = new JSONObject();
            String userId1 = "";

            try {
                jsonRequest.put("packages", mSelectedPackageId);
                jsonRequest.put("gateway", "amazoninapp");
                jsonRequest.put("transactionId", purchaseRequestId);

                // userData must be non-null, since a NullPointerException here is not caught by
                // the JSONException handler. The store's own user id wins; an empty or null one
                // falls back to the userId argument, and userId1 records whichever was sent so
                // savePreference stores the same value.
                userId1 = userData.getUserId();
                if (userId1 != null && !userId1.equalsIgnoreCase("")) {
                    jsonRequest.put("userId", userId1);
                } else {
                    jsonRequest.put("userId", userId);
                    userId1 = userId;
                }

            } catch (JSONException e) {

            }

            // The spinner stays visible until a backend callback hides it.
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.VISIBLE);

            // CHANGE_PLAN and SUBSCRIBE_PLAN share changePackage. Any other value reaches default,
            // where nothing is called, no result is set and the activity does not finish.
            if (mPlanPaymentActionType != null) {
                switch (mPlanPaymentActionType) {
                    case UPGRADE_PLAN:
                        doPlanUpgrade(data, jsonRequest, purchaseRequestId, status, mPlanPaymentActionType.getValue(), userId1);
                        break;
                    case REGISTER_WITH_PLAN:
                        doSignupWithPaymentComplete(data, referenceId, jsonRequest, purchaseRequestId, status, mPlanPaymentActionType.getValue(), userId1);
                        break;
                    case CHANGE_PLAN:
                    case SUBSCRIBE_PLAN:
                        doChangePlan(data, jsonRequest, purchaseRequestId, status, mPlanPaymentActionType.getValue(), userId1);
                        break;
                    default:
                        break;
                }
            } else {
                // With no payment context, a logged-in user gets no backend call, and the activity
                // is left open with the spinner showing.
                if(OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null)
                    doSignupWithPaymentComplete(data, referenceId, jsonRequest, purchaseRequestId, status, PlanActionType.REGISTER_WITH_PLAN.getValue(), userId1);
            }

        } else {

            // Same exit as the purchase-failed path, except that iap_payment_status is not set.
            data.putExtra("iap_payment_failed_error", mIAPManager.mErrorMessage);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Both callbacks report FULFILLED to the store, so on a backend failure the details needed for
     * a later attempt are kept only through savePreference. key_action_type and userId are used
     * only on that failure path.
     */
    private void doPlanUpgrade(Intent data, JSONObject jsonRequest, String purchaseRequestId, boolean status, String key_action_type, String userId) {

        PaymentManager paymentManager = OttSDK.getInstance().getPaymentManager();

        paymentManager.upgradePackage(jsonRequest, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse body) {

                PurchasingService.notifyFulfillment(purchaseRequestId, FulfillmentResult.FULFILLED);
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);

                if(mPreferenceUtils == null)
                    mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);

                //Remove the reference Id from preference
                mPreferenceUtils.setStringPreference("pref_key_signup_reference_id", "");
                //Remove the user email and pwd
                mPreferenceUtils.setStringPreference("pref_key_sign_up_email_id", "");
                mPreferenceUtils.setStringPreference("pref_key_sign_up_pwd_id", "");

                data.putExtra("iap_payment_status", status);

                // Missing texts get defaults: msg1 falls back to "Success", while msg2 (free
                // trial) and msg3 (subscription) fall back to "".
                if(body != null && body.getTargetParams() != null) {
                    OrderIdResponse.TargetParams targetParams = body.getTargetParams();
                    data.putExtra("iap_payment_freetrial_message", targetParams.getMsg2() != null ? targetParams.getMsg2() : "");
                    data.putExtra("iap_payment_message", targetParams.getMsg1() != null ? targetParams.getMsg1() : "Success");
                    data.putExtra("iap_payment_subscription_message", targetParams.getMsg3() != null ? targetParams.getMsg3() : "");
                } else {
                    data.putExtra("iap_payment_freetrial_message","");
                    data.putExtra("iap_payment_message","Success");
                    data.putExtra("iap_payment_subscription_message","");
                }

                // Also blanks any transaction record a previous failed attempt left through
                // savePreference.
                clearPreference();

                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);

                PurchasingService.notifyFulfillment(purchaseRequestId, FulfillmentResult.FULFILLED);
                // Used only when error is null; a non-null error always replaces it.
                String errorMessage = "Temporary system error. Please return to try again shortly";
                if (error != null) {
                    Toast.makeText(IAPActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    // A 503 takes the configured pending-retry message, and if any link in that
                    // configuration chain throws, the server message is used instead. Any other
                    // code uses the server message directly. Every non-null error also shows the
                    // server message as a toast.
                    int retryErrorCode = 503;
                    if (error.getCode() == retryErrorCode) {
                        try {
                            errorMessage = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getPendingInAppReTryFailureMessage1();

                        } catch (Exception ex) {
                            errorMessage = error.getMessage();
                        }
                    } else {
                        errorMessage = error.getMessage();
                    }
                }

                data.putExtra("iap_payment_failed_error", errorMessage);
                data.putExtra("iap_payment_status", false);

                // Must run before finish so that the transaction id, user and action type survive
                // for a later attempt.
                savePreference(key_action_type, purchaseRequestId, userId);

                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Same flow and result extras as doPlanUpgrade, but it calls changePackage; it serves both
     * CHANGE_PLAN and SUBSCRIBE_PLAN.
     */
    private void doChangePlan(Intent data, JSONObject jsonRequest, String purchaseRequestId, boolean status, String key_action_type, String userId) {

        PaymentManager paymentManager = OttSDK.getInstance().getPaymentManager();

        paymentManager.changePackage(jsonRequest, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse body) {

                PurchasingService.notifyFulfillment(purchaseRequestId, FulfillmentResult.FULFILLED);
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);

                if(mPreferenceUtils == null)
                    mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);

                //Remove the reference Id from preference
                mPreferenceUtils.setStringPreference("pref_key_signup_reference_id", "");
                //Remove the user email and pwd
                mPreferenceUtils.setStringPreference("pref_key_sign_up_email_id", "");
                mPreferenceUtils.setStringPreference("pref_key_sign_up_pwd_id", "");

                data.putExtra("iap_payment_status", status);

                if(body != null && body.getTargetParams() != null) {
                    OrderIdResponse.TargetParams targetParams = body.getTargetParams();
                    data.putExtra("iap_payment_freetrial_message", targetParams.getMsg2() != null ? targetParams.getMsg2() : "");
                    data.putExtra("iap_payment_message", targetParams.getMsg1() != null ? targetParams.getMsg1() : "Success");
                    data.putExtra("iap_payment_subscription_message", targetParams.getMsg3() != null ? targetParams.getMsg3() : "");
                } else {
                    data.putExtra("iap_payment_freetrial_message","");
                    data.putExtra("iap_payment_message","Success");
                    data.putExtra("iap_payment_subscription_message","");
                }

                clearPreference();

                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);

                PurchasingService.notifyFulfillment(purchaseRequestId, FulfillmentResult.FULFILLED);
                String errorMessage = "Temporary system error. Please return to try again shortly";
                if (error != null) {
                    Toast.makeText(IAPActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    int retryErrorCode = 503;
                    if (error.getCode() == retryErrorCode) {
                        try {
                            errorMessage = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getPendingInAppReTryFailureMessage1();

                        } catch (Exception ex) {
                            errorMessage = error.getMessage();
                        }
                    } else {
                        errorMessage = error.getMessage();
                    }
                }

                data.putExtra("iap_payment_failed_error", errorMessage);
                data.putExtra("iap_payment_status", false);

                savePreference(key_action_type, purchaseRequestId, userId);

                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Sends the parsed referenceId, which can be -1, along with the request; the success and
     * failure handling mirror the plan methods, except that the messages are taken from the
     * response body.
     */
    private void doSignupWithPaymentComplete(Intent data, int referenceId, JSONObject jsonRequest, String purchaseRequestId, boolean status, String key_action_type, String userId) {

        UserManager userManager = OttSDK.getInstance().getUserManager();

        userManager.signupWithPaymentComplete(referenceId, jsonRequest, new UserManager.UserCallback<SignUPWithPaymentResponse>() {
            @Override
            public void onSuccess(SignUPWithPaymentResponse body) {

                PurchasingService.notifyFulfillment(purchaseRequestId, FulfillmentResult.FULFILLED);
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);

                if(mPreferenceUtils == null)
                    mPreferenceUtils = PreferenceUtils.instance(IAPActivity.this);

                //Remove the reference Id from preference
                mPreferenceUtils.setStringPreference("pref_key_signup_reference_id", "");

                data.putExtra("iap_payment_status", status);
                // Unlike the plan callbacks, body is not null-checked here, and the message
                // getters' values are put in without defaults.
                data.putExtra("iap_payment_freetrial_message", body.getFreeTrailMessage());
                data.putExtra("iap_payment_message", body.getMessage());
                data.putExtra("iap_payment_subscription_message", body.getSubscriptionMessage());

                // Also blanks the sign-up email and password, which the earlier line left in place
                // on this path.
                clearPreference();

                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);

                PurchasingService.notifyFulfillment(purchaseRequestId, FulfillmentResult.FULFILLED);
                String errorMessage = "Temporary system error. Please return to try again shortly";
                if (error != null) {
                    Toast.makeText(IAPActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    int retryErrorCode = 503;
                    if (error.getCode() == retryErrorCode) {
                        try {
                            errorMessage = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs().getPendingInAppReTryFailureMessage1();

                        } catch (Exception ex) {
                            errorMessage = error.getMessage();
                        }
                    } else {
                        errorMessage = error.getMessage();
                    }
                }

                data.putExtra("iap_payment_failed_error", errorMessage);
                data.putExtra("iap_payment_status", false);

                savePreference(key_action_type, purchaseRequestId, userId);

                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Blanks every key savePreference writes, plus the sign-up email and password; any exception
     * stops the sequence partway and is swallowed.
     */
    private void clearPreference() {

        try {
            if (mPreferenceUtils == null)
                mPreferenceUtils = PreferenceUtils.instance(this);

            mPreferenceUtils.setStringPreference("pref_key_user_sign_up_ref_id", "");
            mPreferenceUtils.setStringPreference("pref_key_user_id", "");
            mPreferenceUtils.setStringPreference("pref_key_user_email_id", "");
            mPreferenceUtils.setStringPreference("pref_key_user_password_id", "");
            mPreferenceUtils.setStringPreference("pref_key_transaction_id", "");
            mPreferenceUtils.setStringPreference("pref_key_user_action_type", "");
            mPreferenceUtils.setStringPreference("pref_key_packages_id", "");
            mPreferenceUtils.setStringPreference("pref_key_packages_name", "");
            mPreferenceUtils.setStringPreference("pref_key_sign_up_pwd_id", "");
            mPreferenceUtils.setStringPreference("pref_key_sign_up_email_id", "");
            mPreferenceUtils.setStringPreference("pref_key_in_app_failure_retry_duration", "");
        } catch(Exception ex){}
    }

    /**
     * Stores what a later attempt needs to replay the backend call: the reference id, the user id
     * sent, the credentials, the store request id as the transaction id, the action type value,
     * the package id and name, and a timestamp. Exceptions are swallowed, so some keys may be left
     * unwritten.
     */
    private void savePreference(String key_action_type, String purchaseRequestId, String userId) {

        try {
            if (mPreferenceUtils == null)
                mPreferenceUtils = PreferenceUtils.instance(this);

            mPreferenceUtils.setStringPreference("pref_key_user_sign_up_ref_id", mReferenceId);
            mPreferenceUtils.setStringPreference("pref_key_user_id", userId);

            // Fall back to the logged user's email when none was passed in
            if (mUserEmailId != null && !mUserEmailId.equalsIgnoreCase(""))
                mPreferenceUtils.setStringPreference("pref_key_user_email_id", mUserEmailId);
            else {
                //Get user data
                try {
                    // When there is no logged user or it has no user id, the email key is left as
                    // it was, rather than being blanked.
                    User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                    if (user != null && user.getUserId() != null) {
                        mPreferenceUtils.setStringPreference("pref_key_user_email_id", user.getEmail());
                    }
                } catch (Exception ex) {

                }

            }

            mPreferenceUtils.setStringPreference("pref_key_user_password_id", mUserPwd);
            mPreferenceUtils.setStringPreference("pref_key_transaction_id", purchaseRequestId);
            mPreferenceUtils.setStringPreference("pref_key_user_action_type", key_action_type);
            mPreferenceUtils.setStringPreference("pref_key_packages_id", mSelectedPackageId);
            mPreferenceUtils.setStringPreference("pref_key_packages_name", mPackageName);
            // Stores the current epoch time in milliseconds as a decimal string, recording when
            // the failure was saved.
            mPreferenceUtils.setStringPreference("pref_key_in_app_failure_retry_duration", "" + System.currentTimeMillis());
        } catch(Exception ex){}
    }
}
