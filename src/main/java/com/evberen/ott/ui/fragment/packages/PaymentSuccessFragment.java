/*
 * Shows the outcome of an in-app purchase and logs it for analytics. onCreateView reads the
 * outcome and package details from the fragment arguments and fills in either the success layout
 * or the failure layout. It reports the outcome through trackEvents, and on success it also sends
 * a payments event. The single button's click and key listeners read the same mPaymentStatus
 * field. If that status is true, the button leaves the purchase flow. If it is false or missing,
 * the button goes back to the previous screen.
 */
package com.evberen.ott.ui.fragment.packages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;

import java.util.HashMap;

public class PaymentSuccessFragment extends BaseFragment {
    private FragmentActivity mActivity;
    private AppCompatButton action_start_watching;
    /**
     * Null means the arguments carried no status. The listeners test it with Boolean.TRUE.equals,
     * so a null status is handled like a failure.
     */
    private Boolean mPaymentStatus = null;
    private ScreenType screenType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.us_fragment_package_payment_success, container, false);
        AppCompatTextView mTitle = view.findViewById(R.id.title);
        action_start_watching = view.findViewById(R.id.action_start_watching);
        AppCompatTextView package_name = view.findViewById(R.id.general_package);
        AppCompatTextView free_trail = view.findViewById(R.id.free_trail);
        AppCompatTextView subtitle = view.findViewById(R.id.subtitle);
        ImageView icon = view.findViewById(R.id.background_image);
        // Only freeTrailMessage gets a default here. The other two are assigned, and only used,
        // inside the args != null branch.
        String subscriptionMessage, message, freeTrailMessage = "";
        String duration_code, currency, payment_value, package_packageName, packageType;
        // The free-trial view always stays hidden, and any free-trial text is shown in subtitle
        // instead.
        free_trail.setVisibility(View.GONE);
        ImageView ellipse_image = view.findViewById(R.id.ellipse_image);

        ellipse_image.setImageResource(R.drawable.ic_payment_success_ellipse);

        Bundle args = getArguments();
        if(args!=null){
            // The status is read only when the key exists, because getBoolean returns false for a
            // missing key and a missing status must stay null.
            if(args.containsKey("iap_payment_status")){
                mPaymentStatus = args.getBoolean("iap_payment_status");
            }

            if(args.containsKey("iap_payment_freetrial_message")){
                // The key can be present with a null value, so the value is checked for null again
                // before it is shown.
                freeTrailMessage = args.getString("iap_payment_freetrial_message");
            }else {
                freeTrailMessage = "";
            }

            if(args.containsKey("iap_payment_message")){
                message = args.getString("iap_payment_message");
            }else {
                message = "";
            }

            if(args.containsKey("iap_payment_subscription_message")){
                subscriptionMessage = args.getString("iap_payment_subscription_message");
            }else {
                subscriptionMessage = "";
            }
            if (args.containsKey(Constants.SCREEN_TYPE_SOURCE)) {
                // screenType stays null when the key is absent. It is only compared later, so a
                // null value just falls through to the default branch.
                screenType = (ScreenType) args.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            }
            if (args.containsKey("iap_package_name")) {
                package_packageName = args.getString("iap_package_name");
            } else {
                package_packageName = null;
            }
            if (args.containsKey("iap_package_currency")) {
                currency = args.getString("iap_package_currency");
            } else {
                currency = null;
            }
            if (args.containsKey("iap_package_currency_value")) {
                payment_value = args.getString("iap_package_currency_value");
            } else {
                payment_value = null;
            }
            if (args.containsKey("iap_package_duration_code")) {
                duration_code = args.getString("iap_package_duration_code");
            } else {
                duration_code = null;
            }
            if (args.containsKey("iap_package_type")) {
                packageType = args.getString("iap_package_type");
            } else {
                packageType = null;
            }
            // With no status, the layout keeps its defaults and no analytics event is sent.
            if(mPaymentStatus != null) {
                if (mPaymentStatus) {
                    icon.setImageResource(R.drawable.ic_subscription_payment_succes_icon);
                    action_start_watching.setText(getActivity().getResources().getString(R.string.start_watching));

                    // Only non-null values are added, using keys ("plan_name", "param_currency",
                    // "param_value") that differ from the ones trackEvents uses.
                    HashMap<String,String> paymentAnalytics = new HashMap<>();
                    if (package_packageName != null)
                        paymentAnalytics.put("plan_name", package_packageName);
                    if (currency != null)
                        paymentAnalytics.put("param_currency", currency);
                    if (payment_value != null)
                        paymentAnalytics.put("param_value", payment_value);
                    AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.PAYMENTS,paymentAnalytics);

                    // trim() makes a message that is only whitespace hide the subtitle, just like
                    // an empty one.
                    if(freeTrailMessage!=null && freeTrailMessage.trim().length()>0){
                        subtitle.setText(freeTrailMessage);
                        subtitle.setVisibility(View.VISIBLE);
                    }else {
                        subtitle.setVisibility(View.GONE);
                    }

                    // A success has no failure reason, so null is passed and trackEvents leaves
                    // out the Reason entry.
                    trackEvents(package_packageName,  duration_code,  packageType,  payment_value,  currency,"Success", null);
                    mTitle.setText(message);
                    package_name.setText(subscriptionMessage);
                    action_start_watching.requestFocus();

                } else {
                    // The fixed English text is used only when the caller sent no error string.
                    String errorMessage = args.containsKey("iap_payment_failed_error") ? args.getString("iap_payment_failed_error") : "Something went wrong";

                    icon.setImageResource(R.drawable.ic_subscription_payment_failed_icon);
                    action_start_watching.setText(getActivity().getResources().getString(R.string.retry));
                    mTitle.setText(getActivity().getResources().getString(R.string.errortransactionfailed));
                    subtitle.setText(errorMessage);
                    subtitle.setVisibility(View.VISIBLE);
                    action_start_watching.requestFocus();
                    trackEvents(package_packageName,  duration_code,  packageType,  payment_value,  currency,"Failure",errorMessage);
                }
            }
        }
        // Focus is requested again after the branches so the button still gets D-pad focus when no
        // status or no arguments were given.
        action_start_watching.requestFocus();
        action_start_watching.setOnClickListener(view1 ->  {
            if (Boolean.TRUE.equals(mPaymentStatus)) {
                // When the screen is hosted by FragmentHelperActivity, RESULT_OK goes back to the
                // activity that started it. Otherwise the user is sent to the home screen.
                if (getActivity() instanceof FragmentHelperActivity) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    NavigationUtils.navigateToHome(getActivity());
                }
            } else {
                // A failed or missing status goes back through the activity's back handling for
                // every screenType value.
                if ( screenType == ScreenType.HOME || screenType == ScreenType.PLAYER ) {
                    getActivity().onBackPressed();
                }else{
                    getActivity().onBackPressed();
                }
            }
        });
        // The key listener consumes the four D-pad directions so focus cannot leave the button.
        // BACK is consumed only after a success, which blocks back navigation there. After a
        // failure BACK returns false, so the system handles it normally.
        action_start_watching.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_BACK:
                        action_start_watching.requestFocus();
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (Boolean.TRUE.equals(mPaymentStatus)) {
                                return true;
                            }
                            return false;
                        }
                        return true;
                }
            }
            return false;
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is null until onCreateView runs, and the activity may already be detached, so
        // both are checked before focusing.
        if (getActivity() != null && isAdded() && action_start_watching != null) {
            action_start_watching.requestFocus();
            action_start_watching.setFocusable(true);
        }

    }
    /**
     * Builds one "Payment" event. "Section_Menu" is always "Packages", and each other argument is
     * added only when it is neither null nor empty. For example, status "Failure", reason
     * "Declined" and all package fields null give a map with only Section_Menu, Payment_Status and
     * Reason.
     */
    private void trackEvents(String package_packageName, String duration_code, String packageType, String payment_value, String currency, String status, String reason) {
        HashMap<String, String> payment = null;

        try {
            payment = new HashMap<>();

            payment.put("Section_Menu", "Packages");
            if (package_packageName != null && !package_packageName.equalsIgnoreCase("")) {
                payment.put("Package_Name", package_packageName);
            }
            if (duration_code != null && !duration_code.equalsIgnoreCase("")) {
                payment.put("Package_Duration", duration_code);
            }
            if (packageType != null && !packageType.equalsIgnoreCase("")) {
                payment.put("Package_Type", packageType);
            }
            if (payment_value != null && !payment_value.equalsIgnoreCase("")) {
                payment.put("Payment_Value", payment_value);
            }
            if (currency != null && !currency.equalsIgnoreCase("")) {
                payment.put("CURRENCY_TYPE", currency);
            }
            if (status != null && !status.equalsIgnoreCase("")) {
                payment.put("Payment_Status", status);
            }
            if (reason != null && !reason.equalsIgnoreCase("")) {
                payment.put("Reason", reason);
            }


            // The event is sent under ScreenType.PACKAGE with the name "Payment". The other
            // positional arguments are null.
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PACKAGE, null, null, null, "Payment", null, payment);


        } catch (NullPointerException e) {

        }
    }

}
