/*
 * Walks the forgot-password form from the sign-in screen through a rejected mobile number, an OTP
 * from the backend, a mismatched password confirmation, and finally a signed-in profile screen.
 * The account, open, shows, screen and type helpers come from the Accounts base class.
 */
package com.evberen.ott.ui.fragment.signin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evberen.ott.AppTests;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.Accounts;
import com.evberen.ottsdk.OttSDK;

import org.junit.Test;

import backend.UserApi;

public class ForgotPasswordFragmentTest extends Accounts {

    /** The text of a shown view. */
    private static String text(View form, int id) {
        // Asserting visibility first makes a hidden field fail, even if it still holds old text.
        assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewPasswordSetWithTheOtpSignsTheUserIn() throws Exception {
        account("919800000006", "secret6", false);
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        activity.findViewById(R.id.action_forgot_password).performClick();
        shows(activity, ForgotPasswordFragment.class);
        View form = screen(activity).getView();

        // "9800" is too short and shows the mobile error; with "000006" the field is expected to
        // hold the account's number without its 91 prefix.
        type(form, "9800");
        form.findViewById(R.id.action_right).performClick();
        assertEquals(activity.getString(R.string.error_valid_mobile_number), text(form, R.id.firstInputErrorField));
        type(form, "000006");
        form.findViewById(R.id.action_right).performClick();
        AppTests.until(() -> form.findViewById(R.id.otpFocusIndicator).getVisibility() == View.VISIBLE);
        // The OTP is read from the backend's record for this number, not from any screen.
        type(form, String.valueOf(UserApi.lastOtp(backend, "919800000006")));
        form.findViewById(R.id.action_right).performClick();
        AppTests.until(() -> form.findViewById(R.id.passwordFocusIndicator).getVisibility() == View.VISIBLE);
        type(form, "newpass6");
        form.findViewById(R.id.action_right).performClick();
        // "newpass" does not match the "newpass6" entered above, so the confirmation error
        // appears; the "6" typed next is meant to make the two match.
        type(form, "newpass");
        form.findViewById(R.id.action_right).performClick();
        assertEquals(activity.getString(R.string.error_password_not_match), text(form, R.id.reEnterPasswordErrorField));
        type(form, "6");
        form.findViewById(R.id.action_right).performClick();

        // Success moves to the profile screen with the account's number as the logged user.
        shows(activity, ProfileFragment.class);
        assertEquals("919800000006", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
    }
}
