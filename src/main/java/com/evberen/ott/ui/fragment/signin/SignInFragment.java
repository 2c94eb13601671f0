/*
 * Runs a two-step sign-in screen driven by an on-screen keyboard. The mobile number is typed first
 * with the numeric keyboard, then the password with the qwerty keyboard, and the visibility of the
 * two focus indicators records which step is active. Key presses reach onKeyClick, which edits
 * whichever field is focused; the right action button checks the current step and either moves on
 * to the password step or sends the login through the SDK user manager. The login callback routes
 * the user by status, verification flags, profile grade and package count to home, profile,
 * packages, verification or device-delink screens. Call order matters: onAttach caches resources
 * and arguments, onCreateView binds views and restores remembered credentials, onActivityCreated
 * sets up the UI and listeners, and onResume/onPause show or hide the screen.
 */
package com.evberen.ott.ui.fragment.signin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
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
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the keyboard helper's key-click callback, so every on-screen key press lands in
 * onKeyClick. Follow-up screens such as forgot password, country list, sign-up, verification and
 * delink are opened through FragmentHelperActivity.addFragment.
 */
public class SignInFragment extends BaseFragment implements KeyboardHelper.OnKeyClickListener {

    /**
     * Root of the inflated layout; hideShowFragment toggles its visibility rather than removing
     * the fragment.
     */
    private View view;

    private Resources mResources;
    private FragmentActivity mActivity;
    /**
     * Passed unchanged to every follow-up screen opened from here.
     */
    private ScreenType mScreenTypeSource;
    /**
     * Decides where doNavigation and the back action go; stays null when the fragment has no
     * arguments.
     */
    private ScreenType mScreenTypeTarget;

    private PreferenceUtils preferenceUtils;
    private PreferenceManager preferenceManager;
    /**
     * The keyboard container's own params object, changed in place; its height is set to match
     * whichever keyboard is attached, and the keyboard swap done next to each change requests the
     * new layout.
     */
    private RelativeLayout.LayoutParams keyboardLayoutLayoutParams;
    private RelativeLayout mainLayout;
    private LinearLayout keyboardView;
    /**
     * While VISIBLE this marks the mobile-number step; onKeyClick, validateFields and action_left
     * all read its visibility to decide which field is active.
     */
    private AppCompatImageView userNameFocusIndicator;
    /**
     * While VISIBLE this marks the password step; the text watcher and the right action read this
     * one instead of the username indicator.
     */
    private AppCompatImageView passwordFocusIndicator;
    private AppCompatTextView inputFieldHint;
    private RecyclerView numericKeyboard;
    private RecyclerView qwertyKeyboard;
    private RecyclerView emailKeyboard;
    private AppCompatTextView userNameFieldLabel;
    private AppCompatTextView passwordFieldLabel;
    private EditText userNameField;
    /**
     * A plain text view rather than an edit field, so its text comes only from onKeyClick and from
     * the remembered-login preference.
     */
    private AppCompatTextView passwordField;
    private AppCompatTextView userNameErrorField;
    private AppCompatTextView passwordErrorField;
    private AppCompatTextView message;
    private AppCompatButton action_left;
    private AppCompatButton action_right;
    private AppCompatButton action_change_country_code;
    private AppCompatButton action_forgot_password;
    private AppCompatButton action_sign_up;

    private RelativeLayout countryCodeContainer;
    private AppCompatImageView countryFlagIcon;
    private AppCompatTextView countryMobileCode;

    private LinearLayout show_password_checkbox_container;
    private CheckBox show_password_checkbox;
    private CheckBox remember_me_checkbox;

    private RelativeLayout nonLinkedUserContainer;
    private RelativeLayout linkedUserContainer;

    /**
     * Label and hint strings cached once in onAttach and reused on every step switch.
     */
    private String action_back, action_next, enter_your_password, action_sing_in,enter_your_email;

    /**
     * Captured in setupUI and reapplied whenever the show-password box changes the input type,
     * because setInputType with a password variation swaps the typeface to monospace.
     */
    private Typeface passwordFieldTypeFace;
    private OttSDK oTtSDKInstance;
    /**
     * isSignUpClicked makes hideShowFragment move focus back to the sign-up button once on return;
     * isMobile chooses between the mobile and email verification screens.
     */
    private boolean isSignUpClicked = false,isMobile=false;
    /**
     * "2" selects mobile-number validation and prefixing the stored ISD code at submission; "1"
     * selects email validation in validateFields.
     */
    private String signInWith = "2";
    /**
     * The number exactly as typed, without country code; it is also what remember-me stores.
     */
    private String userName;
    private String userPassword;
    /**
     * Read from the "saveLogin" preference in setupFragment; onDestroy also uses it to decide
     * whether the stored location country is cleared.
     */
    private boolean saveLogin;
    /**
     * Pixel heights, truncated from dimension resources, applied to the keyboard container for the
     * qwerty and numeric layouts.
     */
    private int keyboardLayoutHeightWithEmailKeyboard;
    private int keyboardLayoutHeightWithNumericKeyboard;
    private int keyboardLayoutHeightWithoutEmailKeyboard;

    /**
     * Identifier sent to login: the raw text after step one, then in mobile mode replaced by code
     * plus number, e.g. code "44" and number "7700900123" give "447700900123".
     */
    private String userNameEmailOrMobile;
    /**
     * Cleared when a login request starts and set back in the callbacks, so repeated presses of
     * the right action cannot send overlapping requests.
     */
    private boolean callSignInAPI = true;

    private int text_field_background_normal;
    private int text_field_background_focused;

    private int COLOR_FOCUSED;
    private int COLOR_NORMAL;

