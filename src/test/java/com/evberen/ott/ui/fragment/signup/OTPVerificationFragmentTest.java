/*
 * Covers the two ways sign-in reaches the OTP screen: running out of password attempts, or using a
 * number that is not yet verified. Each case waits until the OTP panel shows with its countdown
 * text set, reads the code the backend sent via UserApi.lastOtp, and types it in. The first case
 * lets the resend countdown run out on the main looper and checks that a resend yields a new code.
 * The second changes the number first, checks its validation, and ends on the sign-up success
 * dialog.
 */
package com.evberen.ott.ui.fragment.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evberen.ott.AppTests;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.Accounts;
import com.evberen.ott.ui.fragment.signin.ProfileFragment;
import com.evberen.ottsdk.OttSDK;

import java.time.Duration;

import org.junit.Test;

import backend.UserApi;

public class OTPVerificationFragmentTest extends Accounts {

    /** Waits until the screen has the backend's answer: the OTP panel with its countdown running. */
    private static void otpSent(FragmentHelperActivity activity) throws InterruptedException {
        // Requiring non-empty timer text as well as a visible container makes the wait end only
        // once the countdown has started, not merely when the panel appears.
        AppTests.until(() -> activity.findViewById(R.id.otpVerificationContainer).getVisibility() == View.VISIBLE
                && ((TextView) activity.findViewById(R.id.otpTimer)).getText().length() > 0);
    }

    private static void typeOtp(FragmentHelperActivity activity, Integer otp) {
        ((TextView) activity.findViewById(R.id.otpField)).setText(String.valueOf(otp));
        activity.findViewById(R.id.action_right).performClick();
    }

    @Test
    public void afterTooManyWrongPasswordsTheUserSignsInWithAResentOtp() throws Exception {
        account("919800000003", "secret3", false);
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        signIn(activity, "9800000003", "wrong12");
        // Each round closes the failure dialog and waits until it is gone, so the next round sees
        // a new one. It then presses the right-arrow button to resubmit the form as it stands.
        // After MAX_PASSWORD_FAILURES rounds the screen switches to OTP.
        for (int i = 0; i < UserApi.MAX_PASSWORD_FAILURES; i++) {
            shownDialog(activity, "dialog_failure_popup").getDialog().findViewById(R.id.action_okay).performClick();
            AppTests.until(() -> dialog(activity, "dialog_failure_popup") == null);
            activity.findViewById(R.id.action_right).performClick();
        }
        shows(activity, OTPVerificationFragment.class);
        otpSent(activity);
        // The first code is kept so the resend can be told apart from it below.
        Integer first = UserApi.lastOtp(backend, "919800000003");

        // 31 seconds of simulated main-looper time are enough for the countdown to end and enable
        // the resend button; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(activity.findViewById(R.id.action_re_send_otp).isEnabled());
        activity.findViewById(R.id.action_re_send_otp).performClick();
        // The resend is asynchronous; the wait ends once the backend's latest code for the number
        // differs from the first.
        AppTests.until(() -> !first.equals(UserApi.lastOtp(backend, "919800000003")));

        typeOtp(activity, UserApi.lastOtp(backend, "919800000003"));
        shows(activity, ProfileFragment.class);
        // After the code is accepted, the logged user in preferences carries the full stored
        // number.
        assertEquals("919800000003", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
    }

    @Test
    public void anUnverifiedUserVerifiesANewNumberByOtp() throws Exception {
        account("919800000004", "secret4", false);
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        signIn(activity, "9800000004", "secret4");
        // For an unverified account the right password still brings the failure dialog; dismissing
        // it leads to the OTP screen.
        shownDialog(activity, "dialog_failure_popup").getDialog().findViewById(R.id.action_okay).performClick();
        shows(activity, OTPVerificationFragment.class);
        otpSent(activity);

        activity.findViewById(R.id.action_change_mobile_number).performClick();
        ((TextView) activity.findViewById(R.id.mobileNumberField)).setText("98000");
        activity.findViewById(R.id.action_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mobileNumberErrorField).getVisibility());
        assertEquals(activity.getString(R.string.error_valid_mobile_number), ((TextView) activity.findViewById(R.id.mobileNumberErrorField)).getText().toString());
        ((TextView) activity.findViewById(R.id.mobileNumberField)).setText("9800000044");
        activity.findViewById(R.id.action_right).performClick();
        otpSent(activity);
        typeOtp(activity, UserApi.lastOtp(backend, "919800000044"));
        shownDialog(activity, "dialog_info__sign_up_success_message");
        // Verification moves the backend user to the new number and marks it verified.
        assertEquals("919800000044", user().get("phoneNumber").getAsString());
        assertTrue(user().get("isPhoneNumberVerified").getAsBoolean());
        android.app.Dialog success = dialog(activity, "dialog_info__sign_up_success_message").getDialog();
        assertEquals(activity.getString(R.string.your_account_is_successfully_created),
                ((TextView) success.findViewById(R.id.dialog_heading)).getText().toString());
        success.findViewById(R.id.action_okay).performClick();
        // Pressing okay on the success dialog finishes the helper activity.
        assertTrue(activity.isFinishing());
    }
}
