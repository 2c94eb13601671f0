/*
 * Runs the app's startup screen. It starts the SDK, syncs the device time zone, applies server
 * configuration, checks the allowed-country list, refreshes the user and the country list, then
 * decides where the user goes next. Control passes through asynchronous callbacks in one chain:
 * initSDK, callConfig, getLocationInfo or putGeoRestriction, makeRequests, fetchLatestUserInfo,
 * getCountriesList, incrementAPIResponseCount, then activityNavigation. If preferences hold an
 * interrupted plan purchase, activityNavigation offers to resume it and shows a result popup.
 * Otherwise, and after any popup button, navigation() routes to sign-in, profile, package
 * selection or home. The fields apiResponseCount, mOttSdk and preferenceManager, and the
 * pending-purchase preference keys wiped by clearPreference, are shared along the way.
 */
package com.evberen.ott.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.RoadBlockFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.user.Configs;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentActivity {

    /**
     * Hidden whenever the flow stops on an error: no network, SDK init failure, a connectivity
     * failure on the country list, or a blocked region.
     */
    private ProgressBar mProgressBar;
    /**
     * Holds this activity so anonymous callbacks can pass it as the context for preferences,
     * dialogs and fragment navigation.
     */
    private FragmentActivity mActivity;
    /**
     * Assigned only in callConfig. getLocationInfo and putGeoRestriction read it without a null
     * check, so callConfig must run before them.
     */
    private PreferenceManager preferenceManager;
    /**
     * Set on successful SDK init, or lazily in callConfig. activityNavigation does nothing while
     * it is null.
     */
    private OttSDK mOttSdk;
    /**
     * Counts the counted requests that have finished. activityNavigation compares it with
     * TOTAL_API_CALLS before it routes anywhere.
     */
    private int apiResponseCount = 0;
    /**
     * Only the country-list request is counted, so with the value 1 the first counted response is
     * enough to start navigation.
     */
    private int TOTAL_API_CALLS = 1;
    /**
     * Shows the no-internet string or the SDK error message when startup cannot continue. It is
     * hidden when the region is blocked.
     */
    private AppCompatTextView mTvInternet;
    private  boolean backToExit =  false;
    /**
     * Hidden together with the progress bar and error text when the region check fails, leaving
     * only gioView visible.
     */
    private ImageView appLogo;
    /**
     * Layout made visible only when the IP country is not in the configured allowed list.
     */
    private View gioView ;


    /**
     * Handles screens started from the splash. Any cancelled result finishes the splash. A
     * road-block result re-runs the navigation decision. Sign-up or sign-in results go to home. A
     * non-cancelled result with another request code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            finish();
            return;
        }
        // The counters and SDK reference are unchanged since the first pass, so activityNavigation
        // re-reads the pending-purchase preferences and routes again.
        if (requestCode == Constants.REQUEST_CODE_ROAD_BLOCK) {
            activityNavigation();
        } else if (requestCode == Constants.REQUEST_CODE_SIGN_UP || requestCode == Constants.REQUEST_CODE_SIGN_IN) {
            // The splash is finished after starting home so that back navigation from home does
            // not return here.
            NavigationUtils.navigateToHome(this);
            finish();
        }
    }


    /**
     * Sets up crash reporting, rejects duplicate launches, binds views, and starts SDK init only
     * when a network is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts before the task-root check, so even an instance that finishes
        // immediately is covered. Every report carries the device id under the key DEVICES.
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("DEVICES",ClientConfiguration.DEVICE_ID.toString());
        // When this activity is not the root of its task, it finishes before setContentView and
        // initSDK. A second launch on top of a running task therefore does not re-run startup.
        if(!isTaskRoot())
        {
            this.finish();
            return;
        }
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_splash);

        mActivity = this;

        appLogo = findViewById(R.id.appLogo);
        mProgressBar = findViewById(R.id.progressBar);
        mTvInternet = findViewById(R.id.error_text_view);
        gioView = findViewById(R.id.gio_layout);


        // Without a network, no SDK call is made and only the message is shown. Nothing in this
        // class retries later.
        if (Utils.checkForInternet(this)) {
            initSDK();
        } else {
            //Show message
            mProgressBar.setVisibility(View.GONE);
            mTvInternet.setText(getResources().getString(R.string.error_checkinternet));

        }


    }

    /**
     * Starts the SDK asynchronously. Every later step of startup is chained from its success
     * callback.
     */
    private void initSDK() {
        // The shared static instance is cleared before init. getInstance() in the success callback
        // is then read after this init completes.
        OttSDK.sInstance = null;
        OttSDK.setLogEnabled(false);
        // Uses the device id and the tenant build type. Progress updates are ignored, and only
        // success or failure moves the flow on.
        OttSDK.init(mActivity, ClientConfiguration.DEVICE_ID, Utils.getTenantBuildType(), new OttSDK.OttSDKCallback <String> () {
            @Override
            public void onSuccess(String s) {
                mOttSdk = OttSDK.getInstance();
                // Compares the device's current time-zone id with the one stored from a previous
                // run. The server is updated only when both ids are non-empty and differ, ignoring
                // case. For example, stored "Asia/Kolkata" and a device now on "Europe/London"
                // cause the preference to be rewritten, "timezone" to be sent as "Europe/London",
                // and then callConfig. Every branch ends in callConfig.
                String localKey = TimeZone.getDefault().getID();
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                if (localKey != null && !localKey.equalsIgnoreCase("") && preferenceUtils != null) {
                    String serverKey = preferenceUtils.getStringPreference("pref_key_time_zone_id");
                    // An empty or missing stored id does not lead to storing the current one here.
                    // The flow goes straight to configuration.
                    if (serverKey != null && !serverKey.equalsIgnoreCase("")) {
                        if (localKey.equalsIgnoreCase(serverKey)) {
                            callConfig();
                        } else {
                            // The new id is stored before the request. After this launch the ids
                            // therefore match whether or not the server update succeeds.
                            preferenceUtils.setStringPreference("pref_key_time_zone_id", localKey);
                            mOttSdk.getUserManager().updateUserPreference("timezone", localKey, new UserManager.UserCallback<String>() {
                                @Override
                                @SuppressLint({"NewApi", "WrongConstant"})
                                public void onSuccess(String str) {
                                    preferenceUtils.setStringPreference("pref_key_time_zone_id", localKey);
                                    callConfig();
                                }

                                @Override
                                public void onFailure(Error error) {
                                    // A failed time-zone update does not block startup.
                                    // Configuration continues as on success.
                                    callConfig();
                                }
                            });
                        }
                    } else {
                        callConfig();
                    }
                } else {
                    callConfig();
                }


            }

            @Override
            public void onProgressChanged(double progress) {

            }

            // SDK init failure ends the flow. The SDK error message replaces the progress bar, and
            // nothing else runs.
            @Override
            public void onFailure(Error error) {
                mProgressBar.setVisibility(View.GONE);
                mTvInternet.setText(error.getMessage());
            }
        });

    }

    /**
     * Applies cached server configuration to global constants, fetches the template, flags a first
     * launch when no user is logged in, then runs the region check. Configs stays null when the
     * app manager or its configurations are missing, which later turns the region check off.
     */
    private void callConfig() {
        if (mOttSdk == null) {
            mOttSdk = OttSDK.getInstance();
        }
        Configs configs = null;
        AppManager applicationManager = mOttSdk.getApplicationManager();

        if (applicationManager != null) {


            configs = applicationManager.getAppConfigurations();
            if(configs!=null){
                try {
                    if (configs.getPageRowCount() != null) {
                        // The page size is stored as a number. A non-numeric value throws, the
                        // exception is swallowed, and the previous Constants value is kept. For
                        // example, "20" gives ITEM_REQUEST_COUNT = 20.
                        Constants.ITEM_REQUEST_COUNT = Integer.parseInt(configs.getPageRowCount());
                    }
                }
                catch (Exception e) {}

                try {
                    if (configs.getPaymentTimeout() != null) {
                        // The configured payment timeout is in seconds and is stored in
                        // milliseconds. For example, "30" becomes 30000. A bad value leaves the
                        // old timeout in place.
                        Constants.TIME_OUT_DURATION = Long.parseLong(configs.getPaymentTimeout()) * 1000L;
                    }
                } catch (Exception e) {}
            }
        }

        try {
            // Any exception from the template fetch is ignored so that startup still reaches the
            // region check.
            NavigationUtils.fetchTemplate(mOttSdk);
        } catch (Exception e) {}

        preferenceManager = mOttSdk.getPreferenceManager();

        // A missing logged user marks this as an initial launch. Nothing here sets the flag back
        // to false.
        if(preferenceManager.getLoggedUser()==null) {
            preferenceManager.setInitialLaunch(true);
        }

        // A cached location avoids a network request. Otherwise the location is fetched first, and
        // configs is passed through unchanged.
        if (preferenceManager.getLocationInfo() != null) {
            putGeoRestriction(preferenceManager.getLocationInfo(), configs);
        } else {
            getLocationInfo(configs);
        }

    }

    /**
     * Requests the device location using the stored tenant code, product code and client type. On
     * failure it falls back to the cached location, which may be null. It also passes null
     * configs, so putGeoRestriction skips the country check and continues.
     */
    private void getLocationInfo(final Configs apConfigs) {
        OttSDK.getInstance().getApplicationManager().getLocationInfo(preferenceManager.getTenantCode(), preferenceManager.getProductCode(), getClientType(), new AppManager.AppManagerCallback <LocationInfo> () {
            @Override
            public void onSuccess(LocationInfo info) {
                putGeoRestriction(info, apConfigs);
            }

            @Override
            public void onFailure(Error error) {
                putGeoRestriction(preferenceManager.getLocationInfo(), null);
            }
        });
    }

    /**
     * Lets startup continue only when the device's IP country is allowed. The check runs only when
     * configs has a non-empty allowed list and the location has IP info. In every other case
     * makeRequests runs directly.
     */
    private void putGeoRestriction(LocationInfo info, Configs config) {
        if (config != null && config.getAllowedCountriesList()!= null) {
            String allowedCountriesList = config.getAllowedCountriesList();
            if (allowedCountriesList!= null
                    && allowedCountriesList != null && !allowedCountriesList.isEmpty() && info != null
                    && info.getIpInfo() != null) {
                boolean isAllowedRegion = false;
                // Entries are split on commas and compared case-insensitively but are not trimmed.
                // For example, "IN,US" admits an IP country "us", while "IN, US" yields " US",
                // which does not match "US".
                String allowedCountries[] = allowedCountriesList.split(",");
                String ipCountryCode = info.getIpInfo().getCountryCode();
                for (String country : allowedCountries) {
                    if (country.equalsIgnoreCase(ipCountryCode)) {
                        isAllowedRegion = true;
                        break;
                    }
                }
                if (isAllowedRegion) {
                    // makeRequests runs whether or not this is an initial launch.
                    if (!preferenceManager.getInitialLaunch()) {
                        makeRequests();
                    } else {
                        makeRequests();
                    }
                } else {
                    // A blocked region shows only the restriction layout. The request chain never
                    // starts, so the user stays on this screen.
                    gioView.setVisibility(View.VISIBLE);
                    appLogo.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTvInternet.setVisibility(View.GONE);
                    return;
                }
            } else {
                if (!preferenceManager.getInitialLaunch()) {
                    makeRequests();
                } else {
                    makeRequests();
                }
            }
        } else {
            if (!preferenceManager.getInitialLaunch()) {
                makeRequests();
            } else {
                makeRequests();
            }
        }

    }

    /**
     * Maps the stored numeric device id to the client-type string sent with the location request.
     * Four ids have fixed labels. Any other id, or a null preferenceManager, gives "android".
     */
    private String getClientType() {
        String clientType = "android";
        if (preferenceManager != null) {
            int deviceId = preferenceManager.getYuppDeviceId();
            if (deviceId == 11) {
                clientType = "android";
            } else if (deviceId == 40) {
                clientType = "FireTV";
            } else if (deviceId == 43) {
                clientType = "AndroidTV";
            } else if (deviceId == 78) {
                clientType = "JioAndroidTV";
            }

        }
        return clientType;
    }

    /**
     * Single entry into the request chain, reached by every path through putGeoRestriction that
     * does not block the region.
     */
    private void makeRequests() {
        fetchLatestUserInfo();
    }

    /**
     * Refreshes the logged user's info from the server. The result is not used here. Success,
     * failure, and an exception thrown while starting the call all continue to getCountriesList,
     * so a user-info problem never stops startup.
     */
    private void fetchLatestUserInfo() {
        OttCLog.e("SplashActivity","fetchLatestUserinfo is called ");
        try {
            mOttSdk.getUserManager().getUserInfo(new UserManager.UserCallback <User> () {
                @Override
                public void onSuccess(User userInfo) {
                    OttCLog.e("SplashActivity","fetchLatestUserinfo is success ");
                    getCountriesList();
                }

                @Override
                public void onFailure(Error error) {
                    OttCLog.e("SplashActivity","fetchLatestUserinfo is failed ");
                    getCountriesList();
                }
            });
        } catch (Exception e) {
            getCountriesList();
        }
    }

    /**
     * Fetches the country list as the one counted request. Error code 1 stops startup with the
     * no-internet message and is not counted. Any other failure is counted like a success, so
     * navigation still happens.
     */
    private void getCountriesList() {
        mOttSdk.getApplicationManager().getCountriesList(new AppManager.AppManagerCallback <List<Country>> () {
            @Override
            public void onSuccess(List<Country> countries) {
                incrementAPIResponseCount();
            }

            @Override
            public void onFailure(Error error) {
                if (error.getCode() == 1) {
                    mProgressBar.setVisibility(View.GONE);
                    mTvInternet.setText(getResources().getString(R.string.error_checkinternet));
                } else {
                    incrementAPIResponseCount();
                }

            }
        });
    }

    /**
     * Synchronized so that concurrent callbacks cannot lose an increment. Each completed request
     * then re-checks whether navigation may start. For example, the count goes from 0 to 1, and 1
     * >= TOTAL_API_CALLS lets activityNavigation proceed.
     */
    private synchronized void incrementAPIResponseCount() {
        apiResponseCount++;
        activityNavigation();
    }

    /**
     * Decides the first destination. It waits until the counted responses are in and the SDK is
     * set. It then reads the pending plan action saved in preferences: a register-with-plan,
     * upgrade, or change/subscribe purchase offers a resume dialog, and an empty action goes
     * straight to navigation().
     */
    private void activityNavigation() {
        if (apiResponseCount >= TOTAL_API_CALLS && mOttSdk != null) {
            PreferenceUtils mPreferenceUtils = PreferenceUtils.instance(this);
            String userActionType = mPreferenceUtils.getStringPreference("pref_key_user_action_type");
            if (userActionType != null && !userActionType.equalsIgnoreCase("")) {
                if ((userActionType.equalsIgnoreCase(PlanActionType.REGISTER_WITH_PLAN.getValue()))) {
                    // Despite its name, this flag becomes true whenever a logged user with a user
                    // id exists, even if that user's email is null.
                    boolean isUserInfoEmailNotNull = false;
                    String userEmailId = mPreferenceUtils.getStringPreference("pref_key_user_email_id");
                    try {
                        User loginResponse = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                        String userInfoEmail = null;
                        if (loginResponse != null && loginResponse.getUserId() != null) {
                            isUserInfoEmailNotNull = true;
                            userInfoEmail = loginResponse.getEmail();
                        }

                        // When the logged user's email matches the email saved with the pending
                        // registration, the pending keys are cleared and normal routing runs. A
                        // logged user with a different or missing email is routed without
                        // clearing, so the pending data stays for a later launch.
                        if (userInfoEmail != null && !userInfoEmail.equalsIgnoreCase("") && userEmailId != null && !userEmailId.equalsIgnoreCase("") && userInfoEmail.equalsIgnoreCase(userEmailId)) {
                            clearPreference();
                            navigation();
                            return;
                        } else {
                            if (isUserInfoEmailNotNull) {
                                navigation();
                                return;
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Reached when no logged user with an id exists, or when reading the logged
                    // user threw. The saved purchase details then decide between the two resume
                    // paths below.
                    String userId = mPreferenceUtils.getStringPreference("pref_key_user_id");
                    String packageS = mPreferenceUtils.getStringPreference("pref_key_packages_id");
                    String transactionId = mPreferenceUtils.getStringPreference("pref_key_transaction_id");
                    String referenceId = mPreferenceUtils.getStringPreference("pref_key_user_sign_up_ref_id");
                    String packageName = mPreferenceUtils.getStringPreference("pref_key_packages_name");
                    String userPassword = mPreferenceUtils.getStringPreference("pref_key_user_password_id");
                    // The full resume path needs a reference id, email and password. It retries
                    // sign-up with payment and, on certain errors, completes the payment. The next
                    // branch needs only transaction, package and reference ids and goes straight
                    // to completion. With neither set, routing runs normally.
                    if (referenceId != null && !referenceId.equalsIgnoreCase("") && userEmailId != null && !userEmailId.equalsIgnoreCase("") && userPassword != null && !userPassword.equalsIgnoreCase("")) {
                        // These values are copied into final locals because the nested anonymous
                        // callbacks below capture them.
                        final String referenceIdF = referenceId;
                        final String packageF = packageS;
                        final String transactionIdF = transactionId;
                        final String userIdF = userId;
                        final String userEmailIdF = userEmailId;
                        final String userPasswordF = userPassword;
                        final PreferenceUtils mPreferenceUtilsF1 = mPreferenceUtils;
                        HashMap <String, Object> param = new HashMap <String, Object> ();
                        param.put("dialog_key_message_title", "Your previous transaction to purchase \n " + packageName + " plan was interrupted!");
                        param.put("dialog_key_action_label", getString(R.string.action_resume_transaction));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE, param, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button, Object data) {
                                // Only the resume button, whose tag equals the resume label,
                                // retries the purchase. Any other button goes to routing and keeps
                                // the pending data. Each button passed in must carry a String tag
                                // for this cast and comparison.
                                if (((String) button.getTag()).equalsIgnoreCase(getString(R.string.action_resume_transaction))) {
                                    // Re-attempts sign-up with the saved email and password. On
                                    // success the user is routed with the now logged-in account,
                                    // and the pending keys are not cleared here.
                                    OttSDK.getInstance().getUserManager().signupWithPayment(userEmailIdF, userPasswordF, new UserManager.UserCallback <User> () {
                                        @Override
                                        public void onSuccess(User userHolder) {
                                            if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {
                                                navigation();
                                            } else {
                                                navigation();
                                            }


                                        }

                                        @Override
                                        public void onFailure(Error error) {
                                            if (error != null) {
                                                ErrorDetails errorDetailsObj = error.getDetails();
                                                // Error codes -40 and -100 with details attached
                                                // lead to completing the payment on the existing
                                                // registration. Any other code with a null details
                                                // object falls to the branches below.
                                                if (errorDetailsObj != null && (error.getCode() == -40 || error.getCode() == -100)) {

                                                    // The reference id comes from the error details when
                                                    // that value parses as an integer, otherwise from
                                                    // the saved value, and otherwise is -1. For example,
                                                    // details "abc" and saved "123" give 123, and an
                                                    // empty detail with saved "x" gives -1.
                                                    String errorDetailsReferenceId = errorDetailsObj.getReferenceId();
                                                    int callingReferenceId = -1;
                                                    if (errorDetailsReferenceId != null && !errorDetailsReferenceId.equalsIgnoreCase("")) {
                                                        try {
                                                            callingReferenceId = Integer.parseInt(errorDetailsReferenceId);
                                                        } catch (NumberFormatException nfe) {
                                                            try {
                                                                callingReferenceId = Integer.parseInt(referenceIdF);
                                                            } catch (NumberFormatException nfe1) {
                                                            }
                                                        }
                                                    } else {
                                                        try {
                                                            callingReferenceId = Integer.parseInt(referenceIdF);
                                                        } catch (NumberFormatException nfe) {
                                                        }
                                                    }

                                                    // Sends the saved package, transaction and user ids
                                                    // as JSON. Success clears the signup reference and
                                                    // all pending keys, then shows the success popup.
                                                    // Failure passes the error along, so the popup can
                                                    // pick the message configured for code -100.
                                                    OttSDK.getInstance().getUserManager().signupWithPaymentComplete(callingReferenceId, buildJson(packageF, transactionIdF, userIdF), new UserManager.UserCallback <SignUPWithPaymentResponse> () {
                                                        @Override
                                                        public void onSuccess(SignUPWithPaymentResponse response) {
                                                            if (mPreferenceUtilsF1 != null) {
                                                                mPreferenceUtilsF1.setStringPreference("pref_key_signup_reference_id", "");
                                                            }
                                                            clearPreference();
                                                            displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.start_watching), response, null);
                                                        }

                                                        @Override
                                                        public void onFailure(Error error) {
                                                            displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@helpdesk.example", getString(R.string.action_okay), null, error);

                                                        }
                                                    });
                                                } else if (error.getCode() != null && error.getCode() == -17) {
                                                    // Code -17 creates a new session and then retries
                                                    // sign-up once through callSignAgain. If the session
                                                    // cannot be created, the failure popup is shown
                                                    // without an error.
                                                    OttSDK.getInstance().generateNewSession(new OttSDK.OttSDKCallback () {
                                                        @Override
                                                        public void onSuccess(Object data) {
                                                            callSignAgain(userEmailIdF, userPasswordF, referenceIdF, packageF, transactionIdF, userIdF);
                                                        }


                                                        @Override
                                                        public void onProgressChanged(double progress) {

                                                        }

                                                        @Override
                                                        public void onFailure(Error error) {
                                                            displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@helpdesk.example", getString(R.string.action_okay), null, null);

                                                        }
                                                    });

                                                } else {
                                                    // Any other error code skips the popup and routes
                                                    // directly, leaving the pending data for a later
                                                    // launch. A null error is routed the same way.
                                                    navigation();

                                                }
                                            } else {
                                                navigation();

                                            }
                                        }
                                    });
                                } else {
                                    navigation();
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    } else if (transactionId != null && !transactionId.equalsIgnoreCase("") && packageS != null && !packageS.equalsIgnoreCase("") && referenceId != null && !referenceId.equalsIgnoreCase("")) {
                        final String referenceIdF1 = referenceId;
                        final String packageF1 = packageS;
                        final String transactionIdF1 = transactionId;
                        final String userIdF1 = userId;
                        final PreferenceUtils mPreferenceUtilsF1 = mPreferenceUtils;
                        HashMap <String, Object> param = new HashMap <String, Object> ();
                        param.put("dialog_key_message_title", "Your previous transaction to purchase \n " + packageName + " plan was interrupted!");
                        param.put("dialog_key_action_label", getString(R.string.action_resume_transaction));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE, param, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button, Object data) {
                                if (((String) button.getTag()).equalsIgnoreCase(getString(R.string.action_resume_transaction))) {
                                    // -1 is sent when the saved reference id is not an integer.
                                    int callingReferenceId = -1;
                                    try {
                                        callingReferenceId = Integer.parseInt(referenceIdF1);
                                    } catch (NumberFormatException nfe) {
                                    }
                                    OttSDK.getInstance().getUserManager().signupWithPaymentComplete(callingReferenceId, buildJson(packageF1, transactionIdF1, userIdF1), new UserManager.UserCallback <SignUPWithPaymentResponse> () {
                                        @Override
                                        public void onSuccess(SignUPWithPaymentResponse response) {
                                            if (mPreferenceUtilsF1 != null) {
                                                mPreferenceUtilsF1.setStringPreference("pref_key_signup_reference_id", "");
                                            }
                                            clearPreference();
                                            displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.start_watching), response, null);
                                        }

                                        @Override
                                        public void onFailure(Error error) {
                                            displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@helpdesk.example", getString(R.string.action_okay), null, error);
                                        }
                                    });
                                } else {
                                    navigation();
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    } else {
                        navigation();
                    }
                } else if ((userActionType.equalsIgnoreCase(PlanActionType.UPGRADE_PLAN.getValue()))) {
                    String userEmailId = mPreferenceUtils.getStringPreference("pref_key_user_email_id");
                    User loginResponse = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                    String userInfoEmail = null;
                    if (loginResponse != null && loginResponse.getUserId() != null) {
                        userInfoEmail = loginResponse.getEmail();
                    }
                    if (userInfoEmail != null && !userInfoEmail.equalsIgnoreCase("") && userEmailId != null && !userEmailId.equalsIgnoreCase("") && userInfoEmail.equalsIgnoreCase(userEmailId)) {
                        String userId = mPreferenceUtils.getStringPreference("pref_key_user_id");
                        String packageS = mPreferenceUtils.getStringPreference("pref_key_packages_id");
                        String transactionId = mPreferenceUtils.getStringPreference("pref_key_transaction_id");
                        String packageName = mPreferenceUtils.getStringPreference("pref_key_packages_name");
                        final String packageF1 = packageS;
                        final String transactionIdF1 = transactionId;
                        final String userIdF1 = userId;
                        final PreferenceUtils mPreferenceUtilsF1 = mPreferenceUtils;
                        HashMap <String, Object> param = new HashMap <String, Object> ();
                        param.put("dialog_key_message_title", "Your previous transaction to purchase \n " + packageName + " plan was interrupted!");
                        param.put("dialog_key_action_label", getString(R.string.action_resume_transaction));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE, param, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button, Object data) {
                                // No tag check is made here, so any dialog button re-sends the
                                // upgrade with the saved package, transaction and user ids. The
                                // failure popup gets a null error, so the message for code -100 is
                                // never chosen on this path.
                                OttSDK.getInstance().getPaymentManager().upgradePackage(buildJson(packageF1, transactionIdF1, userIdF1), new PaymentManager.PaymentCallback <OrderIdResponse> () {
                                    @Override
                                    public void onSuccess(OrderIdResponse response) {
                                        if (mPreferenceUtilsF1 != null) {
                                            mPreferenceUtilsF1.setStringPreference("pref_key_signup_reference_id", "");
                                        }
                                        clearPreference();
                                        displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.start_watching), response, null);
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@helpdesk.example", getString(R.string.action_okay), null, null);

                                    }
                                });

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    } else {
                        navigation();
                    }
                } else if ((userActionType.equalsIgnoreCase(PlanActionType.CHANGE_PLAN.getValue()) || userActionType.equalsIgnoreCase(PlanActionType.SUBSCRIBE_PLAN.getValue()))) {
                    String userEmailId = mPreferenceUtils.getStringPreference("pref_key_user_email_id");
                    User loginResponse = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
                    String userInfoEmail = null;
                    if (loginResponse != null && loginResponse.getUserId() != null) {
                        userInfoEmail = loginResponse.getEmail();
                    }
                    if (userInfoEmail != null && !userInfoEmail.equalsIgnoreCase("") && userEmailId != null && !userEmailId.equalsIgnoreCase("") && userInfoEmail.equalsIgnoreCase(userEmailId)) {
                        String userId = mPreferenceUtils.getStringPreference("pref_key_user_id");
                        String packageS = mPreferenceUtils.getStringPreference("pref_key_packages_id");
                        String transactionId = mPreferenceUtils.getStringPreference("pref_key_transaction_id");
                        String packageName = mPreferenceUtils.getStringPreference("pref_key_packages_name");
                        final String packageF1 = packageS;
                        final String transactionIdF1 = transactionId;
                        final String userIdF1 = userId;
                        final PreferenceUtils mPreferenceUtilsF1 = mPreferenceUtils;
                        HashMap <String, Object> param = new HashMap <String, Object> ();
                        param.put("dialog_key_message_title", "Your previous transaction to purchase \n " + packageName + " plan was interrupted!");
                        param.put("dialog_key_action_label", getString(R.string.action_resume_transaction));
                        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE, param, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button, Object data) {
                                // Any button re-sends the change request. Success clears the
                                // pending keys and shows the success popup. Failure shows the
                                // generic failure popup.
                                OttSDK.getInstance().getPaymentManager().changePackage(buildJson(packageF1, transactionIdF1, userIdF1), new PaymentManager.PaymentCallback <OrderIdResponse> () {
                                    @Override
                                    public void onSuccess(OrderIdResponse response) {
                                        if (mPreferenceUtilsF1 != null) {
                                            mPreferenceUtilsF1.setStringPreference("pref_key_signup_reference_id", "");
                                        }
                                        clearPreference();
                                        displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.start_watching), response, null);
                                    }

                                    @Override
                                    public void onFailure(Error error) {
                                        displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@helpdesk.example", getString(R.string.action_okay), null, null);

                                    }
                                });

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    } else {
                        navigation();
                    }
                }
            } else {
                navigation();
            }
        }
    }

    /**
     * Adds a road-block fragment into the into_frame container under the tag "navigation_block",
     * with a fade transition, without adding it to the back stack.
     */
    private void showRoadBlock() {
        RoadBlockFragment roadBlockFragment = new RoadBlockFragment();

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction().add(R.id.into_frame, roadBlockFragment, "navigation_block");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * Final routing. No logged user, or a user without an id, goes to sign-in with
     * REQUEST_CODE_SIGN_IN, whose result onActivityResult sends home. A user whose attributes
     * exist but whose grade is null or blank goes to the profile screen with code 119. Otherwise,
     * an existing but empty package list goes to package selection with code 120, and everything
     * else goes home. Null attributes skip the profile check, and null packages go home.
     */
    private void navigation() {
        User loggedUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        if (loggedUser != null && loggedUser.getUserId() != null) {
            OttCLog.e("SplashActivity","do navigation with packages :: "+((loggedUser.getPackages()!=null?loggedUser.getPackages().size():0)));
            // For example, a grade of "   " trims to length 0 and counts as missing, just like
            // null.
            if ((loggedUser.getAttributes() != null && loggedUser.getAttributes().getGrade() == null) || (loggedUser.getAttributes() != null && loggedUser.getAttributes().getGrade() != null && loggedUser.getAttributes().getGrade().trim().length() == 0)) {
                NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.PROFILE, ScreenType.SPLASH, 119, "Splash_Screen");
            } else {
                if (loggedUser == null || (loggedUser != null && loggedUser.getPackages() != null && loggedUser.getPackages().size() == 0)) {
                    NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.PACKAGE, ScreenType.SPLASH,120,"Splash_Screen");
                }
                else
                {
                    NavigationUtils.navigateToHome(this);
                }
            }
        } else {
            NavigationUtils.navigateToTargetFragment(mActivity, ScreenType.SIGNIN, ScreenType.SPLASH, Constants.REQUEST_CODE_SIGN_IN, null);
        }

    }

    /**
     * Blanks every key that stores an interrupted purchase, including the action type. The next
     * activityNavigation therefore sees an empty action and routes directly. Failures while
     * writing are ignored. The signup reference id key is not in this list, and callers reset it
     * separately.
     */
    private void clearPreference() {
        try {
            PreferenceUtils mPreferenceUtilsF1 = PreferenceUtils.instance(this);
            mPreferenceUtilsF1.setStringPreference("pref_key_user_sign_up_ref_id", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_user_id", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_user_email_id", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_user_password_id", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_transaction_id", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_user_action_type", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_packages_id", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_packages_name", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_sign_up_pwd_id", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_sign_up_email_id", "");
            mPreferenceUtilsF1.setStringPreference("pref_key_in_app_failure_retry_duration", "");
        } catch (Exception e) {
        }
    }

    /**
     * Builds the request body for completing, upgrading or changing a purchase. The gateway field
     * is always the same fixed value. With org.json, putting a null value removes the key, so a
     * missing saved id is left out of the body rather than sent as null.
     */
    private JSONObject buildJson(String packageName, String transactionId, String userId) {
        JSONObject params = new JSONObject();
        try {
            params.put("packages", packageName);
            params.put("gateway", "amazoninapp");
            params.put("transactionId", transactionId);
            params.put("userId", userId);
        } catch (JSONException jse) {
        }
        return params;
    }

    /**
     * Shows the outcome dialog after a resume attempt. Icon type "0" marks a failure and any other
     * value a success. Server configuration can replace the given title and description, and
     * whichever button is pressed, navigation() follows. If any step throws before the dialog is
     * built, the caller's title and description are used as given.
     */
    private void displayPopUpAfterServerResponse(String s_f_icon_type, String s_title, String s_desc, String action_label, Object response, Error error) {
        String freeTrailMsg = null;
        String title = s_title;
        String desc = s_desc;
        try {
            // This chain throws when the configuration data is missing. The outer catch then
            // leaves the passed title and description untouched.
            Configs appConfigs = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs();
            if (appConfigs != null) {

                if (s_f_icon_type != null && s_f_icon_type.equalsIgnoreCase("0")) {
                    // On failure, the configured retry-failure message, when non-empty, replaces
                    // the title and empties the description.
                    String failureMessage = appConfigs.getPendingInAppReTryFailureMessage2();
                    // Clears the pending purchase when its retry window has passed, so the resume
                    // dialog stops appearing on later launches.
                    clearPreferenceWithRespectOfExpire(appConfigs.getAllowedPendingInAppReTryDuration());
                    // Error code -100 switches to a separate configured message and always clears
                    // the pending purchase, whatever the retry window.
                    if (error != null && error.getCode() != null && error.getCode() == -100) {
                        failureMessage = appConfigs.getUserAlreadyExistErrorMessageForAmazon();
                        clearPreference();
                    }
                    if (failureMessage != null && !failureMessage.equalsIgnoreCase("")) {
                        title = failureMessage;
                        desc = "";
                    }
                } else {
                    desc = "";
                    try {
                        if (response != null) {
                            // Sign-up completion responses supply the title from their message,
                            // the free-trial text, and the description from the subscription
                            // message. If reading the subscription message throws, the description
                            // falls back to the nested login response's message.
                            if (response instanceof SignUPWithPaymentResponse) {
                                SignUPWithPaymentResponse signUPWithPaymentResponse = (SignUPWithPaymentResponse) response;
                                if (signUPWithPaymentResponse != null) {
                                    if (signUPWithPaymentResponse.getMessage() != null) {
                                        title = signUPWithPaymentResponse.getMessage();
                                    } else {
                                        title = null;
                                    }
                                    if (signUPWithPaymentResponse.getFreeTrailMessage() != null) {
                                        freeTrailMsg = signUPWithPaymentResponse.getFreeTrailMessage();
                                    } else {
                                        freeTrailMsg = null;
                                    }
                                    try {
                                        if (signUPWithPaymentResponse.getSubscriptionMessage() != null) {
                                            desc = signUPWithPaymentResponse.getSubscriptionMessage();
                                        } else {
                                            desc = null;
                                        }
                                    } catch (Exception e) {
                                        // fall back to the login response message
                                        if (signUPWithPaymentResponse.getLoginResponse() != null && signUPWithPaymentResponse.getLoginResponse().getMessage() != null) {
                                            desc = signUPWithPaymentResponse.getLoginResponse().getMessage();
                                        } else {
                                            desc = null;
                                        }
                                    }
                                } else {
                                    title = appConfigs.getPendingInAppReTrySuccessfulMessage();
                                    desc = "";
                                }
                            } else if (response instanceof OrderIdResponse) {
                                OrderIdResponse orderIdResponse = (OrderIdResponse) response;
                                if (orderIdResponse != null && orderIdResponse.getTargetParams() != null) {
                                    OrderIdResponse.TargetParams param = orderIdResponse.getTargetParams();
                                    if (param != null) {
                                        if (param.getMsg2() != null) {
                                            freeTrailMsg = param.getMsg2();
                                        } else {
                                            freeTrailMsg = "";
                                        }
                                        if (param.getMsg1() != null) {
                                            title = param.getMsg1();
                                        } else {
                                            title = "Success";
                                        }
                                        if (param.getMsg3() != null) {
                                            desc = param.getMsg3();
                                        } else {
                                            desc = "";
                                        }
                                    } else {
                                        freeTrailMsg = "";
                                        title = "Success";
                                        desc = "";
                                    }
                                } else {
                                    freeTrailMsg = "";
                                    title = "Success";
                                    desc = "";
                                }
                            } else {
                                title = null;
                            }
                            // An unknown response type or an empty title falls back to the
                            // configured retry-success message.
                            if (title == null || title.equalsIgnoreCase("")) {
                                title = appConfigs.getPendingInAppReTrySuccessfulMessage();
                            }
                        } else {
                            title = appConfigs.getPendingInAppReTrySuccessfulMessage();
                            desc = "";
                        }
                    } catch (Exception e) {
                        // If building the success text throws, the title falls back to the
                        // configured success message with no description.
                        try {
                            title = appConfigs.getPendingInAppReTrySuccessfulMessage();
                            desc = "";
                        } catch (Exception e1) {
                        }
                    }
                }
            }


        } catch (Exception e) {
        }


        // The description and free-trial text are added only when non-empty. The title, action
        // label and both icon keys are always present, with the icon type passed through as "0" or
        // "1".
        HashMap <String, Object> param = new HashMap <String, Object> ();
        param.put("dialog_key_message_title", title);
        if (desc != null && !desc.equalsIgnoreCase("")) {
            param.put("dialog_key_message", desc);
        }

        if (freeTrailMsg != null && !freeTrailMsg.equalsIgnoreCase("")) {
            param.put("dialog_key_message_free_trail", freeTrailMsg);
        }

        param.put("dialog_key_action_label", action_label);
        param.put("dialog_key_show_s_f_icon", "true");
        param.put("dialog_key_show_s_f_icon_type", s_f_icon_type);

        NavigationUtils.showDialog(mActivity, DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE, param, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object data) {
                // Whichever button is pressed, routing runs. The tag cast still requires each
                // button to carry a String tag.
                if (((String) button.getTag()).equalsIgnoreCase(action_label)) {
                    navigation();
                } else {
                    navigation();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }


    /**
     * Clears the pending purchase once the allowed retry time has passed. The saved last-retry
     * value is in epoch milliseconds and expireTime is in seconds. For example, a last retry at
     * 1,000,000, a current time of 1,400,000 and expireTime "300" give a difference of 400,000,
     * which exceeds 300,000, so the pending keys are cleared.
     */
    private void clearPreferenceWithRespectOfExpire(String expireTime) {

        try {
            // A missing or empty allowed duration means no expiry, so the pending data is kept.
            if (expireTime == null || expireTime.equalsIgnoreCase("")) {
                return;
            }

            PreferenceUtils mPreferenceUtilsF1 = PreferenceUtils.instance(this);
            String lastRetryTime = mPreferenceUtilsF1.getStringPreference("pref_key_in_app_failure_retry_duration");
            // With no saved last-retry time nothing is cleared. A non-numeric value throws
            // NumberFormatException inside the catch, which also keeps the data.
            if (lastRetryTime != null && !lastRetryTime.equalsIgnoreCase("")) {
                long preTime = Long.valueOf(lastRetryTime);
                long expTime = Long.valueOf(expireTime);
                long currentTime = System.currentTimeMillis();
                long diff = currentTime - preTime;
                if (diff > (expTime * 1000)) {
                    clearPreference();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Repeats sign-up with payment after a new session has been created. Codes -40 and -100 with
     * details are handled as in the first attempt. Every other error code shows the failure popup
     * instead of routing, so a second -17 cannot start another session retry. A null error, or an
     * exception while starting the call, routes directly.
     */
    private void callSignAgain(String userEmailId, String userPassword, String referenceId, String packageS, String transactionId, String userId) {
        try {


            OttSDK.getInstance().getUserManager().signupWithPayment(userEmailId, userPassword, new UserManager.UserCallback <User> () {
                @Override
                public void onSuccess(User userHolder) {
                    if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {
                        navigation();
                    } else {
                        navigation();
                    }


                }

                @Override
                public void onFailure(Error error) {
                    if (error != null) {
                        ErrorDetails errorDetailsObj = error.getDetails();
                        if (errorDetailsObj != null && (error.getCode() == -40 || error.getCode() == -100)) {

                            String errorDetailsReferenceId = errorDetailsObj.getReferenceId();
                            // The reference id is chosen as in the first attempt: the integer from
                            // the error details, else the saved id, else -1.
                            int callingReferenceId = -1;
                            if (errorDetailsReferenceId != null && !errorDetailsReferenceId.equalsIgnoreCase("")) {
                                try {
                                    callingReferenceId = Integer.parseInt(errorDetailsReferenceId);

                                } catch (NumberFormatException nfe) {
                                    try {
                                        callingReferenceId = Integer.parseInt(referenceId);
                                    } catch (NumberFormatException nfe1) {
                                    }
                                }
                            } else {
                                try {
                                    callingReferenceId = Integer.parseInt(referenceId);
                                } catch (NumberFormatException nfe) {
                                }
                            }

                            OttSDK.getInstance().getUserManager().signupWithPaymentComplete(callingReferenceId, buildJson(packageS, transactionId, userId), new UserManager.UserCallback <SignUPWithPaymentResponse> () {
                                @Override
                                public void onSuccess(SignUPWithPaymentResponse response) {
                                    // A fresh preferences instance is fetched because this method
                                    // has none captured from the caller.
                                    PreferenceUtils mPreferenceUtilsF1 = PreferenceUtils.instance(SplashActivity.this);
                                    if (mPreferenceUtilsF1 != null) {
                                        mPreferenceUtilsF1.setStringPreference("pref_key_signup_reference_id", "");
                                    }
                                    clearPreference();
                                    displayPopUpAfterServerResponse("1", "Congratulation!", "Pending transaction successfully updated", getString(R.string.start_watching), response, null);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@helpdesk.example", getString(R.string.action_okay), null, error);
                                }
                            });
                        } else {
                            // Any error other than -40 or -100 with details ends in the failure
                            // popup. It carries no error, so the generic configured failure
                            // message is used.
                            displayPopUpAfterServerResponse("0", "Transaction Failed!", "Please contact us at support@helpdesk.example", getString(R.string.action_okay), null, null);
                        }
                    } else {
                        navigation();

                    }
                }
            });
        } catch (Exception e) {
            navigation();
        }
    }


}
