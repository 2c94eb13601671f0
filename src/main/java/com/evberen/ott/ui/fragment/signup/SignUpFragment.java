/*
 * Runs a two-step sign-up screen driven by an on-screen keyboard. The user first types a mobile
 * number on a numeric keypad, then a password on a QWERTY keypad, and the SDK registers the
 * account. The active step is held only in which of the two focus indicator images is visible. Key
 * presses, validation, the left and right buttons and error clearing all branch on that
 * visibility. onAttach reads the screen type, onActivityCreated binds views, builds the keyboards
 * and wires listeners, and onResume loads the chosen country's dial code and flag before moving
 * focus to the numeric keypad.
 */
package com.evberen.ott.ui.fragment.signup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.iap.IAPActivity;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.ErrorCodes;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Implements KeyboardHelper.OnKeyClickListener so that both custom keyboards built in
 * setupFragment deliver every key press to onKeyClick instead of to a system input method.
 */
public class SignUpFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener{

    /**
     * Root layout stored by onCreateView; setupFragment binds views from it and hideShowFragment
     * toggles its visibility.
     */
    private View view;

    /**
     * Holds the chosen dial code under pref_key_mobile_code, which registerUser later prepends to
     * the typed number.
     */
    private PreferenceUtils preferenceUtils;

    /**
     * Captured in onAttach. Several navigation paths cast it to FragmentHelperActivity, so those
     * paths need that host type.
     */
    private Activity mActivity;
    private Resources mResources;

    /*
    All Views/UI
     */
    private AppCompatTextView countryMobileCode, mobileNumberField, passwordField, passwordFieldLabel,
            mobileNumberFieldLabel, inputFieldHint, mobileNumberErrorField, passwordErrorField;
    private AppCompatTextView terms_of_use;
    private TextView privacy_policy_hyper_link;
    private LinearLayout show_password_checkbox_container;
    private CheckBox show_password_checkbox;
    private AppCompatButton action_left, action_right, action_change_country_code, action_sign_in;
    private AppCompatImageView mobileNumberFocusIndicator, passwordFocusIndicator;
    private AppCompatImageView countryFlagIcon;
    /**
     * Holds exactly one keyboard at a time. Each step change removes all children and then adds
     * either the numeric or the QWERTY keyboard.
     */
    private LinearLayout keyboardView;
    /**
     * Both keyboards are created once in setupFragment and then swapped in and out of keyboardView
     * rather than recreated.
     */
    private RecyclerView qwertyKeyboard, numericKeyboard;

    /**
     * Toast text shown when space is pressed during the password step; it is read once in
     * setupFragment.
     */
    private String space_is_not_allowed_in_password;
    /**
     * These are drawable resource ids, not drawables. They are passed to setBackgroundResource to
     * show the normal, focused or error state of a field.
     */
    private int text_field_background_normal, text_field_background_focused, text_field_background_error;
    /**
     * Resolved colour values used for labels and field text when a step gains or loses focus.
     */
    private int COLOR_FOCUSED, COLOR_NORMAL;
    /**
     * Step codes understood by changeLayoutInputFields; any other value falls through its switch
     * and changes nothing.
     */
    private final int REQUEST_FOCUS_TO_MOBILE_NUMBER = 4, REQUEST_FOCUS_TO_PASSWORD = 5;

    /**
     * Chooses where a successful sign-up goes. SIGNUP_PACKAGE_DIALOG only finishes the host
     * activity, while other types navigate home first.
     */
    private ScreenType mScreenType;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * newInstance is the path that supplies arguments.
     */
    public SignUpFragment() {
    }