    /**
     * Dialog button labels; the verification dialog listener compares a button's tag with
     * updateMobileNumber to pick its branch.
     */
    private String proceedMobileNumber, updateMobileNumber;
    /**
     * Flag image URL of the chosen country, loaded into countryFlagIcon with Glide.
     */
    private String selectedCountryImgUrl = "";

    private LinearLayout signup_layout;

    /**
     * Caches the activity, resources, preference helpers, SDK handles, keyboard heights, colours
     * and strings before any view exists, since setupFragment and later handlers read them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment is attached at this point, so getActivity returns the host that later casts
        // and finish calls use.
        mActivity = getActivity();
        mResources = getResources();
        preferenceUtils = PreferenceUtils.instance(mActivity);
        oTtSDKInstance = OttSDK.getInstance();
        preferenceManager = oTtSDKInstance.getPreferenceManager();

        keyboardLayoutHeightWithEmailKeyboard = (int) mResources.getDimension(R.dimen.keyboard_background_image_max_height);
        keyboardLayoutHeightWithNumericKeyboard = (int) mResources.getDimension(R.dimen.keyboard_background_image_num_max_height);
        keyboardLayoutHeightWithoutEmailKeyboard = (int) mResources.getDimension(R.dimen.keyboard_background_image_height);
        // Without arguments both screen types stay null, so doNavigation takes its
        // RESULT_OK-and-finish branch and action_left never sees the session-expired target.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields null without an exception; the catch to SIGNIN only runs when
            // the stored value is not a ScreenType.
            try {
                mScreenTypeTarget = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_TARGET);
            } catch (Exception e) {
                mScreenTypeTarget = ScreenType.SIGNIN;
            }
            try {
                mScreenTypeSource = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            } catch (Exception e) {
                mScreenTypeSource = ScreenType.SIGNIN;
            }
        }
        action_back = getString(R.string.action_back);
        action_next = getString(R.string.action_next);
        enter_your_password = getString(R.string.enter_your_password);
        action_sing_in = getString(R.string.action_sing_in);
        // Loaded from the mobile prompt resource; action_left shows it when returning to the
        // number step.
        enter_your_email=getString(R.string.enter_your_mobile);

        text_field_background_normal = R.drawable.text_field_background_normal;
        text_field_background_focused = R.drawable.text_field_background_focused;

        COLOR_FOCUSED = mResources.getColor(R.color.header_edit_text_color_focused);
        COLOR_NORMAL = mResources.getColor(R.color.header_edit_text_color_normal);
    }

    /**
     * Binds all views and restores remembered credentials before onActivityCreated, so
     * setupListener already sees a prefilled username when it decides whether to auto-advance.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        setupFragment(view);
        return view;
    }

    /**
     * Runs setupUI before setupListener: the keyboard must be attached and the typeface captured
     * before the listener may simulate a right-action press.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestLinkedUserDetails();
    }

    /**
     * Shows the screen only when it is the top fragment of either host; the country lookup runs on
     * every resume, so the displayed ISD code and flag follow whatever the location preferences
     * hold at that moment, overriding the value restored from remember-me.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            if (mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(this)) hideShowFragment(true);
            else if (mActivity instanceof FragmentHelperActivity && ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) hideShowFragment(true);
        }
        getCountryList();
    }

    /**
     * Hides the view and drops focusability so focus search skips it while another screen is on
     * top.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideShowFragment(false);
    }

    private void requestLinkedUserDetails() {
        setupUI();
        setupListener();
    }

    /**
     * Finds and styles every view, fills the heading and help link from the SDK app configuration,
     * and restores remembered credentials; progress stays shown until setupUI finishes.
     */
    @SuppressLint("SetTextI18n")
    private void setupFragment(View view) {
        initBasicViews(view);
        showProgress(true);
        setOnKeyClickListener(this);
        mainLayout = view.findViewById(R.id.main_layout);
        userNameFocusIndicator = view.findViewById(R.id.userNameFocusIndicator);
        passwordFocusIndicator = view.findViewById(R.id.passwordFocusIndicator);

        inputFieldHint = view.findViewById(R.id.inputFieldHint);
        nonLinkedUserContainer = view.findViewById(R.id.nonLinkedUserContainer);
        linkedUserContainer = view.findViewById(R.id.linkedUserContainer);

        countryFlagIcon=view.findViewById(R.id.countryFlagIcon);

        countryCodeContainer=view.findViewById(R.id.countryCodeContainer);
        countryCodeContainer.setBackground(VectorDrawableCompat.create(getResources(), R.drawable.bg_country_code, null));
        countryMobileCode=view.findViewById(R.id.countryMobileCode);

        userNameFieldLabel = view.findViewById(R.id.userNameFieldLabel);
        passwordFieldLabel = view.findViewById(R.id.passwordFieldLabel);

        userNameField = view.findViewById(R.id.userNameField);
        passwordField = view.findViewById(R.id.passwordField);
        passwordField.setBackgroundResource(R.drawable.text_field_background_normal);

        AppCompatTextView fragmentHeading = view.findViewById(R.id.fragment_heading);
        // Stays null unless the SDK, its application manager and its configuration are all
        // present; a null value also hides the contact link below.
        Configs configs = null;
        if(oTtSDKInstance!=null){
            AppManager applicationManager = oTtSDKInstance.getApplicationManager();
            if(applicationManager!=null){
                configs = applicationManager.getAppConfigurations();
                if (configs != null) {
                    String str = configs.getSigninTitle();
                    // The configured title replaces the layout heading only when it is non-blank
                    // after trimming.
                    if(str!=null && str.trim().length()>0 && fragmentHeading!=null) fragmentHeading.setText(str.trim());
                }
            }
        }

        userNameErrorField = view.findViewById(R.id.userNameErrorField);
        passwordErrorField = view.findViewById(R.id.passwordErrorField);
        message = view.findViewById(R.id.message);

        action_left = view.findViewById(R.id.action_left);
        action_right = view.findViewById(R.id.action_right);
        action_change_country_code=view.findViewById(R.id.action_change_country_code);
        action_forgot_password = view.findViewById(R.id.action_forgot_password);
        action_sign_up = view.findViewById(R.id.action_sign_up);
        signup_layout = view.findViewById(R.id.signup_layout);

        RelativeLayout keyboardLayout = view.findViewById(R.id.keyboardLayout);
        keyboardLayout.setBackground(VectorDrawableCompat.create(mResources, R.drawable.background_keyboard_container, null));

        keyboardLayoutLayoutParams = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
        keyboardView = view.findViewById(R.id.keyboardView);
        // Each call builds a separate keyboard helper; the numeric view serves the number step and
        // the qwerty view the password step.
        numericKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(1);
        qwertyKeyboard = UiUtils.getKeyBoardHelperWithCustomKeyBoardColors(mActivity, this).requestKeyboard(2);

        show_password_checkbox_container = view.findViewById(R.id.show_password_checkbox_container);
        show_password_checkbox = view.findViewById(R.id.show_password_checkbox);
        remember_me_checkbox = view.findViewById(R.id.remember_me_checkbox);
        AppCompatTextView contact_us_link = view.findViewById(R.id.contact_us_link);

        if (preferenceUtils == null) preferenceUtils = PreferenceUtils.instance(getActivity());
        // The restore below writes into the fields before setupListener adds any watchers, so it
        // neither fires them nor clears errors.
        saveLogin = preferenceUtils.getBooleanPreference("saveLogin");

        if (saveLogin) {
            signInWith = "2";
            action_change_country_code.setVisibility(View.VISIBLE);
            // Restores number, password, country code with a "+" prefix and flag; with a username
            // present setupListener then jumps straight to the password step.
            userNameField.setText(preferenceUtils.getStringPreference("username"));
            passwordField.setText(preferenceUtils.getStringPreference("password"));
            countryMobileCode.setText("+"+preferenceUtils.getStringPreference("countryCode"));
            selectedCountryImgUrl=preferenceUtils.getStringPreference("countryImgUrl");
            Glide.with(mActivity).load(selectedCountryImgUrl).into(countryFlagIcon);
            remember_me_checkbox.setChecked(true);
        }

        updateMobileNumber = getString(R.string.action_update);
        proceedMobileNumber = getString(R.string.action_proceed);

        action_left.setText(action_back);

        // Shows the help page URL text when configuration exists; otherwise the link is removed
        // from the layout.
        if (configs != null) contact_us_link.setText(configs.getHelpPageUrl());
        else contact_us_link.setVisibility(View.GONE);
    }

