/*
 * Drives a one-time-password screen on a numeric on-screen keyboard. It asks the SDK's user
 * manager to send a code, counts down before allowing a resend, and submits the typed code to log
 * in, finish a sign-up, or verify a phone number or email. The arguments read in onAttach (a
 * reference id and a phone number) pick the flow, and onActivityCreated then builds views, labels
 * and listeners before requestAnOTP sends the first code. Two panels share the screen, the OTP
 * panel and a new-mobile-number panel, and the visibility of otpVerificationContainer decides
 * where keys go and what the left and right buttons do. The referenceID from a successful send
 * feeds later resends, and updatedMobileNumber, once set, replaces the logged-in user's number for
 * sending, masking and verifying.
 */
package com.evberen.ott.ui.fragment.signup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.packages.NewPackageFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the keyboard helper's key listener so that onKeyClick receives every press from the
 * numeric keyboard built in setupFragment.
 */
public class OTPVerificationFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    /**
     * Root view inflated in onCreateView; setupFragment looks up every child from it, and
     * hideShowFragment hides it as a whole.
     */
    private View view;
    private Activity mActivity;
    /**
     * Set only in onCreateView, to MOBILE_VERIFY; setupUI and verifyOTP branch on it, and
     * requestAnOTP uses its value as the OTP type when no reference id was passed.
     */
    private ScreenType mScreenType;
    /**
     * Its visibility is the mode flag for the screen: visible means the user is entering a code,
     * anything else means they are typing a new mobile number.
     */
    private RelativeLayout otpVerificationContainer;
    private RelativeLayout updateMobileNumberContainer;
    private TextView inputFieldHint;
    private TextView otpFieldLabel;
    private TextView otpTimer;
    private TextView otpField;
    private Button action_re_send_otp;
    private Button action_voice_call;
    private Button action_left;
    private Button action_right;
    private TextView otpErrorField;
    private Button action_change_mobile_number;
    private Button action_change_country_code;
    private TextView currentMobileField;
    private TextView countryMobileCode;
    private TextView mobileNumberField;
    private TextView mobileNumberErrorField;
    private AppCompatImageView countryFlagIcon;
    private RecyclerView numericKeyboard;
    /**
     * Counts down from otpTimerTime showing the seconds left; its onFinish is what re-enables the
     * resend button after a successful send.
     */
    private CountDownTimer otpCountDownTimer;
    /**
     * Empty means the logged-in user's number is used; it is filled from the phone_number argument
     * or after a new number's OTP is sent, and from then on it is used for masking, sending and
     * verifying.
     */
    private String updatedMobileNumber = "";
    /**
     * Phone number or email the code was sent to; set only from the phone_number argument and used
     * for masking and for email verification.
     */
    private String userPhoneorEmail;
    /**
     * Reference returned with each generated OTP; resendOTP needs it, and while it is null a
     * resend falls back to a full new request.
     */
    private Integer referenceID;
    private PreferenceUtils preferenceUtils;
    /**
     * Resends made by this fragment instance, compared against the configured resend limit; it is
     * never reset, so the limit counts across number changes.
     */
    private int resendOTPCount = 0;
    /**
     * Either "login" in any case for OTP login, another non-blank value parsed as a sign-up id, or
     * null for plain mobile verification.
     */
    private String signUpReferenceID = null;
    /**
     * Milliseconds; the default is 60 s, replaced in setupFragment by the configured seconds times
     * 1000, so "30" gives 30000.
     */
    private int otpTimerTime = 60 * 1000;


    /**
     * Reads the launch arguments before any view exists. A missing bundle makes containsKey throw,
     * which the catch swallows, leaving signUpReferenceID null and updatedMobileNumber empty.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        Bundle bundle = getArguments();
        try {
            if (bundle.containsKey(Constants.KEY_ID)) {
                signUpReferenceID = bundle.getString(Constants.KEY_ID);
            }

            if (bundle.containsKey("phone_number")) {
                // The passed number seeds both fields, so it wins over the logged-in user's number
                // in requestAnOTP, verifyOTP and the label mask.
                updatedMobileNumber = bundle.getString("phone_number");
                userPhoneorEmail = updatedMobileNumber;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs after onActivityCreated and again on every later resume, so a country stored in
     * preferences in the meantime replaces the shown code and flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCountryList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        // Fixed here, before onActivityCreated, where setupUI and requestAnOTP depend on it.
        mScreenType = ScreenType.MOBILE_VERIFY;

        AnalyticsUtils.getInstance().trackLocalyticsEvent(mScreenType, null, 0,
                null, null, AnalyticsUtils.EVENT_OTP_VERIFICATION, null);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views must be found before setupUI fills them, listeners are attached
        // afterwards, and requestAnOTP runs last because its callbacks start otpCountDownTimer,
        // which setupFragment creates.
        setupFragment(view);
        setupUI();
        setupListener();
        requestAnOTP();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the country choice so the next screen starts from the location-derived country in
        // getCountryList.
        if (mActivity != null) {
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_code", "");
        }
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to the views of a destroyed fragment.
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
    }

    /**
     * Binds views, builds the keyboard and timer, and reads the app configuration. The progress
     * indicator shown here is hidden later by setupUI or by the first OTP callback.
     */
    private void setupFragment(View view) {
        initBasicViews(view);
        ((FragmentHelperActivity) mActivity).hideProgressBar();
        showProgress(true);
        setOnKeyClickListener(this);

        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        otpVerificationContainer = view.findViewById(R.id.otpVerificationContainer);
        otpFieldLabel = view.findViewById(R.id.otpFieldLabel);
        otpField = view.findViewById(R.id.otpField);
        otpTimer = view.findViewById(R.id.otpTimer);
        otpErrorField = view.findViewById(R.id.otpErrorField);

        action_re_send_otp = view.findViewById(R.id.action_re_send_otp);
        action_voice_call = view.findViewById(R.id.action_voice_call);
        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);

        action_change_mobile_number = view.findViewById(R.id.action_change_mobile_number);
        action_change_country_code = view.findViewById(R.id.action_change_country_code);

        updateMobileNumberContainer = view.findViewById(R.id.updateMobileNumberContainer);
        currentMobileField = view.findViewById(R.id.currentMobileField);
        countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
        countryMobileCode = view.findViewById(R.id.countryMobileCode);
        mobileNumberField = view.findViewById(R.id.mobileNumberField);
        mobileNumberErrorField = view.findViewById(R.id.mobileNumberErrorField);

        RelativeLayout countryCodeLayout = view.findViewById(R.id.countryCodeContainer);
        countryCodeLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.bg_country_code, null));

        RelativeLayout keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(
                getResources(), R.drawable.background_keyboard_container, null));

        // The height comes from a dimension resource and is set on the existing params object,
        // before the first layout pass reads it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        layoutParams.height = (int) (mActivity.getResources().getDimension(R.dimen.keyboard_background_image_height));

        LinearLayout mViewForKeyboard = view.findViewById(R.id.keyboardView);

        // The keyboard helper gets this fragment as its listener, so its key presses reach
        // onKeyClick.
        numericKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(1);
        mViewForKeyboard.addView(numericKeyboard);

        // Stays null when the SDK or its application manager is not ready; the configured timer
        // length is then skipped and the contact link is hidden.
        Configs configs = null;
        if (OttSDK.getInstance() != null && OttSDK.getInstance().getApplicationManager() != null) {
            configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
        }

        if (configs != null) {
            // A non-numeric setting makes parseInt throw, and the catch keeps the 60-second
            // default.
            try {
                String resend_otp_timer_time = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getEnableOtpResendBtnIn();
                if (resend_otp_timer_time != null && !resend_otp_timer_time.isEmpty()) {
                    otpTimerTime = Integer.parseInt(resend_otp_timer_time);
                    otpTimerTime = otpTimerTime * 1000;
                }
            } catch (Exception e) {

            }
        }

        // Ticks every 1000 ms; it is created here but started only after an OTP is sent or the
        // user returns to the OTP panel.
        otpCountDownTimer = new CountDownTimer(otpTimerTime, 1000) {
            @Override
            public void onTick(long milliSeconds) {
                // Whole seconds, truncated: 9500 ms gives 9 and shows "00:09", 45000 gives
                // "00:45"; the zero pad applies only below 10.
                int seconds = (int) milliSeconds / 1000;
                String time = (seconds < 10) ? "00:0" + seconds : "00:" + seconds;
                otpTimer.setText(time);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                resendButtonFocusability(true);
                otpTimer.setVisibility(View.GONE);
            }
        };

        AppCompatTextView contactUsLink = view.findViewById(R.id.contact_us_link);
        // Shows the configured help page URL as the link text; without configuration the link is
        // removed.
        if (configs != null) {
            contactUsLink.setText(configs.getHelpPageUrl());
        } else {
            contactUsLink.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps focusability, text color and enabled state in step, so a disabled resend button can
     * neither be reached by focus nor clicked.
     */
    private void resendButtonFocusability(boolean enable) {
        if (enable) {
            action_re_send_otp.setFocusable(true);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.white));
            action_re_send_otp.setEnabled(true);
        } else {
            action_re_send_otp.setFocusable(false);
            action_re_send_otp.setTextColor(mActivity.getResources().getColor(R.color.black));
            action_re_send_otp.setEnabled(false);
        }
    }

    @SuppressLint("SetTextI18n")
    private void getCountryList() {
        OttSDK ottSdk = OttSDK.getInstance();
        if (ottSdk != null) {
            PreferenceManager pref = ottSdk.getPreferenceManager();
            if (pref != null) {
                PreferenceUtils preferences = PreferenceUtils.instance(mActivity);
                List<Country> countriesList = pref.getCountriesList();
                String user_prefer_country_name = "";
                String prefer_country_name = "";
                String user_prefer_country_code = "";
                String prefer_country_code = "";
                try {
                    prefer_country_name = pref.getLocationCountryName();
                } catch (Exception e) {

                }
                try {
                    prefer_country_code = pref.getLocationCountryCode();
                } catch (Exception e) {

                }
                if (!(preferences.getStringPreference("pref_key_country_name")).isEmpty()) {
                    user_prefer_country_name = preferences.getStringPreference("pref_key_country_name");
                } else {
                    user_prefer_country_name = prefer_country_name;
                }
                if (!(preferences.getStringPreference("pref_key_country_code")).isEmpty()) {
                    user_prefer_country_code = preferences.getStringPreference("pref_key_country_code");
                } else {
                    user_prefer_country_code = prefer_country_code;
                }
                int pos = Utils.getCountryObjectIndex(countriesList, user_prefer_country_name, user_prefer_country_code);
                Country obj = countriesList.get(pos);
                // Stored as plain digits, so ISD code 44 is saved as "44" and shown as "+44";
                // requestUpdateMobile prepends this stored value to the typed number.
                preferenceUtils.setStringPreference("pref_key_mobile_code", obj.getIsdCode() + "");
                countryMobileCode.setText("+" + obj.getIsdCode());
                // Glide loads the flag from the country's icon URL into the image view
                // asynchronously.
                Glide.with(mActivity).load(obj.getIconUrl()).into(countryFlagIcon);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupUI() {
        otpField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxOTPLength()))});
        // Posted on the main thread 300 ms later, so focus moves to the keyboard after this setup
        // has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                numericKeyboard.requestFocus();
            }
        }, 300);

        inputFieldHint.setText(getString(R.string.otpFieldhint));
        // Mobile verification has two sources: the logged-in user's number, or, with nobody logged
        // in, the number passed in for a sign-up or login flow.
        if (mScreenType.equals(ScreenType.MOBILE_VERIFY)) {
            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null) {
                String phone = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber();
                // Mask the number
                int lengthOfPhoneNumber = phone.length();
                String numberMask = "";
                if (lengthOfPhoneNumber > 0) {
                    if (updatedMobileNumber != null && !updatedMobileNumber.isEmpty()) {
                        // The mask keeps the first two and last two characters, so "9876543210"
                        // becomes " 98******10"; a passed-in number takes priority over the
                        // account's number.
                        numberMask = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(updatedMobileNumber.length() - 2);
                    } else {
                        numberMask = " " + phone.substring(0, 2) + "******" + phone.substring(lengthOfPhoneNumber - 2, lengthOfPhoneNumber);
                    }

                }
                otpFieldLabel.setText(getString(R.string.otp_has_sent_to_mobile) + numberMask + ". " + getString(R.string.please_enter_the_same_here_to_verify));
                action_left.setText(getString(R.string.action_cancel));
                action_left.setFocusable(true);
                action_right.setText(getString(R.string.action_done));
                resendButtonFocusability(false);
                action_voice_call.setVisibility(View.INVISIBLE);
                showProgress(false);
                currentMobileField.setText(phone);
            } else {
                // Without a logged-in user the labels are filled only when a reference id was
                // passed; otherwise the OTP label keeps its layout text.
                if (signUpReferenceID != null) {
                    String phone = userPhoneorEmail;
                    // Mask the number
                    int lengthOfPhoneNumber = phone.length();
                    String numberMask = "";
                    if (lengthOfPhoneNumber > 0) {
                        if (updatedMobileNumber != null && !updatedMobileNumber.isEmpty()) {
                            numberMask = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(lengthOfPhoneNumber - 2, lengthOfPhoneNumber);
                        } else {
                            numberMask = " " + phone.substring(0, 2) + "******" + phone.substring(lengthOfPhoneNumber - 2, lengthOfPhoneNumber);
                        }

                    }

                    otpFieldLabel.setText(getString(R.string.otp_has_sent_to_mobile) + numberMask + ". " + getString(R.string.please_enter_the_same_here_to_verify));
                    action_left.setText(getString(R.string.action_cancel));
                    action_left.setFocusable(true);
                    action_right.setText(getString(R.string.action_done));
                    resendButtonFocusability(false);
                    action_voice_call.setVisibility(View.INVISIBLE);
                    showProgress(false);
                    currentMobileField.setText(phone);
                }
            }
        } else if (mScreenType.equals(ScreenType.EMAIL_VERIFY)) {
            // The email flow masks the address the same way, two characters on each side of six
            // asterisks, preferring userPhoneorEmail over the account email.
            String email = OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail();

            // Mask the email
            int lengthOfPhoneNumber = email.length();
            String numberMask = "";
            if (lengthOfPhoneNumber > 0) {
                if (userPhoneorEmail != null && !userPhoneorEmail.isEmpty()) {
                    numberMask = " " + userPhoneorEmail.substring(0, 2) + "******" + userPhoneorEmail.substring(userPhoneorEmail.length() - 2);
                } else {
                    numberMask = " " + email.substring(0, 2) + "******" + email.substring(lengthOfPhoneNumber - 2, lengthOfPhoneNumber);
                }

            }

            otpFieldLabel.setText(getString(R.string.otp_has_sent_to_email) + numberMask + ". " + getString(R.string.please_enter_the_same_here_to_verify));
            action_left.setText(getString(R.string.action_cancel));
            action_left.setFocusable(true);
            action_right.setText(getString(R.string.action_done));
            resendButtonFocusability(false);
            action_voice_call.setVisibility(View.INVISIBLE);
            showProgress(false);
            currentMobileField.setText(email);
        }
    }

    /**
     * One shared click listener serves all six buttons and dispatches on the view id.
     */
    private void setupListener() {
        mobileNumberField.addTextChangedListener(mTextWatcher);
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_voice_call.setOnClickListener(actionOnClickListener);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_change_mobile_number.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Any edit to the new-number field hides its error, and in the number panel it resets the
        // field to its focused background after a failed length check.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mobileNumberErrorField.setVisibility(View.INVISIBLE);
            if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
            }
        }

        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Resend cancels the running countdown first. With a numeric limit such as "3",
                // the first three presses resend and the fourth only shows a toast; an empty limit
                // or a parse failure resends without a limit.
                case R.id.action_re_send_otp:
                    otpCountDownTimer.cancel();
                    try {
                        String resend_otp_limit = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getResendOtpLimit();

                        if (resend_otp_limit != null && !resend_otp_limit.isEmpty()) {
                            if (resendOTPCount < Integer.parseInt(resend_otp_limit)) {
                                resendOTP();
                                resendOTPCount++;
                            } else {
                                Toast.makeText(mActivity, "OTP limit has been exceeded. Please try after sometime.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            resendOTP();
                            resendOTPCount++;
                        }

                    } catch (Exception e) {
                        resendOTP();
                        resendOTPCount++;
                    }
                    break;
                // Switches to the new-number panel: the countdown stops and its text is cleared,
                // resend is disabled, and the left button becomes the way back to the OTP panel.
                case R.id.action_change_mobile_number:
                    otpCountDownTimer.cancel();
                    otpTimer.setText("");
                    resendButtonFocusability(false);
                    action_left.setFocusable(true);
                    action_left.setTextColor(mActivity.getResources().getColor(R.color.white));
                    action_change_mobile_number.setVisibility(View.GONE);
                    action_change_country_code.setVisibility(View.VISIBLE);
                    otpVerificationContainer.setVisibility(View.GONE);
                    updateMobileNumberContainer.setVisibility(View.VISIBLE);
                    inputFieldHint.setText(getString(R.string.enter_your_new_mobile_number));
                    break;
                // Opens the country list screen through the host activity.
                case R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES, null, null);
                    break;
                // In the OTP panel the left button acts as cancel through the activity's back
                // handling; in the number panel it returns to the OTP panel and restarts the
                // countdown from its full length.
                case R.id.action_left:
                    if (otpVerificationContainer.getVisibility() == View.VISIBLE) {
                        mActivity.onBackPressed();
                    } else {
                        otpTimer.setVisibility(View.VISIBLE);
                        otpCountDownTimer.start();
                        resendButtonFocusability(false);
                        action_change_country_code.setVisibility(View.GONE);
                        action_change_mobile_number.setVisibility(View.VISIBLE);
                        inputFieldHint.setText(getString(R.string.otpFieldhint));
                        updateMobileNumberContainer.setVisibility(View.GONE);
                        otpVerificationContainer.setVisibility(View.VISIBLE);
                        action_right.setText(getText(R.string.action_done));
                        action_left.setFocusable(false);
                        action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                    }
                    break;
                // In the number panel the typed length must lie within the min and max integer
                // resources before a code is requested for the new number; in the OTP panel any
                // non-empty code is submitted.
                case R.id.action_right:
                    if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                        if ((mobileNumberField.getText().length() < mActivity.getResources().getInteger(R.integer.mobile_number_length_min))
                                || (mobileNumberField.getText().length() > mActivity.getResources().getInteger(R.integer.mobile_number_length_max))) {
                            mobileNumberErrorField.setVisibility(View.VISIBLE);
                            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_error);
                            action_change_country_code.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
                            mobileNumberErrorField.setVisibility(View.INVISIBLE);
                            requestUpdateMobile();
                        }
                    } else {
                        if (otpField.length() < 1) {
                            otpErrorField.setText(getString(R.string.errorEmptyField));
                            otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            otpErrorField.setVisibility(View.VISIBLE);
                        } else {
                            otpField.setBackgroundResource(R.drawable.text_field_background_focused);
                            otpErrorField.setVisibility(View.INVISIBLE);
                            verifyOTP();
                        }
                    }
                    break;
                // Voice call is made invisible by setupUI and does nothing when clicked.
                case R.id.action_voice_call:
                    break;
            }
        }
    };

    /**
     * Sends a NEW_MOBILE OTP to the stored ISD code followed by the typed digits, so "44" and
     * "7700900123" give "447700900123".
     */
    private void requestUpdateMobile() {
        showProgress(true);
        OttSDK.getInstance().getUserManager().generateOTP(preferenceUtils.getStringPreference("pref_key_mobile_code")
                + mobileNumberField.getText().toString(), OTPType.NEW_MOBILE.getValue(), new UserManager.UserCallback<OTP>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(OTP data) {
                if (isAdded()) {
                    // From here on this number replaces the account's number, so later requests,
                    // resends and verification target it.
                    updatedMobileNumber = preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString();

                    int lengthOfPhoneNumber = updatedMobileNumber.length();
                    String numberMask = "";
                    if (lengthOfPhoneNumber > 0) {
                        numberMask = " " + updatedMobileNumber.substring(0, 2) + "******" + updatedMobileNumber.substring(lengthOfPhoneNumber - 2, lengthOfPhoneNumber);
                    }
                    otpFieldLabel.setText(getString(R.string.otp_has_sent_to_mobile) + numberMask + ". " + getString(R.string.please_enter_the_same_here_to_verify));
                    // Returns to the OTP panel with the left button greyed out and unfocusable,
                    // and restarts the countdown for the new code.
                    action_left.setFocusable(false);
                    action_left.setTextColor(mActivity.getResources().getColor(R.color.us_black_35));
                    action_change_country_code.setVisibility(View.GONE);
                    action_change_mobile_number.setVisibility(View.VISIBLE);
                    showProgress(false);
                    updateMobileNumberContainer.setVisibility(View.GONE);
                    otpVerificationContainer.setVisibility(View.VISIBLE);
                    otpTimer.setVisibility(View.VISIBLE);
                    otpCountDownTimer.start();
                    // Kept so that a later resend targets this code instead of requesting a new
                    // one.
                    referenceID = data.getReferenceId();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // On failure the number panel stays open and resend is re-enabled.
                if (isAdded()) {
                    showProgress(false);
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    resendButtonFocusability(true);
                }
            }
        });
    }

    /**
     * Sends the first OTP, or a fresh one when no reference is held yet. Resend stays disabled
     * until the timer ends or the request fails.
     */
    private void requestAnOTP() {
        showProgress(true);
        resendButtonFocusability(false);
        StringBuilder mobileNumberStringBuilder;
        if (updatedMobileNumber.isEmpty()) {
            mobileNumberStringBuilder = new StringBuilder(OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
        } else {
            mobileNumberStringBuilder = new StringBuilder(updatedMobileNumber);
        }

        // Only the first hyphen is removed: "+44-7700" becomes "+447700", while a second hyphen
        // would remain.
        int pos = mobileNumberStringBuilder.indexOf("-");
        if (pos > -1) {
            mobileNumberStringBuilder.deleteCharAt(mobileNumberStringBuilder.indexOf("-"));
        }

        // The OTP type is LOGIN for "login" in any case, SIGNUP_OTP for any other non-blank id,
        // and the screen type's own value when there is no id; any exception falls back to
        // SIGNUP_OTP.
        String OtpType = OTPType.SIGNUP_OTP.getValue();
        try {
            if (signUpReferenceID != null && signUpReferenceID.trim().length() > 0) {
                OTPType type = null;
                if (signUpReferenceID.equalsIgnoreCase("login")) {
                    type = OTPType.LOGIN;
                } else {
                    type = OTPType.SIGNUP_OTP;
                }
                OtpType = type.getValue();


            } else {
                OtpType = mScreenType.getValue();
            }
        } catch (Exception e) {
            OtpType = OTPType.SIGNUP_OTP.getValue();
        }

        // Success shows the server's message, starts the countdown and keeps the reference for
        // resends.
        OttSDK.getInstance().getUserManager().generateOTP(mobileNumberStringBuilder.toString(), OtpType, new UserManager.UserCallback<OTP>() {
            @Override
            public void onSuccess(OTP data) {
                if (isAdded()) {
                    showProgress(false);
                    Toast.makeText(mActivity, data.getMessage(), Toast.LENGTH_SHORT).show();
                    otpTimer.setVisibility(View.VISIBLE);
                    otpCountDownTimer.start();
                    referenceID = data.getReferenceId();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    showProgress(false);
                    resendButtonFocusability(true);
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the whole view and drops focusability from the keyboard and buttons; it is used after
     * navigating to another screen, so focus cannot land on the hidden controls.
     */
    private void hideShowFragment(boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            numericKeyboard.setFocusable(true);
            action_left.setFocusable(true);
            action_right.setFocusable(true);
            action_re_send_otp.setFocusable(true);
        } else {
            view.setVisibility(View.INVISIBLE);
            numericKeyboard.setFocusable(false);
            action_re_send_otp.setFocusable(false);
            action_left.setFocusable(false);
            action_right.setFocusable(false);
        }
    }

    /**
     * Submits the typed code. Every branch parses it with Integer.parseInt, so a code such as
     * "0427" is sent as 427. The branch is chosen first by screen type and then by
     * signUpReferenceID.
     */
    private void verifyOTP() {
        showProgress(true);
        if (mScreenType.equals(ScreenType.MOBILE_VERIFY)) {
            StringBuilder mobileNumberStringBuilder;
            if (updatedMobileNumber.isEmpty()) {
                mobileNumberStringBuilder = new StringBuilder(OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
            } else {
                mobileNumberStringBuilder = new StringBuilder(updatedMobileNumber);
            }

            // Same single-hyphen strip as in requestAnOTP; this number is used only for the plain
            // mobile verification below.
            int pos = mobileNumberStringBuilder.indexOf("-");
            if (pos > -1) {
                mobileNumberStringBuilder.deleteCharAt(mobileNumberStringBuilder.indexOf("-"));
            }

            if (signUpReferenceID != null) {
                if (signUpReferenceID.equalsIgnoreCase("login")) {
                    // OTP login sends updatedMobileNumber as stored, without the hyphen strip.
                    OttSDK.getInstance().getUserManager().loginWithOTP(updatedMobileNumber,
                            Integer.parseInt(otpField.getText().toString()), new UserManager.UserCallback<User>() {
                                @Override
                                public void onSuccess(User data) {
                                    if (isAdded()) {
                                        // Flags that data should be reloaded after a login,
                                        // whatever the returned status.
                                        PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_data", true);

                                        trackEvents("Sign_in_Success", true, data == null ? "" : data.getMessage(), "SignIn");

                                        // Status 1 is treated as success; any other status shows
                                        // the server message in a failure dialog.
                                        if (data.getStatus() == 1) {
                                            AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.SIGNIN_FORM, null,
                                                    0, data, null, null, AnalyticsUtils.SCREEN_SOURCE_SIGN_IN);
                                            // With attributes present, a null or blank grade sends
                                            // the user to the profile screen first; otherwise an
                                            // empty package list leads to plan selection, and
                                            // anything else, including null attributes or null
                                            // packages, ends the activity.
                                            if ((data.getAttributes() != null && data.getAttributes().getGrade() == null)
                                                    || (data.getAttributes() != null && data.getAttributes().getGrade() != null && data.getAttributes().getGrade().trim().length() == 0)) {
                                                NavigationUtils.navigateToProfileFragment(getActivity());
                                                hideShowFragment(false);
                                            } else if (data.getPackages() != null && data.getPackages().size() == 0) {
                                                NavigationUtils.navigateToPackagesFragment(getActivity(), PlanActionType.REGISTER_WITH_PLAN, "Sign_up_step_one");
                                                hideShowFragment(false);
                                            } else {
                                                finishThisActivity();
                                            }
                                        } else {
                                            showProgress(false);
                                            HashMap<String, Object> dataHashMap = new HashMap<>();
                                            dataHashMap.put("dialog_key_message", data.getMessage());
                                            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dataHashMap, null, new DialogListener() {
                                                @Override
                                                public void onButtonClicked(Button button, Object buttonTag) {
                                                }

                                                @Override
                                                public void onDismiss() {
                                                }
                                            });
                                        }
                                        showProgress(false);
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if (isAdded()) {
                                        showProgress(false);
                                        trackEvents("Sign_in_Failure", false, error.getMessage(), "SignIn");
                                        HashMap<String, Object> dataHashMap = new HashMap<>();
                                        dataHashMap.put("dialog_key_message", error.getMessage());
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dataHashMap, null, new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button button, Object buttonTag) {
                                            }

                                            @Override
                                            public void onDismiss() {
                                            }
                                        });
                                    }
                                }
                            });

                } else {
                    // A non-numeric id becomes -1 before registration is attempted.
                    int siggnupId = -1;
                    try {
                        siggnupId = Integer.parseInt(signUpReferenceID);
                    } catch (NumberFormatException e) {
                        siggnupId = -1;
                    }

                    OttSDK.getInstance().getUserManager().registerUserWithOtp(siggnupId, Integer.parseInt(otpField.getText().toString()),
                            new UserManager.UserCallback<User>() {
                                @Override
                                public void onSuccess(User data) {
                                    // Progress is hidden here even when the fragment is no longer
                                    // added.
                                    showProgress(false);
                                    if (isAdded()) {
                                        AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MOBILE_VERIFY, null, 0, null, null, AnalyticsUtils.EVENT_OTP_SUCCESS, null);
                                        trackEvents("Sign_up_Success", true, data == null ? "" : data.getMessage(), "SignUp");
                                        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();

                                        // isFromPackageDialog ends true only when no
                                        // NewPackageFragment or ExoPlayerFragment is among the
                                        // activity's fragments; the same scan appears in
                                        // onBackPressed and showBasedONFlagPopUp.
                                        boolean isFromPackageDialog = true;
                                        for (Fragment f : fragments) {
                                            if ((f instanceof NewPackageFragment)
                                                    || (f instanceof ExoPlayerFragment)) {
                                                isFromPackageDialog = false;
                                                break;
                                            }
                                        }

                                        if (isFromPackageDialog) {
                                            String signup_free_trail_desc = null;
                                            try {
                                                signup_free_trail_desc = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSignupFreeTrailDescription();
                                            } catch (Exception e) {

                                            }

                                            if ((data.getAttributes() != null && data.getAttributes().getGrade() == null)
                                                    || (data.getAttributes() != null && data.getAttributes().getGrade() != null && data.getAttributes().getGrade().trim().length() == 0)) {
                                                NavigationUtils.navigateToProfileFragment(getActivity());
                                                hideShowFragment(false);
                                            } else if (data.getPackages() != null && data.getPackages().size() == 0) {
                                                NavigationUtils.navigateToPackagesFragment(getActivity(), PlanActionType.REGISTER_WITH_PLAN, "Sign_up_step_one");
                                                hideShowFragment(false);
                                            } else {
                                                finishThisActivity();
                                            }
                                        } else {
                                            // When one of those fragments is present, the activity
                                            // is finished either way.
                                            if (mScreenType.equals(ScreenType.SIGNUP_PACKAGE_DIALOG)) {
                                                mActivity.finish();
                                            } else
                                                finishThisActivity();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if (isAdded()) {
                                        showProgress(false);
                                        trackEvents("Sign_up_Failure", false, error.getMessage(), "SignUp");
                                        HashMap<String, Object> dataHashMap = new HashMap<>();
                                        dataHashMap.put("dialog_key_message", error.getMessage());
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, dataHashMap, null, new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button button, Object buttonTag) {
                                            }

                                            @Override
                                            public void onDismiss() {
                                            }
                                        });
                                    }
                                }
                            });

                }
            } else {
                // Plain mobile verification, used when no reference id was passed, with the
                // hyphen-stripped number.
                OttSDK.getInstance().getUserManager().verifyMobileOTP(mobileNumberStringBuilder.toString(), Integer.parseInt(otpField.getText().toString()),
                        new UserManager.UserCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (isAdded()) {
                                    showProgress(false);
                                    AnalyticsUtils.getInstance().trackLocalyticsEvent(ScreenType.MOBILE_VERIFY, null, 0, null, null, AnalyticsUtils.EVENT_OTP_SUCCESS, null);
                                    Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();

                                    boolean isFromPackageDialog = true;
                                    for (Fragment f : fragments) {
                                        if ((f instanceof NewPackageFragment)
                                                || (f instanceof ExoPlayerFragment)) {
                                            isFromPackageDialog = false;
                                            break;
                                        }
                                    }

                                    if (isFromPackageDialog) {
                                        String signup_free_trail_desc = null;
                                        try {
                                            signup_free_trail_desc = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSignupFreeTrailDescription();
                                        } catch (Exception e) {

                                        }

                                        // An empty sub-heading is stored when the configured
                                        // description is missing or blank, so the dialog always
                                        // receives that key.
                                        HashMap<String, Object> dataHashMap = new HashMap<>();
                                        if (signup_free_trail_desc != null && !signup_free_trail_desc.equalsIgnoreCase("")) {
                                            dataHashMap.put("dialog_key_payment_sub_heading", signup_free_trail_desc);
                                        } else {
                                            dataHashMap.put("dialog_key_payment_sub_heading", "");
                                        }
                                        dataHashMap.put("dialog_key_set_cancelable", "false");
                                        dataHashMap.put("dialog_key_payment_heading", getString(R.string.your_account_is_successfully_created));
                                        // The button click in this dialog is what finishes the
                                        // activity here.
                                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_INFO_SIGN_UP_SUCCESS_MESSAGE, dataHashMap, null, new DialogListener() {
                                            @Override
                                            public void onButtonClicked(Button button, Object buttonTag) {
                                                finishThisActivity();
                                            }

                                            @Override
                                            public void onDismiss() {
                                            }
                                        });
                                    } else {
                                        finishThisActivity();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                if (isAdded()) {
                                    showProgress(false);
                                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        } else if (mScreenType.equals(ScreenType.EMAIL_VERIFY)) {
            // Email verification sends userPhoneorEmail, which is set only from the phone_number
            // argument.
            OttSDK.getInstance().getUserManager().verifyEmailOTP(userPhoneorEmail, Integer.parseInt(otpField.getText().toString()),
                    new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            if (isAdded()) {


                                showProgress(false);
                                AnalyticsUtils.getInstance().trackLocalyticsEvent(mScreenType, null, 0, null, null, AnalyticsUtils.EVENT_OTP_SUCCESS, null);

                                Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                                finishThisActivity();
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            if (isAdded()) {
                                showProgress(false);
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

        }


    }

    /**
     * Asks the SDK to resend the code tied to referenceID; success restarts the countdown, and
     * failure re-enables resend.
     */
    private void resendOTP() {
        // This stays null until requestAnOTP succeeds; without it a fresh OTP is requested instead.
        if (referenceID == null) {
            requestAnOTP();
            return;
        }
        showProgress(true);
        resendButtonFocusability(false);

        // The Integer reference is widened to long for the SDK call.
        OttSDK.getInstance().getUserManager().resendOTP((long) referenceID.intValue(), new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isAdded()) {
                    showProgress(false);
                    Toast.makeText(mActivity, data, Toast.LENGTH_SHORT).show();
                    otpTimer.setVisibility(View.VISIBLE);
                    otpCountDownTimer.start();
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    showProgress(false);
                    resendButtonFocusability(true);
                    Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Every key but delete appends its label. While the OTP panel is hidden, input goes to the
        // new-number field, otherwise to the OTP field.
        if (key.codes[0] == Keyboard.KEYCODE_DELETE) {// Delete Key
            if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                deleteCharacter(mobileNumberField);
            } else {
                deleteCharacter(otpField);
            }
        } else {
            if (otpVerificationContainer.getVisibility() != View.VISIBLE) {
                setText(mobileNumberField, key.label);
            } else {
                setText(otpField, key.label);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setText(TextView textView, CharSequence value) {
        String text = textView.getText().toString();
        String newText = text + value;
        textView.setText(newText);
    }

    /**
     * Removes the last character; an empty field is left unchanged.
     */
    private void deleteCharacter(TextView textView) {
        String text = textView.getText().toString();
        if (text.length() > 0) {
            int indexToEdit = text.length() - 1;
            textView.setText(text.substring(0, indexToEdit));
        }
    }

    /**
     * Sends the event name and source under the SIGNIN screen type; any exception from analytics
     * is swallowed, so it cannot break the verification flow.
     */
    private void trackEvents(String eventName, boolean status, String reason, String source) {
        try {
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null,
                    null, eventName, source);
        } catch (Exception e) {
        }
    }

    /**
     * With a sign-up id that is non-blank and not "login", the user is asked before leaving,
     * unless a package or player fragment is present, in which case the activity ends at once.
     * Login and plain verification go to showBasedONFlagPopUp.
     */
    public void onBackPressed() {
        if (signUpReferenceID != null && !signUpReferenceID.equalsIgnoreCase("login") && signUpReferenceID.trim().length() > 0) {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();

            boolean isFromPackageDialog = true;
            for (Fragment f : fragments) {
                if ((f instanceof NewPackageFragment)
                        || (f instanceof ExoPlayerFragment)) {
                    isFromPackageDialog = false;
                    break;
                }
            }

            if (isFromPackageDialog) {
                showLeavePopUp();
            } else {
                finishThisActivity();
            }
        } else {
            showBasedONFlagPopUp();
        }
    }

    private void finishThisActivity() {
        mActivity.finish();
    }

    /**
     * Without a package or player fragment present, shows the account-created dialog whose button
     * ends the activity; otherwise the activity ends at once.
     */
    private void showBasedONFlagPopUp() {
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();

        boolean isFromPackageDialog = true;
        for (Fragment f : fragments) {
            if ((f instanceof NewPackageFragment)
                    || (f instanceof ExoPlayerFragment)) {
                isFromPackageDialog = false;
                break;
            }
        }

        if (isFromPackageDialog) {
            String signup_free_trail_desc = null;
            try {
                signup_free_trail_desc = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSignupFreeTrailDescription();
            } catch (Exception e) {

            }
            HashMap<String, Object> dataHashMap = new HashMap<>();
            if (signup_free_trail_desc != null && !signup_free_trail_desc.equalsIgnoreCase("")) {
                dataHashMap.put("dialog_key_payment_sub_heading", signup_free_trail_desc);
            } else {
                dataHashMap.put("dialog_key_payment_sub_heading", "");
            }
            dataHashMap.put("dialog_key_set_cancelable", "false");
            dataHashMap.put("dialog_key_payment_heading", getString(R.string.your_account_is_successfully_created));
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_INFO_SIGN_UP_SUCCESS_MESSAGE, dataHashMap, null, new DialogListener() {
                @Override
                public void onButtonClicked(Button button, Object buttonTag) {
                    finishThisActivity();
                }

                @Override
                public void onDismiss() {
                }
            });
        } else {
            finishThisActivity();
        }
    }

    /**
     * Asks whether to leave; only a button whose tag matches the leave label finishes the
     * activity, so choosing stay keeps this screen open.
     */
    private void showLeavePopUp() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("dialog_key_message", "Are You sure you want to leave this page ?");
        data.put("dialog_key_action_label", getString(R.string.leave));
        data.put("dialog_key_action_label2", getString(R.string.stay));
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, data, null, new DialogListener() {
            @Override
            public void onButtonClicked(Button button, Object buttonTag) {
                if (((String) button.getTag()).equalsIgnoreCase(getString(R.string.leave))) {
                    finishThisActivity();
                }
            }

            @Override
            public void onDismiss() {
            }
        });
    }
}
