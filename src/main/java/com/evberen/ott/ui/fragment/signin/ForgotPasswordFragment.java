/*
 * Runs a three-step password reset for a screen driven by an on-screen keyboard: the user enters a
 * mobile number, submits the OTP sent to it, then types and confirms a new password, after which
 * the fragment signs in with that password and navigates on. No variable holds the current step;
 * it is read back from view visibility, with the first-step container checked first and then the
 * OTP, password and confirmation focus indicators, and this drives keyboard input, the left and
 * right buttons and validation. switchFocus sets that visibility for each step, and the SDK
 * callbacks for requesting and verifying the OTP call it to advance the flow. A countdown timer
 * built in the constructor controls the resend button; it is started after a successful request or
 * resend and cancelled when leaving the OTP step or the view. getCountryList stores the selected
 * country's dial code in preferences, and every SDK call puts it in front of the entered number.
 */
package com.evberen.ott.ui.fragment.signin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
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
import com.evberen.ott.utils.AnalyticsUtils;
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
import java.util.List;
import java.util.Objects;

/**
 * Implements the keyboard helper's key listener so taps on the custom keyboards reach onKeyClick,
 * which sends each key to the field of whichever step is visible.
 */
public class ForgotPasswordFragment
        extends BaseFragment
        implements KeyboardHelper.OnKeyClickListener {

    /**
     * Label colours resolved in onAttach; switchFocus gives the focused colour to the active
     * step's label and the normal colour to the other two.
     */
    private int COLOR_FOCUSED;
    private int COLOR_NORMAL;

    private Button                  action_change_country_code;

    private Button                  action_left;
    private Button                  action_re_send_otp;
    private Button                  action_right;
    private Button                  action_voice_call;
    private CheckBox                show_password_checkbox;
    private FragmentActivity        mActivity;
    private PreferenceUtils preferenceUtils;
    private View                    view;

    private AppCompatImageView countryFlagIcon;
    private AppCompatImageView otpFocusIndicator;
    private AppCompatImageView passwordFocusIndicator;
    private AppCompatImageView reEnterPasswordFocusIndicator;

    private LinearLayout       firstStepContainer;
    private LinearLayout          secondStepContainer;
    private LinearLayout           thirdStepContainer;
    private LinearLayout keyboardView;
    private LinearLayout show_password_checkbox_container;
    /**
     * Two container heights read from dimensions in onAttach; switchFocus uses the first on the
     * mobile step and the second on the OTP step, and leaves the height as it was on the password
     * steps.
     */
    private int                             keyboardLayoutHeightWithEmailKeyboard;

    private int                             keyboardLayoutHeightWithoutEmailKeyboard;
    /**
     * Keyboard views built once in setupFragment; switchFocus swaps numericKeyboard or
     * qwertyKeyboard into keyboardView so one of them is attached at a time.
     */
    private RecyclerView     emailKeyboard;
    private RecyclerView     numericKeyboard;
    private RecyclerView     qwertyKeyboard;
    /**
     * Kept so switchFocus can change the keyboard container's height for each step.
     */
    private RelativeLayout.LayoutParams keyboardLayoutLayoutParams;
    private RelativeLayout      countryCodeContainer;

    private Resources               mResources;

    private TextView countryMobileCode;

    private TextView                fragment_heading;

    private TextView fragment_sub_heading;

    private TextView           firstInputErrorField;
    private TextView           otpErrorField;
    private TextView          passwordErrorField;
    private TextView reEnterPasswordErrorField;
    private TextView           firstInputField;
    private TextView           otpField;
    private TextView            passwordField;
    private TextView  reEnterPasswordField;
    private TextView              otpFieldLabel;
    private TextView         passwordFieldLabel;
    private TextView reEnterPasswordFieldLabel;
    private TextView                inputFieldHint;

    /**
     * Captured in setupFragment before any input-type change; the show-password listener sets them
     * again because a password input type switches a TextView to a monospace face.
     */
    private Typeface passwordFieldTypeFace;

    private Typeface reEnterPasswordFieldTypeFace;

    /**
     * Step identifiers for switchFocus; each picks the container, focus indicator, keyboard, hint
     * and button labels shown.
     */
    private final int REQUEST_FOCUS_ENTER_EMAIL = 1;

    private final int REQUEST_FOCUS_ENTER_OTP = 2;

    private final int REQUEST_FOCUS_ENTER_PASSWORD = 3;

    private final int REQUEST_FOCUS_RE_ENTER_PASSWORD = 4;

    /**
     * The only request type assigned in this fragment, so every SDK call takes the branch that
     * puts the stored dial code in front of the entered number.
     */
    private final int GENERATE_OTP_FOR_MOBILE_NUMBER = 11;

    /**
     * Built in the constructor and started only from the success callbacks of requestOTP and
     * resendOTP.
     */
    private CountDownTimer otpCountDownTimer;

    /**
     * Reference returned by the last successful OTP request; null until one succeeds, and sent
     * back by resendOTP.
     */
    private Integer referenceID;

    /**
     * Parsed from the OTP field on submit and sent both to verifyOTP and later to updatePassword;
     * as an int, a typed 0042 is held and sent as 42.
     */
    private int enteredOTP;
    private int otp_request_type = GENERATE_OTP_FOR_MOBILE_NUMBER;

    /**
     * Counts accepted resend taps; the click handler refuses a resend once it reaches the
     * configured limit, and onFinish sets it back to 0 once it exceeds 1, so the check sees only
     * taps since that reset.
     */
    private int resendOTPCount = 0;
    /**
     * Counts countdown endings that showed the resend button again; it is never reset, so once it
     * reaches resendOTPLimit every later ending hides the button.
     */
    private int resendOTPIncrement = 0;
    /**
     * Set in onCreateView from configuration; stays 0 when the value is null or empty, which makes
     * onFinish hide the resend button at every countdown end, and becomes 5 when parsing fails.
     */
    private int resendOTPLimit = 0;

    /**
     * Set from the first field on a valid submit; switchFocus writes it back into that field when
     * the user returns to step one, and each SDK call rebuilds the full number from it.
     */
    private String enteredEmailOrMobile;
    /**
     * Kept by updatePassword so doLogin, called from its success callback, signs in with the new
     * password.
     */
    private String password;

    /**
     * The timer is built here, before any view exists, but its callbacks use the resend and
     * voice-call buttons found in setupFragment, so it must not run before the view is set up.
     */
    public ForgotPasswordFragment() {
        // Counts down 31 seconds in one-second ticks, showing the time left on the resend button.
        otpCountDownTimer = new CountDownTimer(31000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 9500 ms left gives 9 seconds, shown as 00:09 through
                // the zero-padded branch, and 15200 ms gives 00:15.
                int         seconds      = (int) millisUntilFinished / 1000;
                String      secondsLeft  = seconds < 10 ? "00:0" + seconds : "00:" + seconds;
                action_re_send_otp.setText(secondsLeft);
            }
            @Override
            public void onFinish() {
                // When the countdown ends the button gets its label back and becomes focusable
                // again, undoing the setFocusable(false) made when the request went out.
                action_re_send_otp.setText(getString(R.string.resendOTP));
                action_re_send_otp.setFocusable(true);

                // After more than one resend the voice-call button is hidden and the resend tap
                // counter restarts from 0, which also reopens the tap limit in the click handler.
                if (resendOTPCount > 1) {
                    action_voice_call.setVisibility(View.GONE);
                    action_voice_call.setFocusable(true);
                    resendOTPCount = 0;
                }

                /**
                 * Set action_re_send_otp invisible, if limit of range resend OTP request has exceed.
                 */

                if (resendOTPIncrement < resendOTPLimit) {
                    // With a limit of 2, the first two countdown endings show the button and add
                    // one each, and the third and later endings hide it.
                    action_re_send_otp.setVisibility(View.VISIBLE);
                    resendOTPIncrement++;
                }
                else {
                    action_re_send_otp.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * Caches the activity, resources, preference helper, keyboard heights and colours;
     * setupFragment and switchFocus read these, so they must be set before onActivityCreated runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();

        mResources = getResources();

        // This field is where getCountryList stores the dial code and where every SDK call reads
        // it back.
        preferenceUtils = PreferenceUtils.instance(mActivity);

        keyboardLayoutHeightWithEmailKeyboard = (int) mResources.getDimension(R.dimen.keyboard_background_image_max_height);
        keyboardLayoutHeightWithoutEmailKeyboard = (int) mResources.getDimension(R.dimen.keyboard_background_image_height);

        COLOR_FOCUSED = mResources.getColor(R.color.header_edit_text_color_focused);
        COLOR_NORMAL = mResources.getColor(R.color.header_edit_text_color_normal);
    }

    /**
     * Re-reads the stored or location-based country each time the fragment resumes and shows the
     * root view again after the country-code button hid it.
     */
    @Override
    public void onResume() {
        super.onResume();

        getCountryList();
        Objects.requireNonNull(getView()).setVisibility(View.VISIBLE);
    }

    /**
     * Only inflates the layout and reads the resend limit; widget lookup waits for
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        String resendOtpLimit = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getResendOtpLimit();
        // A non-numeric value such as "abc" makes Integer.valueOf throw and the limit becomes 5;
        // null or empty leaves it at 0.
        if (resendOtpLimit != null && !resendOtpLimit.equalsIgnoreCase("")) {
            try {
                resendOTPLimit = Integer.valueOf(resendOtpLimit);
            } catch (Exception e) {
                resendOTPLimit = 5;
            }
        }

        return view;
    }

    /**
     * Order matters: setupFragment finds the widgets, setupUI then puts them into step one, and
     * setupListener attaches handlers to them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupFragment(view);

        setupUI();

        setupListener();
    }

    /**
     * Looks up every widget into fields; all later methods assume these are set, so this runs
     * before any UI or listener work.
     */
    private void setupFragment(View view) {
        initBasicViews(view);

        setOnKeyClickListener(this);

        fragment_heading = view.findViewById(R.id.fragment_heading);
        fragment_sub_heading = view.findViewById(R.id.fragment_sub_heading);

        inputFieldHint = view.findViewById(R.id.inputFieldHint);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);

        RelativeLayout      keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.background_keyboard_container, null));
        keyboardLayoutLayoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();

        keyboardView = view.findViewById(R.id.keyboardView);
        // Each call builds a separate keyboard view with this fragment as listener;
        // numericKeyboard is attached first because the flow opens on number entry.
        emailKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(3);
        qwertyKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(2);
        numericKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(1);
        keyboardView.addView(numericKeyboard);

        action_change_country_code = view.findViewById(R.id.action_change_country_code);
        action_re_send_otp = view.findViewById(R.id.action_re_send_otp);
        action_voice_call = view.findViewById(R.id.action_voice_call);

        countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
        countryCodeContainer = view.findViewById(R.id.countryCodeContainer);
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.bg_country_code, null));
        countryMobileCode = view.findViewById(R.id.countryMobileCode);

        firstStepContainer = view.findViewById(R.id.firstStepContainer);
        secondStepContainer = view.findViewById(R.id.secondStepContainer);
        thirdStepContainer = view.findViewById(R.id.thirdStepContainer);

        firstInputField = view.findViewById(R.id.firstInputField);
        firstInputErrorField = view.findViewById(R.id.firstInputErrorField);

        otpFocusIndicator = view.findViewById(R.id.otpFocusIndicator);
        otpFieldLabel = view.findViewById(R.id.otpFieldLabel);
        otpField = view.findViewById(R.id.otpField);
        otpErrorField = view.findViewById(R.id.otpErrorField);

        passwordFocusIndicator = view.findViewById(R.id.passwordFocusIndicator);
        passwordFieldLabel = view.findViewById(R.id.passwordFieldLabel);
        passwordField = view.findViewById(R.id.passwordField);
        passwordErrorField = view.findViewById(R.id.passwordErrorField);

        reEnterPasswordFocusIndicator = view.findViewById(R.id.reEnterPasswordFocusIndicator);
        reEnterPasswordFieldLabel = view.findViewById(R.id.reEnterPasswordFieldLabel);
        reEnterPasswordField = view.findViewById(R.id.reEnterPasswordField);
        reEnterPasswordErrorField = view.findViewById(R.id.reEnterPasswordErrorField);

        show_password_checkbox_container = view.findViewById(R.id.show_password_checkbox_container);
        show_password_checkbox = view.findViewById(R.id.show_password_checkbox);

        // Saved before any input-type change so the show-password toggle can restore the original
        // faces.
        passwordFieldTypeFace = passwordField.getTypeface();
        reEnterPasswordFieldTypeFace = reEnterPasswordField.getTypeface();
    }

    /**
     * Puts the screen into step one: mobile entry with the country code, hidden OTP and password
     * steps and no error text, then applies the step-one state and hides the activity's progress
     * bar.
     */
    private void setupUI() {
        // Caps OTP input at the configured maximum length; TextView.setText applies input filters,
        // so keys appended beyond the cap are dropped, and a null or non-numeric config value
        // makes Integer.valueOf throw here.
        otpField.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(Integer.valueOf(OttSDK
                        .getInstance()
                        .getApplicationManager()
                        .getAppConfigurations()
                        .getMaxOTPLength()))});

        numericKeyboard.requestFocus();

        inputFieldHint.setText(getString(R.string.enter_your_mobile));

        otp_request_type = GENERATE_OTP_FOR_MOBILE_NUMBER;

        countryCodeContainer.setVisibility(View.VISIBLE);
        action_change_country_code.setVisibility(View.VISIBLE);

        firstInputErrorField.setVisibility(View.INVISIBLE);
        secondStepContainer.setVisibility(View.GONE);
        thirdStepContainer.setVisibility(View.GONE);

        otpErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        reEnterPasswordErrorField.setVisibility(View.INVISIBLE);

        action_re_send_otp.setVisibility(View.GONE);
        action_voice_call.setVisibility(View.GONE);

        // switchFocus also fills the first field from enteredEmailOrMobile, still null at this
        // point, which a TextView shows as empty.
        switchFocus(REQUEST_FOCUS_ENTER_EMAIL);

        ((FragmentHelperActivity) mActivity).hideProgressBar();
    }

    /**
     * One shared click listener handles all five buttons by view id; the checkbox switches both
     * password fields between masked and visible together.
     */
    private void setupListener() {
        action_change_country_code.setOnClickListener(actionOnClickListener);
        action_re_send_otp.setOnClickListener(actionOnClickListener);
        action_voice_call.setOnClickListener(actionOnClickListener);

        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);

        show_password_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // TYPE_CLASS_TEXT combined with the visible or the hidden password variation; both
            // fields always get the same type.
            int inputType = InputType.TYPE_CLASS_TEXT | (isChecked
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_TEXT_VARIATION_PASSWORD);

            passwordField.setInputType(inputType);
            passwordField.setTypeface(passwordFieldTypeFace);
            reEnterPasswordField.setInputType(inputType);
            reEnterPasswordField.setTypeface(reEnterPasswordFieldTypeFace);
        });
    }

    /**
     * Decides what each button does from which step's views are visible, since no separate step
     * variable exists.
     */
    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the country list on top and hides this view; onResume shows it again and
                // re-reads the country.
                case R.id.action_change_country_code:

                    ((FragmentHelperActivity) mActivity)
                            .addFragment (
                                    ScreenType.SHOW_COUNTRIES,
                                    ScreenType.SHOW_COUNTRIES,
                                    null);

                    Objects.requireNonNull(getView()).setVisibility(View.INVISIBLE);
                    break;
                // Goes back one step, checked from the deepest step down: confirmation to
                // password, password to OTP, OTP to mobile entry, and from mobile entry out of the
                // screen; leaving the OTP step or the screen cancels the countdown.
                case R.id.action_left:

                    if (reEnterPasswordFocusIndicator.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_PASSWORD);

                        show_password_checkbox_container.setVisibility(View.VISIBLE);
                    }
                    else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_OTP);
                    }
                    else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                        switchFocus(REQUEST_FOCUS_ENTER_EMAIL);

                        action_re_send_otp.setVisibility(View.GONE);
                        action_change_country_code.setVisibility(View.VISIBLE);

                        otpCountDownTimer.cancel();
                    }
                    else {
                        otpCountDownTimer.cancel();
                        mActivity.onBackPressed();
                    }
                    break;
                // Validates the current step first; only then does each branch act, and the first
                // step moves to the OTP step only from the success callback of its request.
                case R.id.action_right:
                    if (validateFields()) {
                        if (firstStepContainer.getVisibility() == View.VISIBLE) {
                            firstInputField.setBackgroundResource(R.drawable.text_field_background_normal);

                            enteredEmailOrMobile = firstInputField.getText().toString();

                            // validateFields has already checked this text, so this empty check
                            // only matters if the number rules accept an empty string.
                            if (enteredEmailOrMobile.length() < 1) {
                                firstInputErrorField.setVisibility(View.VISIBLE);
                                firstInputField.setBackgroundResource(R.drawable.text_field_background_error);

                                break;
                            }

                            // The stored dial code is prefixed with no separator: code 44 and
                            // number 7000000000 give 447000000000.
                            String MobileWithCountryCode = otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER
                                    ? preferenceUtils.getStringPreference("pref_key_mobile_code") + ""
                                    + enteredEmailOrMobile : enteredEmailOrMobile;

                            requestOTP(MobileWithCountryCode);

                            firstInputErrorField.setVisibility(View.INVISIBLE);

                            // Runs right after the asynchronous request is sent, so any earlier
                            // OTP and password are cleared whenever a number is submitted, before
                            // the result arrives.
                            otpField.setText("");
                            passwordField.setText("");
                            reEnterPasswordField.setText("");
                        } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
                            // OTP field
                            if (!otpField.getText().toString().equalsIgnoreCase("")) {
                                // Parsed to an int here, so leading zeros are lost before the
                                // value is verified.
                                enteredOTP = Integer.parseInt(otpField.getText().toString());
                                generateOTP(enteredOTP);
                                // Cancelling and then calling onFinish directly restores the
                                // resend label and focus at once; this also runs the limit
                                // bookkeeping, so it counts toward resendOTPIncrement.
                                otpCountDownTimer.cancel();
                                otpCountDownTimer.onFinish();
                            } else {
                                otpErrorField.setVisibility(View.VISIBLE);
                                otpField.setBackgroundResource(R.drawable.text_field_background_error);
                            }
                        } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                            // The password step only moves focus to the confirmation field;
                            // nothing is sent yet.
                            switchFocus(REQUEST_FOCUS_RE_ENTER_PASSWORD);
                        }
                        else {
                            // Last step: validateFields has confirmed both fields match, so the
                            // new password is sent together with the verified OTP.
                            otpCountDownTimer.cancel();
                            reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_focused);
                            mProgressBar.setVisibility(View.VISIBLE);
                            updatePassword(passwordField.getText().toString());
                        }
                    }
                    break;
                // A resend is refused with a toast once resendOTPCount reaches the configured
                // limit; with no limit set, or if reading or parsing it throws, the resend goes
                // ahead, and each accepted tap adds one before calling resendOTP.
                case R.id.action_re_send_otp:
                    try {
                        String resendOtpLimit = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getResendOtpLimit();
                        if (resendOtpLimit != null && !resendOtpLimit.isEmpty()) {
                            if (resendOTPCount >= Integer.parseInt(resendOtpLimit)) {
                                Toast.makeText(mActivity, "OTP limit has been exceeded. Please try after sometime.", Toast.LENGTH_SHORT).show();
                            } else {

                                String MobileWithCountryCode = otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER
                                        ? preferenceUtils.getStringPreference("pref_key_mobile_code") + ""
                                        + enteredEmailOrMobile : enteredEmailOrMobile;
                                // If it is valid then will send the otp call
                                resendOTPCount++;
                                resendOTP();
                            }
                        } else {
                            String MobileWithCountryCode = otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER
                                    ? preferenceUtils.getStringPreference("pref_key_mobile_code") + ""
                                    + enteredEmailOrMobile : enteredEmailOrMobile;
                            // If it is valid then will send the otp call
                            resendOTPCount++;
                            resendOTP();
                        }
                    } catch (Exception e) {
                        String MobileWithCountryCode = otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER
                                ? preferenceUtils.getStringPreference("pref_key_mobile_code") + ""
                                + enteredEmailOrMobile : enteredEmailOrMobile;
                        // If it is valid then will send the otp call
                        resendOTPCount++;
                        resendOTP();
                    }
                    break;
                case R.id.action_voice_call:
                    break;
            }
        }
    };

    /**
     * Applies one step's full screen state: headings, attached keyboard, keyboard height, hint,
     * field highlights, label colours, visible container and focus indicator, and button labels.
     * Callers later read the container and indicator visibility set here to know the step;
     * firstStepContainer is checked before any indicator, so on step one the password indicators
     * are not consulted.
     */
    @SuppressLint("SetTextI18n")
    private void switchFocus(int result) {
        switch (result) {
            case REQUEST_FOCUS_ENTER_EMAIL:
                fragment_heading.setText(getString(R.string.forget_password_title1));
                fragment_sub_heading.setText(getString(R.string.forget_password_subtitle1));
                fragment_sub_heading.setVisibility(View.VISIBLE);

                firstInputField.setText(enteredEmailOrMobile);   // Here email and mobile is same

                // removeAllViews comes first because adding a view that already has a parent
                // throws, and it keeps a single keyboard attached.
                keyboardView.removeAllViews();
                keyboardView.addView(numericKeyboard);

                // The mobile step uses the max-height dimension, larger than the one used on the
                // OTP step.
                keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithEmailKeyboard;

                inputFieldHint.setText(getString(R.string.enter_your_mobile));

                firstStepContainer.setVisibility(View.VISIBLE);
                secondStepContainer.setVisibility(View.GONE);
                thirdStepContainer.setVisibility(View.GONE);

                otpFocusIndicator.setVisibility(View.INVISIBLE);

                action_re_send_otp.setVisibility(View.INVISIBLE);
                action_voice_call.setVisibility(View.INVISIBLE);
                action_left.setText(getString(R.string.action_cancel));
                action_right.setText(R.string.action_submit);

                show_password_checkbox_container.setVisibility(View.GONE);

                // Country code controls are shown only for mobile requests, the only type set in
                // this fragment.
                if (otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER) {
                    countryCodeContainer.setVisibility(View.VISIBLE);
                    action_change_country_code.setVisibility(View.VISIBLE);
                }

                (action_re_send_otp).setVisibility(View.GONE);
                break;
            case REQUEST_FOCUS_ENTER_OTP:
                fragment_heading.setText(getString(R.string.forget_password_title2));
                // The OTP step has no sub-heading text, so it is hidden rather than cleared.
                fragment_sub_heading.setVisibility(View.INVISIBLE);

                keyboardView.removeAllViews();
                keyboardView.addView(numericKeyboard);

                keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithoutEmailKeyboard;

                inputFieldHint.setText(getString(R.string.enter_otp));

                otpField.setBackgroundResource(R.drawable.text_field_background_focused);
                passwordField.setBackgroundResource(R.drawable.text_field_background_normal);
                reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);

                otpFieldLabel.setTextColor(COLOR_FOCUSED);
                passwordFieldLabel.setTextColor(COLOR_NORMAL);
                reEnterPasswordFieldLabel.setTextColor(COLOR_NORMAL);

                firstStepContainer.setVisibility(View.GONE);
                secondStepContainer.setVisibility(View.VISIBLE);
                thirdStepContainer.setVisibility(View.GONE);

                otpFocusIndicator.setVisibility(View.VISIBLE);
                passwordFocusIndicator.setVisibility(View.INVISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.INVISIBLE);

                show_password_checkbox_container.setVisibility(View.GONE);
                action_change_country_code.setVisibility(View.GONE);

                (action_re_send_otp).setVisibility(View.VISIBLE);

                action_left.setText(getString(R.string.action_previous));
                action_right.setText(R.string.action_submit);
                break;
            // Swaps in the qwerty keyboard so letters can be typed; the keyboard height and the
            // left button label stay as the OTP step set them.
            case REQUEST_FOCUS_ENTER_PASSWORD:
                fragment_heading.setText(getString(R.string.forget_password_title3));
                fragment_sub_heading.setText(getString(R.string.forget_password_subtitle3));
                fragment_sub_heading.setVisibility(View.VISIBLE);

                keyboardView.removeAllViews();
                keyboardView.addView(qwertyKeyboard);

                inputFieldHint.setText(getString(R.string.enter_new_password));

                otpField.setBackgroundResource(R.drawable.text_field_background_normal);
                passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
                reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_normal);

                otpFieldLabel.setTextColor(COLOR_NORMAL);
                passwordFieldLabel.setTextColor(COLOR_FOCUSED);
                reEnterPasswordFieldLabel.setTextColor(COLOR_NORMAL);
                // Clears a mismatch error when coming back from the confirmation step.
                reEnterPasswordErrorField.setVisibility(View.INVISIBLE);

                firstStepContainer.setVisibility(View.GONE);
                secondStepContainer.setVisibility(View.GONE);
                thirdStepContainer.setVisibility(View.VISIBLE);

                otpFocusIndicator.setVisibility(View.INVISIBLE);
                passwordFocusIndicator.setVisibility(View.VISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.INVISIBLE);

                show_password_checkbox_container.setVisibility(View.VISIBLE);

                action_change_country_code.setVisibility(View.GONE);
                (action_re_send_otp).setVisibility(View.GONE);

                action_right.setText(R.string.action_next);
                break;
            // Keeps the third container and keyboard from the password step and only moves the
            // highlight, so it relies on the password step having been applied just before.
            case REQUEST_FOCUS_RE_ENTER_PASSWORD:
                inputFieldHint.setText(getString(R.string.re_enter_password));

                otpField.setBackgroundResource(R.drawable.text_field_background_normal);
                passwordField.setBackgroundResource(R.drawable.text_field_background_normal);
                reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_focused);

                otpFieldLabel.setTextColor(COLOR_NORMAL);
                passwordFieldLabel.setTextColor(COLOR_NORMAL);
                reEnterPasswordFieldLabel.setTextColor(COLOR_FOCUSED);

                otpFocusIndicator.setVisibility(View.INVISIBLE);
                passwordFocusIndicator.setVisibility(View.INVISIBLE);
                reEnterPasswordFocusIndicator.setVisibility(View.VISIBLE);

                show_password_checkbox_container.setVisibility(View.VISIBLE);

                (action_re_send_otp).setVisibility(View.GONE);
                action_right.setText(R.string.action_done);
                break;
        }
    }

    /**
     * Asks the SDK to send a forgot-password OTP; success starts the countdown, shows the server
     * message, moves on from step one and keeps the reference for resends, while failure shows the
     * error under the first field only if step one is still visible.
     */
    private void requestOTP(String mobileOrEmail) {
        // Show loader when initiating OTP send action
        mProgressBar.setVisibility(View.VISIBLE);

        // The button stays unfocusable until the countdown's onFinish makes it focusable again.
        action_re_send_otp.setFocusable(false);

        OttSDK.getInstance().getUserManager().generateOTP(mobileOrEmail, OTPType.FORGOT_PWD.getValue(),
                new UserManager.UserCallback<OTP>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(OTP otp) {
                        // Hide loader when OTP send action completed
                        mProgressBar.setVisibility(View.INVISIBLE);

                        otpCountDownTimer.start();

                        Toast.makeText(mActivity, otp.getMessage(), Toast.LENGTH_SHORT).show();

                        /** 1. If first screen container is visible then switch screen to second otp field */
                        if (firstStepContainer.getVisibility() == View.VISIBLE) {
                            switchFocus(REQUEST_FOCUS_ENTER_OTP);
                        }

                        // Overwritten by each successful request; resendOTP sends this value.
                        referenceID = otp.getReferenceId();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Show error when OTP send action completed with error
                        if (firstStepContainer.getVisibility() == View.VISIBLE) {
                            firstInputErrorField.setText(error.getMessage());
                            firstInputErrorField.setVisibility(View.VISIBLE);
                            firstInputField.setBackgroundResource(R.drawable.text_field_background_error);
                        }
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Verifies the typed OTP for the full number through the SDK; success moves to the
     * new-password step, failure shows the server message under the OTP field and shows the resend
     * button again.
     */
    private void generateOTP(int otp) {
        // Show loader when initiating OTP verification action
        mProgressBar.setVisibility(View.VISIBLE);

        String MobileWithCountryCode = otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER
                ? preferenceUtils.getStringPreference("pref_key_mobile_code") + ""
                + enteredEmailOrMobile : enteredEmailOrMobile;

        OttSDK.getInstance().getUserManager().verifyOTP(MobileWithCountryCode, otp, false, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                // Hide loader when OTP verification completed
                mProgressBar.setVisibility(View.INVISIBLE);

                /** 1. If second screen container is visible then switch screen to third reEnterPasswordField with new password fields */
                if (secondStepContainer.getVisibility() == View.VISIBLE) {
                    switchFocus(REQUEST_FOCUS_ENTER_PASSWORD);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Show error when OTP verification action completed with error
                if (secondStepContainer.getVisibility() == View.VISIBLE) {
                    otpErrorField.setText(error.getMessage());
                    otpErrorField.setVisibility(View.VISIBLE);
                    otpField.setBackgroundResource(R.drawable.text_field_background_error);
                    action_re_send_otp.setVisibility(View.VISIBLE);
                }
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sends the full number, the verified OTP and the new password; success shows the server
     * message and signs in through doLogin, failure shows a dialog and leaves the user on the
     * confirmation step.
     */
    private void updatePassword(String password) {
        // Show loader when initiating update password call action
        mProgressBar.setVisibility(View.VISIBLE);
        // Stored before the call so the success callback's doLogin can reuse it.
        this.password=password;

        String MobileWithCountryCode = otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER
                ? preferenceUtils.getStringPreference("pref_key_mobile_code") + ""
                + enteredEmailOrMobile : enteredEmailOrMobile;

        OttSDK.getInstance().getUserManager().updatePassword(MobileWithCountryCode, enteredOTP, password,
                new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
                        // Hide loader when update password call action completed
                        mProgressBar.setVisibility(View.INVISIBLE);

                        doLogin();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Show error when update password call action completed with error
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("dialog_key_message", error.getMessage());
                        data.put("dialog_key_action_label", getString(R.string.action_close));
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, null, null);
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Asks the SDK to resend using the reference from the last successful request; success
     * restarts the countdown, failure shows a dialog and makes the button focusable again, because
     * no countdown will run to do so.
     */
    private void resendOTP() {
        // Show loader when requesting resend OTP call action
        showProgress(true);

        action_re_send_otp.setFocusable(false);

        OttSDK.getInstance().getUserManager().resendOTP(referenceID,
                new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        // Hide loader when resend OTP call completed
                        showProgress(false);
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

                        // Restarts the countdown, so the button shows the time left again until
                        // onFinish runs.
                        otpCountDownTimer.start();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // Show error when resend OTP call completed with error
                        // Hide loader when resend OTP call completed
                        showProgress(false);
                        showErrorPopup(error.getMessage());

                        action_re_send_otp.setFocusable(true);
                    }
                });
    }

    /**
     * Signs in with the new password, then chooses the next screen from the returned user and
     * removes this fragment.
     */
    private void doLogin() {
        // Show loader when requesting login call action
        showProgress(true);

        String MobileWithCountryCode = otp_request_type == GENERATE_OTP_FOR_MOBILE_NUMBER
                ? preferenceUtils.getStringPreference("pref_key_mobile_code") + ""
                + enteredEmailOrMobile : enteredEmailOrMobile;

        OttSDK.getInstance().getUserManager().login(MobileWithCountryCode, password,
                new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Hide loader when requesting login call completed
                showProgress(false);

                // Attributes present with a missing or blank grade, such as "  " after trimming,
                // go to the profile page; null attributes skip this check, and then an empty but
                // present package list goes to packages, otherwise home.
                if ((user.getAttributes() != null
                        && user.getAttributes().getGrade() == null)
                        || (user.getAttributes() != null
                        && user.getAttributes().getGrade() != null
                        && user.getAttributes().getGrade().trim().length() == 0)) {
                    navigateToProfilePage();
                } else {
                    if (user.getPackages() != null
                            && user.getPackages().size() == 0) {
                        navigateToPackages();
                    } else {
                        NavigationUtils.navigateToHome(mActivity);
                    }
                }

                // Runs after the navigation call; commitAllowingStateLoss does not throw if the
                // activity has already saved its state.
                removeThisFrag();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // Show error when requesting login call completed with error
                // Hide loader when requesting login call completed
                showProgress(false);
                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void navigateToProfilePage() {
        NavigationUtils.navigateToProfileFragment(getActivity());
    }

    /**
     * Opens the plan list in register-with-plan mode, tagged with the sign-in analytics event.
     */
    private void navigateToPackages() {
        NavigationUtils.navigateToPackagesFragment(getActivity(), PlanActionType.REGISTER_WITH_PLAN, AnalyticsUtils.EVENT_SIGN_IN);
    }

    private void removeThisFrag() {
        mActivity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Checks only the current step and marks its field on failure: step one against the configured
     * mobile regex or, when none is set, the built-in mobile check; the OTP step by length; the
     * password step by the length range in integer resources; the confirmation step by equality
     * with the password. Success hides all four error labels.
     */
    private boolean validateFields() {
        if (firstStepContainer.getVisibility() == View.VISIBLE) {
            String validEmailOrMobileRegex = OttSDK.getInstance().getApplicationManager().getAppConfigurations().
                    getValidMobileRegex();
            // This local shadows the field, so validation does not change the last submitted
            // number.
            String enteredEmailOrMobile = firstInputField.getText().toString();

            if (validEmailOrMobileRegex == null
                    || validEmailOrMobileRegex.trim().length() <= 0) {
                if (!Utils.isValidMobileNo(enteredEmailOrMobile)) {
                    firstInputErrorField.setVisibility(View.VISIBLE);
                    firstInputField.setBackgroundResource(R.drawable.text_field_background_error);
                    return false;
                }
            } else {
                if (!Utils.validateFieldsWithRegx(enteredEmailOrMobile, validEmailOrMobileRegex)) {
                    firstInputErrorField.setVisibility(View.VISIBLE);
                    firstInputField.setBackgroundResource(R.drawable.text_field_background_error);
                    return false;
                }
            }
        } else if (otpFocusIndicator.getVisibility() == View.VISIBLE) {
            Configs configs = OttSDK.getInstance()
                    .getApplicationManager()
                    .getAppConfigurations();

            // Defaults of 1 and 6 apply only when no minimum is configured; when one is, the
            // maximum is read too, so both must be set together. With min 4 and max 6, "123" fails
            // and "1234" passes.
            int min = 1, max = 6;

            if (configs.getOtpMinLength() != null) {
                max = Integer.valueOf(configs.getOtpMaxLength());
                min = Integer.valueOf(configs.getOtpMinLength());
            }

            if (otpField.getText().toString().equalsIgnoreCase("")
                    || (otpField.getText().length() < min
                    || otpField.getText().length() > max)) {
                otpErrorField.setVisibility(View.VISIBLE);
                otpField.setBackgroundResource(R.drawable.text_field_background_error);
                return false;
            }
        } else {
            // Both limits are inclusive, and the range check runs only while the password
            // indicator is visible.
            if (passwordFocusIndicator.getVisibility() == View.VISIBLE
                    && (passwordField.getText().length() < mResources.getInteger(R.integer.password_length_min)
                    || passwordField.getText().length() > mResources.getInteger(R.integer.password_length_max))) {
                passwordErrorField.setVisibility(View.VISIBLE);
                passwordField.setBackgroundResource(R.drawable.text_field_background_error);
                return false;
            }
            // Exact, case-sensitive comparison of the two fields.
            if (reEnterPasswordFocusIndicator.getVisibility() == View.VISIBLE
                    && !reEnterPasswordField.getText().toString().equals(passwordField.getText().toString())) {
                reEnterPasswordErrorField.setVisibility(View.VISIBLE);
                reEnterPasswordField.setBackgroundResource(R.drawable.text_field_background_error);
                return false;
            }
        }

        firstInputErrorField.setVisibility(View.INVISIBLE);
        otpErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        reEnterPasswordErrorField.setVisibility(View.INVISIBLE);

        return true;
    }

    /**
     * Sends each key to the active field using the same order as the click handler: step one, then
     * OTP, then password, otherwise the confirmation field.
     */
    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Only the key's first code decides the action.
        switch (key.codes[0]) {
            case Keyboard.KEYCODE_DELETE:  // do a backspace
                if (firstStepContainer.getVisibility() == View.VISIBLE)
                    deleteCharacter(firstInputField);
                else if(otpFocusIndicator.getVisibility()==View.VISIBLE)
                    deleteCharacter(otpField);
                else if(passwordFocusIndicator.getVisibility()==View.VISIBLE)
                    deleteCharacter(passwordField);
                else {
                    deleteCharacter(reEnterPasswordField);
                }
                break;

            // These codes add no text.
            case Keyboard.KEYCODE_SHIFT:
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
                break;

            // The space is appended directly rather than using the key label.
            case KeyboardHelper.KEY_CODE_SPACE:
                if (firstStepContainer.getVisibility() == View.VISIBLE)
                    setText(firstInputField, " ");
                else if (otpFocusIndicator.getVisibility() == View.VISIBLE)
                    setText(otpField, " ");
                else if (passwordFocusIndicator.getVisibility() == View.VISIBLE)
                    setText(passwordField, " ");
                else
                    setText(reEnterPasswordField, " ");
                break;

            default:
                // Every other key appends its label text to the active field.
                if (firstStepContainer.getVisibility() == View.VISIBLE)
                    setText(firstInputField, key.label);
                else if (otpFocusIndicator.getVisibility() == View.VISIBLE)
                    setText(otpField, key.label);
                else if (passwordFocusIndicator.getVisibility() == View.VISIBLE)
                    setText(passwordField, key.label);
                else {
                    setText(reEnterPasswordField, key.label);
                }

                break;
        }
    }

    /**
     * Rebuilds the text by concatenation; the field's input filters, such as the OTP length
     * filter, still trim the result.
     */
    @SuppressLint("SetTextI18n")
    private void setText(TextView textView, CharSequence text) {
        textView.setText(textView.getText().toString() + text);
        hideVisibility();
    }

    /**
     * Removes the last character; an empty field is left as it is.
     */
    private void deleteCharacter(TextView editText) {
        String inputText = editText.getText().toString();

        if (inputText.length() > 0) {
            editText.setText(inputText.substring(0, inputText.length() - 1));
        }
        hideVisibility();
    }

    private void hideVisibility() {
    }

    /**
     * Cancels the countdown so its callbacks stop updating buttons of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
    }

    /**
     * Clears the stored country name and code, so the next visit falls back to the location-based
     * country in getCountryList.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mActivity != null) {
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_code", "");
        }
    }

    /**
     * Failure dialog used by resendOTP; its button carries the cancel label, while
     * updatePassword's dialog uses the close label.
     */
    private void showErrorPopup(String errorMessage) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("dialog_key_message", errorMessage);
        data.put("dialog_key_action_label", getString(R.string.action_cancel));

        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, data, null, null);
    }

    /**
     * Picks the country to show: a stored country name or code takes precedence over the
     * location-based values from the SDK preference manager, each falling back on its own. The
     * chosen country's dial code is stored under the mobile-code preference that every SDK call
     * prefixes to the number, and its code and flag are displayed.
     */
    @SuppressLint("SetTextI18n")
    private void getCountryList() {
        OttSDK ottSDK = OttSDK.getInstance();

        if (ottSDK != null) {
            PreferenceManager prefManager = ottSDK.getPreferenceManager();

            if (prefManager != null) {
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);

                List<Country> countriesList = prefManager.getCountriesList();

                String countryName;
                // The code starts empty and stays so if its lookup throws; the name is set to
                // empty in the same case.
                String countryCode = "";

                try {
                    countryName = prefManager.getLocationCountryName();
                } catch (Exception e) {
                    countryName = "";
                }

                try {
                    countryCode = prefManager.getLocationCountryCode();
                } catch (Exception ignored) {
                }

                // Name and code are chosen independently, so a stored name with no stored code is
                // paired with the location code.
                int selectedCountryItem = Utils.getCountryObjectIndex(countriesList,
                        !preferenceUtils.getStringPreference("pref_key_country_name").isEmpty()
                                ? preferenceUtils.getStringPreference("pref_key_country_name") : countryName,
                        !preferenceUtils.getStringPreference("pref_key_country_code").isEmpty()
                                ? preferenceUtils.getStringPreference("pref_key_country_code") : countryCode);

                Country country = countriesList.get(selectedCountryItem);
                // Written through the field, which the calls that build the full number read from;
                // the stored code has no plus sign.
                this.preferenceUtils.setStringPreference("pref_key_mobile_code", "" + country.getIsdCode());
                // Displayed with a leading plus, which is not part of the stored value.
                countryMobileCode.setText("+" + country.getIsdCode());

                // Glide loads the flag from its URL into the icon.
                Glide.with(mActivity).load(country.getIconUrl()).into(countryFlagIcon);
            }
        }
    }
}
