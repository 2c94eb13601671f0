/*
 * Opens sign-up from the sign-in screen and walks through it: a too-short number, a valid number,
 * a password, then the OTP the backend recorded for that number. It ends on the profile screen
 * with a verified user signed in. A second case follows the terms and privacy links into the web
 * dialog and fetches each loaded address to check the page it serves. signUpForm returns the
 * form's root view, so later steps can type into whichever field is current.
 */
package com.evberen.ott.ui.fragment.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evberen.ott.AppTests;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.Accounts;
import com.evberen.ott.ui.fragment.signin.ProfileFragment;
import com.evberen.ottsdk.OttSDK;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import backend.UserApi;

public class SignUpFragmentTest extends Accounts {

    /** The sign-up form, opened from the sign-in screen's sign-up button. */
    private static View signUpForm(FragmentHelperActivity activity) throws InterruptedException {
        // The sign-up screen replaces sign-in inside the same helper activity, so screen(activity)
        // returns it once shows has seen it.
        activity.findViewById(R.id.action_sign_up).performClick();
        shows(activity, SignUpFragment.class);
        return screen(activity).getView();
    }

    /** The page at the address, as the web view would load it. */
    private static String page(String address) throws IOException {
        // try-with-resources closes the stream even when reading fails; the whole body is decoded
        // as UTF-8.
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aNewMobileNumberSignsUpWithTheOtpSentToIt() throws Exception {
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        View form = signUpForm(activity);
        type(form, "98000");
        form.findViewById(R.id.action_right).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.mobileNumberErrorField).getVisibility());
        assertEquals(activity.getString(R.string.error_valid_mobile_number), ((TextView) form.findViewById(R.id.mobileNumberErrorField)).getText().toString());
        // Together with the five digits typed before, this text makes the ten-digit number the
        // backend later holds.
        type(form, "00005");
        form.findViewById(R.id.action_right).performClick();
        type(form, "secret5");
        // The password field holds exactly the typed text.
        assertEquals("secret5", ((TextView) form.findViewById(R.id.passwordField)).getText().toString());
        form.findViewById(R.id.action_right).performClick();

        shows(activity, OTPVerificationFragment.class);
        // The code is recorded under the number with its two extra leading digits once the backend
        // has sent it.
        AppTests.until(() -> UserApi.lastOtp(backend, "919800000005") != null);
        // No user exists while the code is pending, so the account is only created when the code
        // is verified.
        assertTrue(backend.users.isEmpty());
        View otpScreen = screen(activity).getView();
        type(otpScreen, String.valueOf(UserApi.lastOtp(backend, "919800000005")));
        otpScreen.findViewById(R.id.action_right).performClick();

        shows(activity, ProfileFragment.class);
        // user() now returns the account the verification created.
        JsonObject user = user();
        assertEquals("919800000005", user.get("phoneNumber").getAsString());
        assertTrue(user.get("isPhoneNumberVerified").getAsBoolean());
        assertEquals("919800000005", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
    }

    @Test
    public void theTermsAndPrivacyLinksOpenTheirPagesInTheWebDialog() throws Exception {
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        View form = signUpForm(activity);
        form.findViewById(R.id.terms_of_use).performClick();
        // The web view's last loaded URL must equal the configured terms address; page() then
        // fetches that address to check its heading.
        WebView page = shownDialog(activity, "dialog_webview_popup").getView().findViewById(R.id.web_view);
        assertEquals(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getTermsConditionsPageUrl(), shadowOf(page).getLastLoadedUrl());
        assertTrue(page(shadowOf(page).getLastLoadedUrl()).contains("<h1>Terms of Use</h1>"));
        // Dismissing and waiting until the tag is gone lets the next shownDialog find a new dialog
        // rather than this one.
        dialog(activity, "dialog_webview_popup").dismiss();
        AppTests.until(() -> dialog(activity, "dialog_webview_popup") == null);

        form.findViewById(R.id.privacy_policy_hyper_link).performClick();
        page = shownDialog(activity, "dialog_webview_popup").getView().findViewById(R.id.web_view);
        assertEquals(OttSDK.getInstance().getApplicationManager().getAppConfigurations().getPrivacyPolicyPageUrl(), shadowOf(page).getLastLoadedUrl());
        assertTrue(page(shadowOf(page).getLastLoadedUrl()).contains("<h1>Privacy Policy</h1>"));
    }
}
