/*
 * Wraps asynchronous OTT SDK calls behind two listener interfaces: fetching page content,
 * initialising the SDK, and two flows over the list of active packages. getMyPaymentGateway uses
 * the gateway of the first active package to choose between an info dialog and the package screen.
 * getActivePackages turns the same list into a Package that describes no plan, a basic plan or a
 * higher plan. Results arrive later through listener callbacks, so callers get nothing back on
 * return.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.model.Package;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.rest.network.RestAdapter;

import java.util.HashMap;
import java.util.List;

public class APIUtils {

    /**
     * Fetches with an empty query and no forced update.
     */
    public static void getPageContent(String pageId, APIStatusListener apiStatusListener) {
        getPageContent(pageId, "",false, apiStatusListener);
    }

    /**
     * Clears the REST cache flag before every request, and always passes true as the second
     * argument of the SDK call.
     */
    private static void getPageContent(String pageId, String query, boolean isForceUpdate, APIStatusListener apiStatusListener) {
        MediaCatalogManager manager = OttSDK.getInstance().getMediaManager();
        RestAdapter.enableCache(false);
        manager.getPageContent(pageId, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                apiStatusListener.onSuccess(contentPage);
            }

            @Override
            public void onFailure(Error error) {
                apiStatusListener.onFailure(error);
            }
        });
    }

    /**
     * With at least one active package, the first package's gateway decides the path: amazoninapp
     * opens the PACKAGE screen, and any other gateway shows an info dialog with a configured
     * message. With no packages, only a logged-in user is sent to PACKAGE, with SUBSCRIBE_PLAN.
     * This method never calls onFailure.
     */
    public static void getMyPaymentGateway(FragmentActivity mContext,PlanActionType planActionType, String comingFrom, APIStatusListener apiStatusListener) {
        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {

            @Override
            public void onSuccess(List<ActivePackagesResponse> response) {

                // Stays HOME unless the caller is a PlayerActivity.
                ScreenType screenFrom=ScreenType.HOME;
                if (response.size() > 0) {
                    ActivePackagesResponse activePackagesResponse = response.get(0);
                    String gateway=activePackagesResponse.getGateway();
                    if(gateway!=null && gateway.equalsIgnoreCase("DEMO")){
                        HashMap<String, Object> dialogDataMap = new HashMap<>();
                        dialogDataMap.put("dialog_key_message", OttSDK.getInstance().getApplicationManager().getAppConfigurations().getDEMO_GATEWAY_ERROR_MESSAGE());
                        dialogDataMap.put("dialog_key_action_label", mContext.getString(R.string.action_okay));

                        NavigationUtils.showDialog(mContext, DialogType.DIALOG_INFO_POPUP,dialogDataMap, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button clickedButton, Object buttonTag) {
                                // The clicked button's own tag, not buttonTag, is passed on as the
                                // success value.
                                apiStatusListener.onSuccess(clickedButton.getTag());
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                    else {
                        if (activePackagesResponse.getGateway().equalsIgnoreCase("amazoninapp")) {
                            // Request code 116 is used for a PlayerActivity and 118 for any other
                            // context, and the later MainActivity check forces 118 and HOME again.
                            // For example, a PlayerActivity caller gets 116 and PLAYER.
                            int reqCode=116;
                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mContext);
                            if (mContext instanceof PlayerActivity) {
                                reqCode = 116;
                                // The pause flag is stored before the flow leaves the player for
                                // the package screen.
                                preferenceUtils.setBooleanPreference("pref_key_player_need_pause", true);
                                screenFrom=ScreenType.PLAYER;
                            } else {
                                reqCode = 118;
                                screenFrom = ScreenType.HOME;
                            }
                            if (mContext instanceof MainActivity) {
                                screenFrom = ScreenType.HOME;
                                reqCode = 118;
                            }
                            // The listener hears of success, with null, before navigation starts.
                            if (apiStatusListener != null)
                                apiStatusListener.onSuccess(null);
                            // Earlier fragments are hidden before the PACKAGE fragment opens with
                            // the caller's planActionType and comingFrom.
                            NavigationUtils.hidePrevsFragment(mContext, true);
                            NavigationUtils.navigateToTargetFragment(mContext, ScreenType.PACKAGE, screenFrom, planActionType, reqCode, comingFrom);


                        } else {
                            HashMap<String, Object> dialogDataMap = new HashMap<>();
                            // rokuinapp gets the Roku upgrade message, and every other gateway
                            // reaching this branch gets the web message.
                            if (activePackagesResponse.getGateway().equalsIgnoreCase("rokuinapp")) {

                                dialogDataMap.put("dialog_key_message", OttSDK.getInstance().getApplicationManager().getAppConfigurations().getRokuPaymentUpgradeMessage());
                            } else {
                                dialogDataMap.put("dialog_key_message", OttSDK.getInstance().getApplicationManager().getAppConfigurations().getWebPaymentUpgradeMessage());
                            }
                            dialogDataMap.put("dialog_key_action_label", mContext.getString(R.string.action_okay));

                            NavigationUtils.showDialog(mContext, DialogType.DIALOG_INFO_POPUP,dialogDataMap, null, new DialogListener() {
                                @Override
                                public void onButtonClicked(Button clickedButton, Object buttonTag) {
                                    apiStatusListener.onSuccess(clickedButton.getTag());
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });

                        }
                    }
                } else {
                    // No active package: nothing happens unless a user is logged in. For a
                    // logged-in user the request code and screen follow the same rules as the
                    // amazoninapp branch.
                    int reqCode=116;
                    if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                        PreferenceUtils preferenceUtils=PreferenceUtils.instance(mContext);
                        if (mContext instanceof PlayerActivity) {
                            reqCode = 116;
                            preferenceUtils.setBooleanPreference("pref_key_player_need_pause", true);
                            screenFrom=ScreenType.PLAYER;
                        } else {
                            reqCode = 118;
                        }
                        if (mContext instanceof MainActivity) {
                            screenFrom = ScreenType.HOME;
                            reqCode = 118;
                        }

                        // Requires a non-null listener here.
                        apiStatusListener.onSuccess(null);

                        NavigationUtils.hidePrevsFragment(mContext, true);
                        NavigationUtils.navigateToTargetFragment(mContext, ScreenType.PACKAGE, screenFrom, PlanActionType.SUBSCRIBE_PLAN, reqCode, comingFrom);

                    }

                }

            }

            @Override
            public void onFailure(Error e) {
                // The Error reaches the listener through onSuccess, so callers must check the type
                // of the value.
                apiStatusListener.onSuccess(e);
            }
        });


    }


    /**
     * Initialise OTT SDK
     */
    public static void initSDK(Context mContext, SDKInitStatusListener statusListener) {
        // On success, SDK logging is turned off before the listener is told. Each callback is
        // forwarded only when statusListener is non-null.
        OttSDK.init(mContext, ClientConfiguration.DEVICE_ID, Utils.getTenantBuildType(), new OttSDK.OttSDKCallback<String>() {
            @Override
            public void onSuccess(String status) {

                OttSDK.setLogEnabled(false);

                if(statusListener != null){
                    statusListener.onSuccess(status);
                }
            }

            @Override
            public void onProgressChanged(double progress) {
                if(statusListener != null){
                    statusListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onFailure(Error error) {
                if(statusListener != null){
                    statusListener.onFailure(error);
                }
            }
        });
    }

    public interface SDKInitStatusListener{
        public void onSuccess(String status);
        public void onProgressChanged(double progress);
        public void onFailure(Error error);
    }
    /**
     * Because the value is an Object, each caller must know what its method sends, such as a
     * ContentPage, a Package, a button tag, an Error or null.
     */
    public interface APIStatusListener{
        public void onSuccess(Object value);
        public void onFailure(Error error);
    }

    /**
     * Get active subscribed plan info
     */
    public static void getActivePackages(APIStatusListener statusListener) {

        PaymentManager paymentManager = OttSDK.getInstance().getPaymentManager();
        paymentManager.getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> response) {
                Package subscribedPlan = new Package();
                // Any active package starts the plan as basic, with the configured basic-plan
                // texts. The plan becomes non-basic if any code matches a classic or premium code,
                // ignoring case. Example: codes basic and premium_pack give basic false.
                if (response.size() > 0) {
                    subscribedPlan.setBasic(true);

                    subscribedPlan.setTitleText(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getBasicPlanMessageText());
                    subscribedPlan.setSubTitleText(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getBasicPlanMessageDescription());
                    subscribedPlan.setButtonText(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getBasicPlanButtonText());
                    for (ActivePackagesResponse activePackagesResponse : response) {
                        String packCode = activePackagesResponse.getCode();
                        // A null code never matches.
                        if (packCode != null && (packCode.equalsIgnoreCase("classic") || packCode.equalsIgnoreCase("classic_pack") | packCode.equalsIgnoreCase("classic_plan") | packCode.equalsIgnoreCase("classic_1") || packCode.equalsIgnoreCase("premium") || packCode.equalsIgnoreCase("premium_pack") || packCode.equalsIgnoreCase("premium_plan") || packCode.equalsIgnoreCase("premium_1"))) {
                            subscribedPlan.setBasic(false);
                            break;
                        }

                    }
                    // The name pass runs only when no code matched, for example when every code is
                    // null but a name is Premium.
                    if (subscribedPlan.isBasic()) {
                        for (ActivePackagesResponse activePackagesResponse : response) {
                            // Every package reached here must have a non-null name.
                            if (activePackagesResponse.getName().equalsIgnoreCase("Classic") || activePackagesResponse.getName().equalsIgnoreCase("Premium")) {
                                subscribedPlan.setBasic(false);
                                break;
                            }

                        }
                    }

                } else {

                    // An empty list marks the plan as no plan and uses the no-plan texts; isBasic
                    // is not set.
                    subscribedPlan.setNoPlan(true);
                    subscribedPlan.setTitleText(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getNoPlanMessageText());
                    subscribedPlan.setSubTitleText(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getNoPlanMessageDescription());
                    subscribedPlan.setButtonText(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getNoPlanButtonText());

                }

                // The listener receives the Package for both empty and non-empty lists.
                statusListener.onSuccess(subscribedPlan);

            }

            @Override
            public void onFailure(Error error) {
                statusListener.onFailure(error);
            }
        });
    }
}