    /**
     * Puts the screen into the number step with the numeric keyboard, logs out any user still held
     * by the SDK, applies the sign-up visibility setting and ends the loading state.
     */
    @SuppressLint("SetTextI18n")
    private void setupUI() {
        signInWith = "2";
        keyboardView.addView(numericKeyboard);
        if (numericKeyboard != null) numericKeyboard.requestFocus();

        keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithNumericKeyboard;
        inputFieldHint.setText(getString(R.string.enter_your_mobile));

        userNameFieldLabel.setTextColor(COLOR_FOCUSED);
        passwordFieldLabel.setTextColor(COLOR_NORMAL);

        userNameErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        show_password_checkbox_container.setVisibility(View.GONE);
        if (oTtSDKInstance == null) oTtSDKInstance = OttSDK.getInstance();
        if (preferenceManager == null) preferenceManager = oTtSDKInstance.getPreferenceManager();

        // With a user still logged in the SDK logout runs asynchronously and, on success, clears
        // the stored user and preferred languages; failures are ignored, and the containers below
        // are only switched when no user is logged in.
        if (preferenceManager.getLoggedUser() != null) {
            oTtSDKInstance.getUserManager().logout(new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    if (preferenceManager != null) {
                        preferenceManager.setLoggedInUser("");
                        preferenceManager.setPreferedLanguages("");
                    }
                    try {
                        AnalyticsUtils.getInstance().updateProfileToLogOut(getActivity());
                    } catch (Exception ignored) {}
                }
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) { }
            });
        }else{
            linkedUserContainer.setVisibility(View.GONE);
            nonLinkedUserContainer.setVisibility(View.VISIBLE);
            userNameFieldLabel.setVisibility(View.VISIBLE);
            message.setText(getString(R.string.dont_have_an_account));
            action_sign_up.setVisibility(View.VISIBLE);
        }

        // Sign-up is hidden only when the configuration says "false" in any case; null or any
        // other value leaves it visible.
        String showSignUp = oTtSDKInstance.getApplicationManager().getAppConfigurations().getShowSignup();
        if (showSignUp != null && showSignUp.equalsIgnoreCase("false")) signup_layout.setVisibility(View.GONE);

        // Captured here, before any input-type change, so the checkbox listener can restore the
        // field's original typeface.
        passwordFieldTypeFace = passwordField.getTypeface();
        mainLayout.setVisibility(View.VISIBLE);
        if (mActivity instanceof FragmentHelperActivity) ((FragmentHelperActivity) mActivity).hideProgressBar();
        showProgress(false);
    }

    /**
     * The username field gets two watchers: userNameTextWatcher switches to mobile mode and
     * mTextWatcher clears errors and restyles; the password field only gets mTextWatcher.
     */
    private void setupListener() {
        userNameField.addTextChangedListener(userNameTextWatcher);
        userNameField.addTextChangedListener(mTextWatcher);
        passwordField.addTextChangedListener(mTextWatcher);
        action_left.setOnClickListener(actionOnClickListener);
        action_right.setOnClickListener(actionOnClickListener);
        action_change_country_code.setOnClickListener(actionOnClickListener);
        action_forgot_password.setOnClickListener(actionOnClickListener);
        action_sign_up.setOnClickListener(actionOnClickListener);
        // Builds the input type as TYPE_CLASS_TEXT combined with the visible or hidden password
        // variation, then restores the saved typeface that setInputType replaces.
        show_password_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int inputType = InputType.TYPE_CLASS_TEXT;
            inputType |= isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
            passwordField.setInputType(inputType);
            passwordField.setTypeface(passwordFieldTypeFace);
        });
        // A prefilled username, from remember-me, simulates a right-action press: if the number
        // validates the screen moves to the password step, otherwise it stays on step one with the
        // error shown.
        if (userNameField.length() > 0) {
            actionOnClickListener.onClick(action_right);
            if(saveLogin){
                action_left.setText(action_back);
            }else{
                action_left.setText(action_back);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void getCountryList(){
        if (oTtSDKInstance == null) oTtSDKInstance = OttSDK.getInstance();
        if (preferenceManager == null) preferenceManager = oTtSDKInstance.getPreferenceManager();
        if(preferenceManager!=null){
            List<Country> webApiCountryList = preferenceManager.getCountriesList();
            PreferenceUtils preferences = PreferenceUtils.instance(mActivity);
            String locationCountryName = preferences.getStringPreference("pref_key_country_name");
            String locationCountryCode = preferences.getStringPreference("pref_key_country_code");
            if (locationCountryName == null || locationCountryName.equalsIgnoreCase("")) {
                try{
                    locationCountryName = preferenceManager.getLocationCountryName();
                }catch (Exception e){
                    locationCountryName = "";
                }
            }
            if (locationCountryCode == null || locationCountryCode.equalsIgnoreCase("")) {
                try{
                    locationCountryCode = preferenceManager.getLocationCountryCode();
                }catch (Exception e){
                    locationCountryCode = "";
                }
            }

            try {
                // Any exception here, including a null list or an index outside the list, drops
                // into the fallback loop below, which matches on country name alone.
                final Country country = webApiCountryList.get(Utils.getCountryObjectIndex(webApiCountryList,locationCountryName, locationCountryCode));
                // Stores the ISD code as text; the right action later prefixes it to the typed
                // number to build the login identifier.
                preferenceUtils.setStringPreference("pref_key_mobile_code",""+country.getIsdCode());
                countryMobileCode.setText("+" + country.getIsdCode());
                selectedCountryImgUrl = country.getIconUrl();
                Glide.with(mActivity).load(selectedCountryImgUrl).into(countryFlagIcon);
            } catch (Exception ignored) {
                // Takes the first country whose name equals the location name ignoring case; with
                // no match the previously shown code and flag stay unchanged.
                if (webApiCountryList != null && webApiCountryList.size() > 0) {
                    for (Country country : webApiCountryList) {
                        if(country.getName().equalsIgnoreCase(locationCountryName)){
                            preferenceUtils.setStringPreference("pref_key_mobile_code",""+country.getIsdCode());
                            countryMobileCode.setText("+" + country.getIsdCode());
                            selectedCountryImgUrl = country.getIconUrl();
                            Glide.with(mActivity).load(selectedCountryImgUrl).into(countryFlagIcon);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every edit of either field, including each key press; it hides both error labels and
     * replaces any error background with the normal/focused pair, the focused one chosen by the
     * password indicator.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            userNameErrorField.setVisibility(View.INVISIBLE);
            passwordErrorField.setVisibility(View.INVISIBLE);
            if(passwordFocusIndicator.getVisibility()==View.VISIBLE){
                userNameField.setBackgroundResource(R.drawable.text_field_background_normal);
                passwordField.setBackgroundResource(R.drawable.text_field_background_focused);
            }else{
                userNameField.setBackgroundResource(R.drawable.text_field_background_focused);
                passwordField.setBackgroundResource(R.drawable.text_field_background_normal);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Any username edit shows the country-code box and the change-country button and forces mobile
     * mode, so signInWith is "2" again after every key press.
     */
    private final TextWatcher userNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            countryCodeContainer.setVisibility(View.VISIBLE);
            signInWith = "2";
            action_change_country_code.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Handles every action button by view id; the follow-up screen is added on top and this
     * fragment's root is hidden rather than removed.
     */
    private final View.OnClickListener actionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Opens forgot-password and hides this view; the fragment stays in place for when
                // the user comes back.
                case R.id.action_forgot_password:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.FORGOT_PASSWORD, mScreenTypeSource, null);
                    Objects.requireNonNull(getView()).setVisibility(View.INVISIBLE);
                    break;
                case R.id.action_change_country_code:
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SHOW_COUNTRIES, mScreenTypeSource, null);
                    Objects.requireNonNull(getView()).setVisibility(View.INVISIBLE);
                    break;
                // Sets the flag that restores focus to the sign-up button once this screen is
                // shown again, then opens sign-up in the helper activity or through
                // NavigationUtils in any other host.
                case R.id.action_sign_up:
                    isSignUpClicked = true;
                    if (mActivity instanceof FragmentHelperActivity) ((FragmentHelperActivity) mActivity).addFragment(ScreenType.SIGNUP, mScreenTypeSource, null);
                    else {
                        Bundle bundle = new Bundle();
                        NavigationUtils.navigateToSingUpFragment(mActivity, bundle);
                    }
                    // Calling onPause here hides the view and drops focusability before the
                    // explicit hide that follows.
                    onPause();
                    hideShowFragment(false);
                    break;
                // Goes back a step only when no user is logged in and the password step is active;
                // in every other case the activity finishes, first opening home when the target is
                // the session-expired sign-in.
                case R.id.action_left:
                    if (preferenceManager == null) {
                        if (oTtSDKInstance == null) oTtSDKInstance = OttSDK.getInstance();
                        preferenceManager = oTtSDKInstance.getPreferenceManager();
                    }
                    // preferenceManager was just ensured non-null above, so getLoggedUser can be
                    // read here.
                    if ((preferenceManager.getLoggedUser() == null) && (userNameFocusIndicator.getVisibility()!=View.VISIBLE)) {
                        userNameField.setBackgroundResource(R.drawable.text_field_background_focused);
                        passwordField.setBackgroundResource(R.drawable.text_field_background_normal);

                        passwordFocusIndicator.setVisibility(View.INVISIBLE);
                        userNameFocusIndicator.setVisibility(View.VISIBLE);
                        action_left.setText(action_back);
                        // removeAllViews keeps exactly one keyboard attached before the numeric
                        // keyboard is added back.
                        keyboardView.removeAllViews();
                        keyboardView.addView(numericKeyboard);
                        keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithNumericKeyboard;
                        action_right.setText(action_next);
                        userNameField.setTextColor(COLOR_FOCUSED);
                        passwordField.setTextColor(COLOR_NORMAL);
                        show_password_checkbox_container.setVisibility(View.GONE);
                        inputFieldHint.setText(enter_your_email);
                        userNameFieldLabel.setTextColor(COLOR_FOCUSED);
                        passwordFieldLabel.setTextColor(COLOR_NORMAL);
                    } else {
                        if (mScreenTypeTarget == ScreenType.SIGNIN_SESSION_EXPIRE) {
                            NavigationUtils.navigateToHome(getActivity());
                            mActivity.finish();
                        } else {
                            mActivity.finish();
                        }
                    }
                    break;
                // Validates the current step first; an invalid step leaves everything as it was,
                // with the error shown by validateFields.
                case R.id.action_right: {
                    boolean dataIsValid = validateFields();
                    if (dataIsValid) {
                        if(passwordFocusIndicator.getVisibility()==View.VISIBLE){
                            // Submission path: read the password, hide any system soft keyboard,
                            // build the identifier, persist or clear remember-me, then start login
                            // if none is in flight.
                            userPassword = passwordField.getText().toString();
                            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(userNameField.getWindowToken(), 0);
                            // In mobile mode the identifier is the stored "pref_key_mobile_code"
                            // followed by the number captured at step one, not the current field
                            // text.
                            if(signInWith.equalsIgnoreCase("2")){
                                userNameEmailOrMobile=preferenceUtils.getStringPreference("pref_key_mobile_code")+userName;
                                preferenceUtils.setBooleanPreference("SIGN_IN_WITH_MOBILE_NUMBER", true);
                            }else{
                                preferenceUtils.setBooleanPreference("SIGN_IN_WITH_MOBILE_NUMBER", false);
                            }
                            if (preferenceUtils == null) preferenceUtils = PreferenceUtils.instance(getActivity());
                            // Remember-me stores the raw number and the password as string
                            // preferences that setupFragment restores next time; unchecking writes
                            // empty strings and clears the flag.
                            if (remember_me_checkbox.isChecked()) {
                                preferenceUtils.setBooleanPreference("saveLogin", true);
                                preferenceUtils.setStringPreference("username", userName);
                                preferenceUtils.setStringPreference("password", userPassword);
                            } else {
                                preferenceUtils.setBooleanPreference("saveLogin", false);
                                preferenceUtils.setStringPreference("username", "");
                                preferenceUtils.setStringPreference("password", "");
                            }
                            // False while a previous request is pending, so the press is ignored
                            // until a callback sets it back to true.
                            if (callSignInAPI) {
                                showProgress(true);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, "Sign_in_Clicks", "SignIn", null);
                                makeLoginRequest();
                            }
                        }else{
                            // Both fields hold the raw typed text here; the country code is
                            // prefixed only when the password step submits.
                            userNameEmailOrMobile = userName = userNameField.getText().toString();
                            userNameField.setBackgroundResource(R.drawable.text_field_background_normal);
                            passwordField.setBackgroundResource(R.drawable.text_field_background_focused);

                            passwordFocusIndicator.setVisibility(View.VISIBLE);
                            userNameFocusIndicator.setVisibility(View.INVISIBLE);
                            action_left.setText(action_back);
                            // Swaps to the qwerty keyboard and resizes the container to its
                            // height; the password field then receives every key press.
                            keyboardView.removeAllViews();
                            keyboardView.addView(qwertyKeyboard);
                            show_password_checkbox_container.setVisibility(View.VISIBLE);
                            keyboardLayoutLayoutParams.height = keyboardLayoutHeightWithoutEmailKeyboard;
                            inputFieldHint.setText(enter_your_password);
                            action_right.setText(action_sing_in);
                            userNameFieldLabel.setTextColor(COLOR_NORMAL);
                            passwordFieldLabel.setTextColor(COLOR_FOCUSED);
                            userNameField.setTextColor(COLOR_NORMAL);
                            passwordField.setTextColor(COLOR_FOCUSED);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the verify-before-subscribe dialog; its buttonClicked flag is never reset within
     * this listener instance, so once a button has been pressed later dismissals skip
     * doNavigation.
     */
    private DialogListener mobileVerificationDialogListener = new DialogListener() {
        boolean buttonClicked = false;
        @Override
        public void onButtonClicked(Button button, Object result) {
            buttonClicked = true;
            // A button tagged with the update label opens the update-mobile screen; any other tag
            // opens mobile verification when the identifier was all digits and email verification
            // otherwise.
            if(((String)button.getTag()).equalsIgnoreCase(updateMobileNumber)){
                Bundle bundle = new Bundle();
                bundle.putString("COMING_FROM", ScreenType.SIGNIN.toString());
                ((FragmentHelperActivity) mActivity).updateScreenType(ScreenType.UPDATE_MOBILE, mScreenTypeSource);
                ((FragmentHelperActivity) mActivity).addFragment(ScreenType.UPDATE_MOBILE, mScreenTypeSource, bundle);
            }else{
                ScreenType screenType;
                if (isMobile) screenType = ScreenType.MOBILE_VERIFY;
                else screenType = ScreenType.EMAIL_VERIFY;
                Bundle bundle = new Bundle();
                bundle.putString("COMING_FROM", ScreenType.SIGNIN.toString());
                ((FragmentHelperActivity) mActivity).updateScreenType(screenType, mScreenTypeSource);
                ((FragmentHelperActivity) mActivity).addFragment(screenType, mScreenTypeSource, bundle);
            }
            // Marks the host activity's result as OK whichever verification screen was opened.
            mActivity.setResult(Activity.RESULT_OK);
        }

        @Override
        public void onDismiss() {
            if (!buttonClicked) doNavigation();
        }
    };

    /**
     * Checks only the active step, chosen by the username indicator; on failure it shows that
     * field's error and error background and returns false, on success it hides both error labels.
     */
    private boolean validateFields() {
        if (userNameFocusIndicator.getVisibility() == View.VISIBLE) {
            // Email mode accepts whatever Utils.validateEmail accepts; the error text is set here
            // because the same label also shows the mobile error.
            if(signInWith.equalsIgnoreCase("1")){
                boolean dataIsValid = Utils.validateEmail(userNameField.getText().toString());
                if (!dataIsValid) {
                    userNameField.setBackgroundResource(R.drawable.text_field_background_error);
                    userNameErrorField.setText(getString(R.string.errorWrongEmailField));
                    userNameErrorField.setVisibility(View.VISIBLE);
                    return false;
                }
            }else if(signInWith.equalsIgnoreCase("2")){
                String mobileNumber = userNameField.getText().toString();
                // A null regex falls back to the inclusive length bounds from integer resources;
                // an empty or blank regex lets any number through, since validateFieldsWithRegx
                // returns true for it.
                String regex = oTtSDKInstance.getApplicationManager().getAppConfigurations().getValidMobileRegex();
                if (regex == null) {
                    // Lengths equal to either bound pass; anything shorter than the minimum or
                    // longer than the maximum fails.
                    if (mobileNumber.length() < mResources.getInteger(R.integer.mobile_number_length_min) || mobileNumber.length() > mResources.getInteger(R.integer.mobile_number_length_max)) {
                        userNameField.setBackgroundResource(R.drawable.text_field_background_error);
                        userNameErrorField.setText(getString(R.string.error_valid_mobile_number));
                        userNameErrorField.setVisibility(View.VISIBLE);
                        return false;
                    }
                } else {
                    if (!validateFieldsWithRegx(mobileNumber, regex)) {
                        userNameField.setBackgroundResource(R.drawable.text_field_background_error);
                        userNameErrorField.setText(getString(R.string.error_valid_mobile_number));
                        userNameErrorField.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            }
        }else{
                // Password length must lie within the inclusive resource bounds; the error label
                // keeps its layout text because none is set here.
                int passwordLength = passwordField.getText().length();
                if (passwordLength < mResources.getInteger(R.integer.password_length_min) || passwordLength > mResources.getInteger(R.integer.password_length_max)) {
                    passwordField.setBackgroundResource(R.drawable.text_field_background_error);
                    passwordErrorField.setVisibility(View.VISIBLE);
                    return false;
                }
        }
        userNameErrorField.setVisibility(View.INVISIBLE);
        passwordErrorField.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Dispatches on the key's primary code: domain keys always edit the username, delete, space
     * and plain keys edit whichever field the username indicator marks as active, and shift and
     * special-character keys do nothing.
     */
    @Override
    public void onKeyClick(Keyboard.Key selectedKey) {
        switch (selectedKey.codes[0]) {
            case KeyboardHelper.KEY_CODE_YAHOO_DOT_COM: {
                String emailAddress = userNameField.getText().toString();
                // Removes everything from the last '@' before appending the key's label, e.g.
                // "name@old" becomes "name"; an '@' at index 0 is kept because the check needs an
                // index above zero.
                if(emailAddress.lastIndexOf('@')>0){
                    emailAddress= emailAddress.substring(0, emailAddress.lastIndexOf('@'));
                    userNameField.setText(emailAddress);
                }
                setText(userNameField, selectedKey.label);
            }
            break;
            case KeyboardHelper.KEY_CODE_GMAIL_DOT_COM: {
                String emailAddress = userNameField.getText().toString();
                if(emailAddress.lastIndexOf('@')>0){
                    emailAddress= emailAddress.substring(0, emailAddress.lastIndexOf('@'));
                    userNameField.setText(emailAddress);
                }
                setText(userNameField, selectedKey.label);
            }
            break;
            case KeyboardHelper.KEY_CODE_HOTMAIL_DOT_COM:{
                String emailAddress = userNameField.getText().toString();
                if(emailAddress.lastIndexOf('@')>0){
                    emailAddress= emailAddress.substring(0, emailAddress.lastIndexOf('@'));
                    userNameField.setText(emailAddress);
                }
                setText(userNameField, selectedKey.label);
            }
            break;
            case KeyboardHelper.KEY_CODE_SPECIAL_CHARACTER:
            case Keyboard.KEYCODE_SHIFT: {
                // ignored
            }
            break;
            case Keyboard.KEYCODE_DELETE: {
                if (userNameFocusIndicator.getVisibility() == View.VISIBLE) deleteCharacter(userNameField);
                else deleteCharacter(passwordField);
            }
            break;
            case KeyboardHelper.KEY_CODE_SPACE: {
                if (userNameFocusIndicator.getVisibility() == View.VISIBLE) setText(userNameField, " ");
                else setText(passwordField, " ");
            }
            break;
            default: {
                if (userNameFocusIndicator.getVisibility() == View.VISIBLE) setText(userNameField, selectedKey.label);
                else setText(passwordField, selectedKey.label);
            }
            break;
        }
    }
    /**
     * Appends to the password text view; overload resolution picks this version for passwordField
     * because it is declared as AppCompatTextView.
     */
    @SuppressLint("SetTextI18n")
    private void setText(AppCompatTextView view, CharSequence text) {
        view.setText(view.getText().toString() + text);
    }

    /**
     * Appends to the username field and moves the cursor to the end, since replacing an EditText's
     * text otherwise puts the cursor at the start.
     */
    @SuppressLint("SetTextI18n")
    private void setText(EditText view, CharSequence text) {
        view.setText(view.getText().toString() + text);
        view.setSelection(view.getText().length());
    }

    /**
     * Drops the last character; empty text is left untouched. Each change still fires the field's
     * text watchers.
     */
    private void deleteCharacter(AppCompatTextView view) {
        String text = view.getText().toString();
        if (text.length() > 0) view.setText(text.substring(0, text.length() - 1));
    }

    /**
     * Same as the text-view version but also keeps the cursor at the end of the shortened text.
     */
    private void deleteCharacter(EditText view) {
        String text = view.getText().toString();
        if (text.length() > 0) view.setText(text.substring(0, text.length() - 1));
        view.setSelection(view.getText().length());
    }

    /**
     * Sends the identifier and password to the SDK login, blocking new submissions until a
     * callback answers; on status 1 the progress and the block stay on because the screen
     * navigates away.
     */
    private void makeLoginRequest() {
        showProgress(true);
        callSignInAPI = false;
        if (oTtSDKInstance == null) oTtSDKInstance = OttSDK.getInstance();
        if (preferenceManager == null) preferenceManager = OttSDK.getInstance().getPreferenceManager();
        // isMobile only ever turns true here, from an all-digit identifier, and decides which
        // verification screen the dialog listener opens.
        if(ValidatorUtils.isNumber(userNameEmailOrMobile)) isMobile = true;
        oTtSDKInstance.getUserManager().login(userNameEmailOrMobile, userPassword, new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Flags that package data must be reloaded after any successful login response,
                // whatever its status.
                PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_reload_package_data",true);
                // Status 1 signs the user in; the routing below sends a user with attributes but a
                // null or blank grade to profile, then one with an empty non-null package list to
                // packages, and everyone else to doNavigation.
                if (user.getStatus() == 1) {
                    try {AnalyticsUtils.getInstance().updateProfileToCleverTap(getActivity());} catch (Exception ignored) { }
                    try{AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, "Sign_in_Success", "SignIn", null);}catch (Exception ignored){}

                    AnalyticsUtils.getInstance().logAnalyticsEvents(ScreenType.SIGNIN, null);
                    String isOTPSupported = oTtSDKInstance.getApplicationManager().getAppConfigurations().getIsOTPSupported();
                    // OTP checking applies only when the configuration says "true"; a verified
                    // phone or email skips the dialog and goes straight to routing.
                    if (isOTPSupported != null && isOTPSupported.equalsIgnoreCase("true")) {
                        if (user.getIsPhoneNumberVerified() || user.getIsEmailVerified()) {
                            if(user.getAttributes()!=null && (user.getAttributes().getGrade()==null || user.getAttributes().getGrade().trim().length()==0)) navigateToProfilePage();
                            else{
                                if(user.getPackages()!=null && user.getPackages().size()==0) navigateToPackages();
                                else doNavigation();
                            }
                        } else {
                            String phone_number = user.getPhoneNumber();
                            // An unverified user who has a phone number or email gets the
                            // verification dialog with the proceed label; one with neither is
                            // routed as if verified.
                            if ((phone_number != null && phone_number.length() > 0) || (user.getEmail() != null && user.getEmail().length() > 0)) {
                                String message = getString(R.string.before_subscribe_verify_mobile_number);
                                String action = proceedMobileNumber;
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("dialog_key_message", message);
                                hashMap.put("dialog_key_action_label", action);
                                NavigationUtils.showDialog(getActivity(), DialogType. DIALOG_FAILURE_POPUP, hashMap, null, mobileVerificationDialogListener);
                            } else {
                                if(user.getAttributes()!=null && (user.getAttributes().getGrade()==null || user.getAttributes().getGrade().trim().length()==0)) navigateToProfilePage();
                                else{
                                    if(user.getPackages()!=null && user.getPackages().size()==0) navigateToPackages();
                                    else doNavigation();
                                }
                            }
                        }
                    }else{
                        if(user.getAttributes()!=null && (user.getAttributes().getGrade()==null || user.getAttributes().getGrade().trim().length()==0)) navigateToProfilePage();
                        else{
                            if(user.getPackages()!=null && user.getPackages().size()==0) navigateToPackages();
                            else doNavigation();
                        }
                    }
                } else if (user.getStatus() == 2 && user.getPackages().size()>0) {
                    showProgress(false);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("dialog_key_message", user.getMessage());
                    hashMap.put("dialog_key_action_label", getString(R.string.ok));
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, hashMap, null, new DialogListener() {
                        @Override
                        public void onButtonClicked(Button button, Object result) {
                            showProgress(true);
                            // The user is nested in a bundle under ITEM and the password is set as
                            // ITEM_NAME on the same intent, where the delink screen added next can
                            // read them.
                            Bundle bundle = mActivity.getIntent().getExtras();
                            bundle.putParcelable(Constants.INPUT_STRING, (Parcelable) user);
                            mActivity.getIntent().putExtra(Constants.ITEM, bundle);
                            mActivity.getIntent().putExtra(Constants.ITEM_NAME, userPassword);
                            ((FragmentHelperActivity) mActivity).addFragment(ScreenType.DELINK_DEVICE_SIGNIN, mScreenTypeSource, null);
                            Objects.requireNonNull(getView()).setVisibility(View.INVISIBLE);
                        }
                        @Override
                        public void onDismiss() {
                        }
                    });
                    // Status 2 and any other status re-enable submission once the dialog is shown,
                    // because the user stays on this screen.
                    callSignInAPI = true;
                } else {
                    showProgress(false);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("dialog_key_message", user.getMessage());
                    NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, hashMap, null, null);
                    callSignInAPI = true;
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                showProgress(false);
                try{
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Reason", error != null ? error.getMessage() : "Failure");
                    AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNIN, null, null, null, "Sign_in_Failure", "SignIn", null);
                }catch (Exception ignored){}
                if (error.getCode() == ErrorCodes.ERROR_CODE_SIGN_IN_NOT_VERIFIED) {
                    ((FragmentHelperActivity) mActivity).updateScreenType(ScreenType.MOBILE_VERIFY, mScreenTypeSource);
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_ID, "login");
                    bundle.putString("COMING_FROM", ScreenType.SIGNIN.toString());
                    bundle.putString("phone_number", userNameEmailOrMobile);
                    ((FragmentHelperActivity) mActivity).addFragment(ScreenType.MOBILE_VERIFY, mScreenTypeSource, bundle);
                    mActivity.setResult(Activity.RESULT_OK);
                } else if(error.getCode() == -17){
                    oTtSDKInstance.generateNewSession(new OttSDK.OttSDKCallback(){
                        @Override
                        public void onSuccess(Object response) {
                            makeLoginRequest();
                        }
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error sessionError) {
                            Toast.makeText(getActivity(), sessionError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onProgressChanged(double progress) {
                        }
                    });
                }else {
                    // The failure dialog is skipped when the fragment is no longer attached to an
                    // activity.
                    if(getActivity()!=null){
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("dialog_key_message", error.getMessage());
                        NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_FAILURE_POPUP, hashMap, null, new DialogListener() {
                            @Override
                            public void onButtonClicked(Button button, Object result) {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
                callSignInAPI = true;
            }
        });
    }

    private void showRoadBlock() {
        ((FragmentHelperActivity) mActivity).addFragment(ScreenType.ROADBLOCKS, mScreenTypeSource, null);
        Objects.requireNonNull(getView()).setVisibility(View.INVISIBLE);
    }

    /**
     * Opens profile through NavigationUtils and hides this screen, leaving the fragment in place.
     */
    private void navigateToProfilePage(){
        NavigationUtils.navigateToProfileFragment(getActivity());
        hideShowFragment(false);
    }

    /**
     * Opens the packages screen in register-with-plan mode tagged with the sign-in analytics
     * event, then hides this screen.
     */
    private void navigateToPackages(){
        NavigationUtils.navigateToPackagesFragment(getActivity(), PlanActionType.REGISTER_WITH_PLAN, AnalyticsUtils.EVENT_SIGN_IN);
        hideShowFragment(false);
    }

    /**
     * Sign-in entered from intro, session expiry, the player dialog or plain sign-in goes home and
     * closes the activity; any other target, including null, finishes with RESULT_OK so the caller
     * continues.
     */
    private void doNavigation() {
        if (mScreenTypeTarget == ScreenType.SIGNIN_FROM_INTRO || mScreenTypeTarget == ScreenType.SIGNIN_SESSION_EXPIRE || mScreenTypeTarget == ScreenType.SIGNIN_PLAYER_DIALOG || mScreenTypeTarget == ScreenType.SIGNIN) {
            NavigationUtils.navigateToHome(getActivity());
            mActivity.finish();
        } else {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * Without remember-me the stored location country name and code are cleared, so the next
     * getCountryList falls back to the SDK location values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            if (!saveLogin) {
                PreferenceUtils preferenceUtils = PreferenceUtils.instance(mActivity);
                preferenceUtils.setStringPreference("pref_key_country_name", "");
                preferenceUtils.setStringPreference("pref_key_country_code", "");
            }
        }
    }

    /**
     * Requires a full match of the trimmed pattern, e.g. "^[0-9]{10}$" rejects "12345"; a blank
     * pattern or one that fails to compile counts as valid.
     */
    private boolean validateFieldsWithRegx(String value, String pattern) {
        try {
            pattern = pattern.trim();
            if (!pattern.isEmpty()) {
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(value);
                return m.matches();
            } else {
                return true;
            }
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Toggles the root's visibility together with the focusability of the numeric keyboard and
     * action buttons, so focus search skips them while hidden; showing moves focus to sign-up once
     * after a sign-up visit.
     */
    private void hideShowFragment(boolean isShow) {
        if (isShow) {
            view.setVisibility(View.VISIBLE);
            numericKeyboard.setFocusable(true);
            action_left.setFocusable(true);
            action_right.setFocusable(true);
            action_sign_up.setFocusable(true);
            if(isSignUpClicked){
                isSignUpClicked = false;
                action_sign_up.requestFocus();
            }
        } else {
            view.setVisibility(View.INVISIBLE);
            numericKeyboard.setFocusable(false);
            action_sign_up.setFocusable(false);
            action_left.setFocusable(false);
            action_right.setFocusable(false);
        }
    }
}