    /**
     * With a null bundle no arguments are set, and onAttach then falls back to ScreenType.SIGNUP.
     */
    public static SignUpFragment newInstance(Bundle arg) {
        SignUpFragment fragment = new SignUpFragment();
        if(arg != null){
            fragment.setArguments(arg);
        }
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activity, resources and preferences are resolved before any view exists, because
        // setupFragment and getCountryList both rely on mActivity.
        mActivity = getActivity();
        mResources = getResources();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        Bundle bundle = getArguments();
        // If there are no arguments, getSerializable is called on null and throws; the catch turns
        // that into the default SIGNUP screen type.
        try {
            mScreenType = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE);
        }catch (Exception e){
            mScreenType = ScreenType.SIGNUP;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is only inflated here. Its views are bound later in onActivityCreated through
        // setupFragment.
        view = inflater.inflate(R.layout.fragment_signup, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume makes the root focusable again, but only when this fragment is the top fragment
        // of its host.
        Objects.requireNonNull(getView()).setFocusable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the top fragment of a MainActivity or FragmentHelperActivity host is shown and made
        // focusable; in any other host the views keep their current state.
        if (mActivity != null) {
            if (mActivity instanceof MainActivity &&
                    ((MainActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            } else if (mActivity instanceof FragmentHelperActivity &&
                    ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            }
        }
        // Runs on every resume, so a country stored in preferences while another screen was on top
        // is shown on return.
        getCountryList();

        if (mActivity != null) {
            if (mActivity instanceof MainActivity &&
                    ((MainActivity) mActivity).isThisTopFragment(this)) {
                Objects.requireNonNull(getView()).setFocusable(true);
                // Focus is requested 300 ms later through a Handler on the calling thread's
                // looper, after hideShowFragment has already restored the keypad's focusability.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        numericKeyboard.requestFocus();
                    }
                }, 300);
            } else if (mActivity instanceof FragmentHelperActivity &&
                    ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) {
                Objects.requireNonNull(getView()).setFocusable(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        numericKeyboard.requestFocus();
                    }
                }, 300);
            }
        }
    }

    /**
     * Toggles visibility of the root together with focusability of the keypad and both action
     * buttons, so a hidden screen does not take D-pad focus.
     */
    private void hideShowFragment(boolean isVisible){
        if(isVisible){
            view.setVisibility(View.VISIBLE);
            numericKeyboard.setFocusable(true);
            action_left.setFocusable(true);
            action_right.setFocusable(true);
        }else{
            view.setVisibility(View.INVISIBLE);
            numericKeyboard.setFocusable(false);
            action_left.setFocusable(false);
            action_right.setFocusable(false);
        }
    }

    private String selectedCountryImgUrl = "";

    @SuppressLint("SetTextI18n")
    private void getCountryList() {
        OttSDK ottSDK = OttSDK.getInstance();
        if (ottSDK != null) {
            PreferenceManager preferenceManager = ottSDK.getPreferenceManager();
            if (preferenceManager != null) {
                // This local instance is used only for reading; the write below goes through the
                // field. Both come from PreferenceUtils.instance for the same activity.
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                List<Country> countryList = preferenceManager.getCountriesList();

                String cname = "", ccode = "";
                // Each location lookup is wrapped on its own, so a failure leaves that value as an
                // empty string without stopping the other lookup.
                try {
                    cname = preferenceManager.getLocationCountryName();
                } catch (Exception e) {
                }
                try {
                    ccode = preferenceManager.getLocationCountryCode();
                } catch (Exception e) {
                }

                String selectedCountryCode = "", selectedCountryName = "";
                if (!preferenceUtils.getStringPreference("pref_key_country_name").isEmpty()) {
                    selectedCountryName = preferenceUtils.getStringPreference("pref_key_country_name");
                } else {
                    selectedCountryName = cname;
                }

                if (!preferenceUtils.getStringPreference("pref_key_country_code").isEmpty()) {
                    selectedCountryCode = preferenceUtils.getStringPreference("pref_key_country_code");
                } else {
                    selectedCountryCode = ccode;
                }


                // The pair passed here may mix a stored value with a location value. For example,
                // an empty stored name with a stored code sends the location name together with
                // the stored code.
                int index = Utils.getCountryObjectIndex(countryList, selectedCountryName, selectedCountryCode);

                // The returned index is used as is, so it must point inside countryList.
                Country bean = countryList.get(index);
                // Appending an empty string turns the ISD code into text. For example, a code of
                // 44 is stored as "44" and shown below as "+44".
                this.preferenceUtils.setStringPreference("pref_key_mobile_code", bean.getIsdCode() + "");
                countryMobileCode.setText("+" + bean.getIsdCode());
                Glide.with(mActivity).load(bean.getIconUrl()).into(countryFlagIcon);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setupFragment binds views and builds the keyboards, setupUI uses them,
        // and setupListener attaches handlers to the bound views.
        setupFragment(view);
        setupUI();
        setupListener();
    }

    @SuppressLint("SetTextI18n")
    private void setupFragment(View view) {
        initBasicViews(view);
        // Hands this fragment to the inherited listener setter before the keyboards below are
        // created.
        setOnKeyClickListener(this);
        Resources res = getResources();



        mobileNumberFocusIndicator = view.findViewById(R.id.mobileNumberFocusIndicator);
        passwordFocusIndicator = view.findViewById(R.id.passwordFocusIndicator);
        countryFlagIcon = view.findViewById(R.id.countryFlagIcon);
        inputFieldHint = view.findViewById(R.id.inputFieldHint);

        ((RelativeLayout) view.findViewById(R.id.countryCodeContainer)).setBackground(VectorDrawableCompat.create(res, R.drawable.bg_country_code, null));

        countryMobileCode = view.findViewById(R.id.countryMobileCode);
        mobileNumberFieldLabel = view.findViewById(R.id.mobileNumberFieldLabel);
        mobileNumberField = view.findViewById(R.id.mobileNumberField);
        passwordFieldLabel = view.findViewById(R.id.passwordFieldLabel);
        passwordField = view.findViewById(R.id.passwordField);


        mobileNumberErrorField = view.findViewById(R.id.mobileNumberErrorField);
        passwordErrorField = view.findViewById(R.id.passwordErrorField);


        terms_of_use = view.findViewById(R.id.terms_of_use);
        privacy_policy_hyper_link = view.findViewById(R.id.privacy_policy_hyper_link);

        show_password_checkbox_container = view.findViewById(R.id.show_password_checkbox_container);
        show_password_checkbox = view.findViewById(R.id.show_password_checkbox);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        action_change_country_code = view.findViewById(R.id.action_change_country_code);
        action_sign_in = view.findViewById(R.id.action_sign_in);

        space_is_not_allowed_in_password = getString(R.string.space_is_not_allowed_in_password);

        // Fills the label with the minimum and maximum password lengths from integer resources. It
        // is replaced further down by a tinted HTML version of the same string.
        passwordFieldLabel.setText(getString(R.string.create_your_password, res.getInteger(R.integer.password_length_min), res.getInteger(R.integer.password_length_max)));

        text_field_background_normal = R.drawable.text_field_background_normal;

        text_field_background_focused = R.drawable.text_field_background_focused;

        text_field_background_error = R.drawable.text_field_background_error;

        ((RelativeLayout) view.findViewById(R.id.keyboardLayout)).setBackground(VectorDrawableCompat.create(res, R.drawable.background_keyboard_container, null));


        keyboardView = view.findViewById(R.id.keyboardView);
        // 2 = qwerty layout, 1 = numeric layout
        qwertyKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(2);
        numericKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(1);
        keyboardView.addView(numericKeyboard);

        // Colours are resolved once here and reused every time the focused step changes.
        COLOR_FOCUSED = res.getColor(R.color.header_edit_text_color_focused);
        COLOR_NORMAL = res.getColor(R.color.header_edit_text_color_normal);

        String emailText = "<font color=#80FFFFFF>" + res.getString(R.string.user_email_label) + "</font>";

        // Same label text as above, wrapped in a font tag so that Html.fromHtml applies the
        // colour.
        String passwordText = "<font color=#80FFFFFF>" + res.getString(R.string.create_your_password, res.getInteger(R.integer.password_length_min), res.getInteger(R.integer.password_length_max)) + "</font>";

        passwordFieldLabel.setText(Html.fromHtml(passwordText));

    }

    /**
     * Puts the screen into its first step. The number field gets the focused background and
     * indicator, the country button is shown, and the show-password option is hidden. Both labels
     * use the normal colour, both links use their unfocused style, and a FragmentHelperActivity
     * host hides its progress bar.
     */
    private void setupUI() {
        mobileNumberFocusIndicator.setVisibility(View.VISIBLE);
        mobileNumberField.setBackgroundResource(R.drawable.text_field_background_focused);
        // Focus goes to the numeric keyboard rather than a text field, because text reaches the
        // fields only through onKeyClick.
        numericKeyboard.requestFocus();

        inputFieldHint.setText(getString(R.string.enter_your_mobile));
        action_change_country_code.setVisibility(View.VISIBLE);
        show_password_checkbox_container.setVisibility(View.GONE);

        mobileNumberFieldLabel.setTextColor(COLOR_NORMAL);
        passwordFieldLabel.setTextColor(COLOR_NORMAL);
        termTextFocused(false);
        privacyPolicyFocused(false);
        if (mActivity instanceof FragmentHelperActivity) {
            ((FragmentHelperActivity) mActivity).hideProgressBar();
        }
    }

    /**
     * Rebuilds the privacy text each time its focus changes. A clickable span and a theme-coloured
     * span are placed from the index where the privacy_policy_link text appears. The clickable
     * span ends at the link's length, while the colour span ends at start plus that length. For
     * example, a 14-character link at index 0 gets both spans over 0 to 14. Any exception from
     * setSpan, such as from a start index of -1 when the link text is missing, is swallowed and
     * the previous text stays.
     */
    private void privacyPolicyFocused(boolean focused) {
        String link_text = getResources().getString(R.string.privacy_policy);
        SpannableString spannableString = new SpannableString(link_text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //set to false to remove underline
            }

            @Override
            public void onClick(View widget) {

            }
        };

        ClickableSpan resetClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Calling super applies ClickableSpan's default link styling, so the focused state
                // draws with the link colour and underline.
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        String terms_link = (getResources().getString(R.string.privacy_policy_link));
        int endIndex = terms_link.length();
        int startIndex = link_text.indexOf(terms_link);

        try {
            if (focused) {
                spannableString.setSpan(resetClickableSpan, startIndex, endIndex, 0);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
                spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(clickableSpan, startIndex, endIndex, 0);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
                spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            privacy_policy_hyper_link.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same scheme as privacyPolicyFocused for the terms text. Here the clickable span
     * runs from the terms word to the end of the whole string, while the colour span covers only
     * the word. For example, a 40-character string with a 5-character terms word at index 20 gets
     * a clickable span over 20 to 40 and a colour span over 20 to 25.
     */
    private void termTextFocused(boolean focused) {
        String link_text = getResources().getString(R.string.accept_promotional_term);
        SpannableString spannableString = new SpannableString(link_text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //set to false to remove underline
            }

            @Override
            public void onClick(View widget) {

            }
        };

        ClickableSpan resetClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        String terms_link = (getResources().getString(R.string.terms));
        int endIndex = terms_link.length();
        int startIndex = link_text.indexOf(terms_link);

        try {
            if (focused) {
                spannableString.setSpan(resetClickableSpan, startIndex, link_text.length(), 0);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
                spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(clickableSpan, startIndex, link_text.length(), 0);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
                spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            terms_of_use.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
        }
    }

    private void setupListener() {

        // All four buttons share one listener that switches on the view id.
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);
        action_sign_in.setOnClickListener(actionOnClickListener);

        // Rebuilding the text on each focus change makes the link styling follow D-pad focus.
        terms_of_use.setOnFocusChangeListener((view, hasFocus) -> termTextFocused(hasFocus));

        // The terms URL is read from the app configuration on every click and opened in a web-view
        // dialog.
        terms_of_use.setOnClickListener(view -> {
            HashMap<String, String> map = new HashMap<>();
            map.put(Constants.KEY_URL, OttSDK.getInstance().getApplicationManager().getAppConfigurations().getTermsConditionsPageUrl());
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_WEBVIEW_POPUP, map, null, null);
        });

        privacy_policy_hyper_link.setOnFocusChangeListener((view, hasFocus) -> privacyPolicyFocused(hasFocus));

        privacy_policy_hyper_link.setOnClickListener(view -> {
            HashMap<String, String> map = new HashMap<>();
            map.put(Constants.KEY_URL, OttSDK.getInstance().getApplicationManager().getAppConfigurations().getPrivacyPolicyPageUrl());
            NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_WEBVIEW_POPUP, map, null, null);
        });

        // Combines TYPE_CLASS_TEXT with either the visible or the masked password variation,
        // depending on the checkbox state.
        show_password_checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            int inputType = (b) ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        });
    }

    private View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens the country list on top and hides this view. When this fragment is back on
                // top, onResume restores its visibility and reloads the country.
                case R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES, null, null);
                    Objects.requireNonNull(getView()).setVisibility(View.INVISIBLE);
                    break;
                case R.id.action_left:
                    // In the number step, left acts as back. In the password step it restores the
                    // number step's field backgrounds, indicators, keyboard, labels and button
                    // texts.
                    if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        break;
                    }
                    mobileNumberField.setBackgroundResource(text_field_background_focused);
                    passwordField.setBackgroundResource(text_field_background_normal);
                    passwordFocusIndicator.setVisibility(View.INVISIBLE);
                    mobileNumberFocusIndicator.setVisibility(View.VISIBLE);
                    action_left.setText(R.string.action_back);
                    action_change_country_code.setVisibility(View.VISIBLE);
                    show_password_checkbox_container.setVisibility(View.GONE);
                    // Removing all children first keeps the QWERTY keyboard from staying next to
                    // the numeric one.
                    keyboardView.removeAllViews();
                    keyboardView.addView(numericKeyboard);
                    numericKeyboard.requestFocus();
                    action_right.setText(R.string.action_next);
                    mobileNumberField.setTextColor(COLOR_FOCUSED);
                    passwordField.setTextColor(COLOR_NORMAL);
                    inputFieldHint.setText(getString(R.string.enter_your_mobile));
                    mobileNumberFieldLabel.setTextColor(COLOR_FOCUSED);
                    passwordFieldLabel.setTextColor(COLOR_NORMAL);
                    break;
                case R.id.action_right:
                    // Validates only the current step. A valid password registers the user, while
                    // a valid number advances through performClickOnActionRight; an invalid entry
                    // stays on the step with its error shown.
                    if (validateFields()) {
                        if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                            registerUser();
                            break;
                        }
                        performClickOnActionRight();
                    }
                    break;
                case R.id.action_sign_in:
                    // Progress is shown before switching to the sign-in screen through the
                    // FragmentHelperActivity host.
                    showProgress(true);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNIN, ScreenType.SIGNIN, null);
                    break;
            }
        }
    };

    /**
     * Prepends the stored dial code to the typed digits with no plus sign: "44" and "7000000000"
     * give "447000000000". An empty field sends an empty string. The number and password go to
     * registerUserV2 with empty strings in the other text slots.
     */
    private void registerUser() {
        showProgress(true);
        final OttSDK ottSDK = OttSDK.getInstance();
        // Logged before the request is sent, so it is recorded whatever the outcome.
        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, "Sign_up_Clicks", "SignUp");
        String mobileNumber = !mobileNumberField.getText().toString().isEmpty()
                ? preferenceUtils.getStringPreference("pref_key_mobile_code") + mobileNumberField.getText().toString()
                : "";
        ottSDK.getUserManager().registerUserV2("", mobileNumber, passwordField.getText().toString(), "", null, false, new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Every callback checks isAdded, because the response can arrive after the
                // fragment has been detached from its activity.
                if (isAdded()) {
                    AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());
                    // OTP verification is offered only when at least one contact field is
                    // non-empty and neither the phone nor the email is verified.
                    if ((!user.getPhoneNumber().isEmpty() || !user.getEmail().isEmpty())
                            && !user.getIsPhoneNumberVerified() && !user.getIsEmailVerified()) {
                        String isOTPSupported = ottSDK.getApplicationManager().getAppConfigurations().getIsOTPSupported();
                        // The configuration flag is text compared without case, so "TRUE" also
                        // counts. A null or any other value skips OTP and continues to the normal
                        // exit.
                        if (isOTPSupported != null && isOTPSupported.equalsIgnoreCase("true")) {
                            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.OTP_VERIFY, null, null);
                            return;
                        }
                    }
                    // Relies on mScreenType being set, which onAttach does.
                    if (mScreenType.equals(ScreenType.SIGNUP_PACKAGE_DIALOG)) {
                        mActivity.finish();
                    } else {
                        NavigationUtils.navigateToHome(getActivity());
                        mActivity.finish();
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    int errorCode = error.getCode();
                    String sRefId = null;
                    // An unverified sign-up goes straight to OTP verification. It passes the
                    // reference id and a phone number, preferring the server's non-blank number
                    // over the typed digits, which lack the dial code. If there are no details,
                    // the reference id stored in the bundle is null.
                    if (errorCode == ErrorCodes.ERROR_CODE_SIGN_UP_NOT_VERIFIED) {
                        String phoneNumber = mobileNumberField.getText().toString();
                        ErrorDetails errorDetails = error.getDetails();
                        if (errorDetails != null) {
                            sRefId = errorDetails.getReferenceId();
                            if (errorDetails.getPhoneNumber() != null && errorDetails.getPhoneNumber().trim().length() > 0) {
                                phoneNumber = errorDetails.getPhoneNumber();
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.KEY_ID, sRefId);
                        bundle.putString("phone_number", phoneNumber);
                        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.OTP_VERIFY, ScreenType.SIGNUP, bundle);
                    } else {
                        // Every other error hides the progress bar and shows the server message in
                        // a failure dialog whose buttons do nothing extra.
                        showProgress(false);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("dialog_key_message", error.getMessage());
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button, Object dataObject) {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Resets the right button label to Next and hides the password error.
     */
    private void performClickOnActionLeft() {
        action_right.setText(getText(R.string.action_next));
        passwordErrorField.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves from the number step to the password step and does nothing if the number indicator is
     * already hidden. Hiding that indicator is what makes key presses, validation and the left
     * button treat the screen as the password step.
     */
    private void performClickOnActionRight() {
        if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
            changeLayoutInputFields(REQUEST_FOCUS_TO_PASSWORD);
            inputFieldHint.setText(getString(R.string.enter_your_password));
            mobileNumberField.setBackgroundResource(text_field_background_normal);
            mobileNumberFocusIndicator.setVisibility(View.INVISIBLE);
            keyboardView.removeAllViews();
            keyboardView.addView(qwertyKeyboard);
            mobileNumberFieldLabel.setTextColor(COLOR_NORMAL);
            passwordFieldLabel.setTextColor(COLOR_FOCUSED);
        }
    }

    /**
     * The mobile-number case does not touch the password field, its indicator or the button
     * labels, so callers must reset those themselves, as the action_left branch does. The password
     * case also relabels the right button to sign up, hides the country button and shows the
     * show-password option.
     */
    private void changeLayoutInputFields(int step) {
        switch (step) {
            case REQUEST_FOCUS_TO_MOBILE_NUMBER:
                mobileNumberField.setBackgroundResource(text_field_background_focused);
                mobileNumberFocusIndicator.setVisibility(View.VISIBLE);
                keyboardView.removeAllViews();
                keyboardView.addView(numericKeyboard);
                action_change_country_code.setVisibility(View.VISIBLE);
                show_password_checkbox_container.setVisibility(View.GONE);
                break;
            case REQUEST_FOCUS_TO_PASSWORD:
                passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
                passwordFocusIndicator.setVisibility(View.VISIBLE);
                action_right.setText(getString(R.string.action_sing_up));
                action_change_country_code.setVisibility(View.INVISIBLE);
                show_password_checkbox_container.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checks only the step whose indicator is visible and returns true when neither indicator is
     * visible. On failure it shows the matching error and returns false.
     */
    private boolean validateFields() {
        if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
            String mobileNo = mobileNumberField.getText().toString();

            String validmobileNoRegex = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getValidMobileRegex();

            // A non-blank configured regex must match the whole number, while a blank one falls
            // back to the length resources. Any exception here, such as PatternSyntaxException
            // from a malformed pattern, is ignored.
            if (validmobileNoRegex != null) {
                try {
                    validmobileNoRegex = validmobileNoRegex.trim();
                    if (!validmobileNoRegex.isEmpty()) {
                        if (!Pattern.compile(validmobileNoRegex).matcher(mobileNumberField.getText().toString()).matches()) {
                            displayMobileError();
                            return false;
                        }
                    } else {
                        if (mobileNumberField.length() > mResources.getInteger(R.integer.mobile_number_length_max) || mobileNumberField.length() < mResources.getInteger(R.integer.mobile_number_length_min)) {
                            displayMobileError();
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // This range check always runs afterwards, so a number that matches the regex must
            // still fit the length resources. For example, with a minimum of 8 and a maximum of
            // 12, a 7-digit number fails here even if the regex accepts it.
            if (mobileNo.length() < mResources.getInteger(R.integer.mobile_number_length_min) || mobileNo.length() > mResources.getInteger(R.integer.mobile_number_length_max)) {
                displayMobileError();
                return false;
            }
        } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
            // The length must lie between password_length_min and password_length_max inclusive;
            // characters are not otherwise checked.
            if ((passwordField.getText().length() < mResources.getInteger(R.integer.password_length_min) || passwordField.getText().length() > mResources.getInteger(R.integer.password_length_max))) {
                passwordErrorField.setVisibility(View.VISIBLE);
                passwordField.setBackgroundResource(R.drawable.text_field_background_error);
                return false;
            }
        }
        return true;
    }

    private void displayMobileError() {
        // The error stays visible until the next edit, when hideVisibility clears it.
        mobileNumberErrorField.setVisibility(View.VISIBLE);
        mobileNumberField.setBackgroundResource(text_field_background_error);
    }

    @Override
    public void onKeyClick(Keyboard.Key key) {
        // Only the first code decides the action; the text that gets inserted is the key's label,
        // not its code.
        int primaryCode = key.codes[0];
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Delete removes the last character of whichever field belongs to the active step.
                if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(mobileNumberField);
                }
                else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    deleteCharacter(passwordField);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                break;
            // Space never inserts text. In the password step it only shows a toast, and in the
            // number step it is ignored.
            case KeyboardHelper.KEY_CODE_SPACE:
                if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    showMsg(space_is_not_allowed_in_password);
                }
                break;
            // special keyboard keys that insert no text
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
            case KeyboardHelper.KEY_CODE_YAHOO_DOT_COM:
            case KeyboardHelper.KEY_CODE_GMAIL_DOT_COM:
            case KeyboardHelper.KEY_CODE_HOTMAIL_DOT_COM:
                break;
            default:
                // In the number step a key is inserted only if its code is a digit. In the
                // password step any other label is appended unchecked, and length limits are
                // checked only when right is pressed.
                if (mobileNumberFocusIndicator.getVisibility() == View.VISIBLE) {
                    if (validateFieldsWithRegx(mobileNumberField.getText().toString(), primaryCode)) {
                        setText(mobileNumberField, key.label);
                    }
                } else if (passwordFocusIndicator.getVisibility() == View.VISIBLE) {
                    setText(passwordField, key.label);
                }
                break;
        }
    }


    @SuppressLint("SetTextI18n")
    private void setText(AppCompatTextView inputField, CharSequence text) {
        inputField.setText(inputField.getText().toString() + text);
        hideVisibility();
    }

    @SuppressLint("SetTextI18n")
    private void setText(EditText inputField, CharSequence text) {
        String oldText = inputField.getText().toString();
        inputField.setText(oldText + text);
        inputField.setSelection(oldText.length());
        hideVisibility();
    }

    /**
     * An empty field stays empty, but the error state is still cleared.
     */
    private void deleteCharacter(AppCompatTextView inputField) {
        String oldText = inputField.getText().toString();
        if (oldText.length() > 0) {
            inputField.setText(oldText.substring(0, oldText.length() - 1));
        }
        hideVisibility();
    }

    /**
     * After deleting, the cursor moves to the end of the remaining text.
     */
    private void deleteCharacter(EditText inputField) {
        String oldText = inputField.getText().toString();
        if (oldText.length() > 0) {
            inputField.setText(oldText.substring(0, oldText.length() - 1));
        }
        inputField.setSelection(inputField.getText().length());
        hideVisibility();
    }

    /**
     * Clears at most one error per call: the mobile error if it is visible, otherwise the password
     * error. The cleared field gets its focused background back. It runs after every edit, so an
     * error disappears as soon as the user types.
     */
    private void hideVisibility() {
        if (mobileNumberErrorField.getVisibility() == View.VISIBLE) {
            mobileNumberField.setBackgroundResource(text_field_background_focused);
            mobileNumberErrorField.setVisibility(View.INVISIBLE);
        } else if (passwordErrorField.getVisibility() == View.VISIBLE) {
            passwordField.setBackgroundResource(text_field_background_focused);
            passwordErrorField.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_name", "");
            PreferenceUtils.instance(mActivity).setStringPreference("pref_key_country_code", "");
        }
    }

    private Toast toastMessage;

    /**
     * Cancels the previous toast first, so repeated space presses replace the message instead of
     * queueing copies.
     */
    private void showMsg(String msg) {
        if (toastMessage != null) {
            toastMessage.cancel();
        }
        toastMessage = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
        toastMessage.show();
    }
    /**
     * Package details read by navigateToIAPPurchase to fill the purchase intent's extras.
     */
    private String mPackageName, mPackageCurrency, mPackageValue, mPackageDuration, mPackageType;
    private String mSelectedPackageSKU = "";
    private boolean mIsFreeTrialPack = false;
    private String mSelectedPackageId = "";
    /**
     * Shows the message in a failure dialog. Its button sets pref_key_login_success to true,
     * returns to the splash screen and finishes the activity, and dismissing it does nothing. The
     * message is also logged as the Reason of a Sign_up_Failure event, and analytics errors are
     * swallowed.
     */
    private void showErrorPop(String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dialog_key_message", message);
        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, map, null, new DialogListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onButtonClicked(Button button, Object dataObject) {
                if (getActivity() != null) {
                    PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_login_success", true);
                    NavigationUtils.navigateToSplashActivity(getActivity());
                    getActivity().finish();
                }
            }
        });
        try {
            Map<String, String> mapSingleSelectionMap = new HashMap<>();
            mapSingleSelectionMap.put("Reason", message);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNUP, null,null,null, "Sign_up_Failure", "SignUp", mapSingleSelectionMap);
        } catch (Exception e) {
        }
    }
    private boolean isPermissionPopShowing = false;

    private void navigateToIAPPurchase(String sRefId, final String emailId, final String password) {
        // Pops one back-stack entry only when more than one exists, so the last entry is never
        // removed here.
        if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
        Intent intent = new Intent(getActivity(), IAPActivity.class);
        intent.putExtra("iap_package_id", mSelectedPackageSKU);
        intent.putExtra("iap_is_free_trial", mIsFreeTrialPack);
        intent.putExtra("package_id", mSelectedPackageId);
        intent.putExtra("signup_reference_id", sRefId);
        intent.putExtra("iap_package_name", mPackageName);
        intent.putExtra("iap_package_currency", mPackageCurrency);
        intent.putExtra("iap_package_currency_value", mPackageValue);
        intent.putExtra("pref_key_user_email_id", emailId);
        intent.putExtra("pref_key_user_password_id", password);
        intent.putExtra("iap_package_duration_code", mPackageDuration);
        intent.putExtra("iap_package_type", mPackageType);
        // Started from the activity rather than the fragment, so the purchase result for request
        // code 111 is delivered to the activity.
        getActivity().startActivityForResult(intent, 111);
        getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * Calls signupWithPayment. On success it shows the configured pending-retry message through
     * showErrorPop if one is non-empty, and otherwise goes to splash; an exception while reading
     * the configuration also goes to splash. Failure hides progress first. A -40 error with a
     * non-empty reference id saves the credentials and opens the purchase screen. A -40 error with
     * an empty id shows the error, while one with null details does nothing further; other codes
     * show the error.
     */
    private void callSignUpOnceAgain(String emailId, final String password) {
        OttSDK ottSDK = OttSDK.getInstance();
        if(ottSDK!=null) {
            ottSDK.getUserManager().signupWithPayment(emailId, password, new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User user) {
                    if (getActivity() != null) {
                        try {
                            Configs configs = OttSDK.getInstance().getPreferenceManager().getConfigurationData().getConfigs();
                            if (configs != null) {
                                String mPendingInAppReTryFailureMessage = configs.getPendingInAppReTryFailureMessage2();
                                if (mPendingInAppReTryFailureMessage != null && !mPendingInAppReTryFailureMessage.equalsIgnoreCase("")) {
                                    showErrorPop(mPendingInAppReTryFailureMessage);
                                } else {
                                    NavigationUtils.navigateToSplashActivity(getActivity());
                                }
                            } else {
                                NavigationUtils.navigateToSplashActivity(getActivity());
                            }
                        } catch (Exception e) {
                            NavigationUtils.navigateToSplashActivity(getActivity());
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    showProgress(false);
                    if (error != null) {
                        if (error.getCode() == -40) {
                            ErrorDetails errorDetails = error.getDetails();
                            if (errorDetails != null) {
                                String sRefId = errorDetails.getReferenceId();
                                if (sRefId != null && !sRefId.equalsIgnoreCase("")) {
                                    try {
                                        PreferenceUtils preferenceUtils = PreferenceUtils.instance(getActivity());
                                        preferenceUtils.setStringPreference("pref_key_sign_up_email_id", emailId);
                                        preferenceUtils.setStringPreference("pref_key_sign_up_pwd_id", password);
                                    } catch (Exception e) {
                                    }
                                    navigateToIAPPurchase(sRefId, emailId, password);
                                } else {
                                    showErrorPop(error.getMessage());
                                }
                            }
                        } else {
                            showErrorPop(error.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true when the key code is a digit, either as a character code 48 to 57 ('0' to '9')
     * or as KeyEvent.KEYCODE_0 to KEYCODE_9. Every other code returns false.
     */
    private boolean validateFieldsWithRegx(String itemName, int keyCode) {
        //zero to 9
        switch (keyCode) {
            case 48:
                return true;
            case 49:
                return true;
            case 50:
                return true;
            case 51:
                return true;
            case 52:
                return true;
            case 53:
                return true;
            case 54:
                return true;
            case 55:
                return true;
            case 56:
                return true;
            case 57:
                return true;
            case KeyEvent.KEYCODE_0:
                return true;
            case KeyEvent.KEYCODE_1:
                return true;
            case KeyEvent.KEYCODE_2:
                return true;
            case KeyEvent.KEYCODE_3:
                return true;
            case KeyEvent.KEYCODE_4:
                return true;
            case KeyEvent.KEYCODE_5:
                return true;
            case KeyEvent.KEYCODE_6:
                return true;
            case KeyEvent.KEYCODE_7:
                return true;
            case KeyEvent.KEYCODE_8:
                return true;
            case KeyEvent.KEYCODE_9:
                return true;
        }
        return false;
    }
}
