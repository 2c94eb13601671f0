package com.evberen.ott.ui.fragment.signin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.Accounts;
import com.evberen.ottsdk.OttSDK;

import org.junit.Test;

import backend.UserApi;

public class ForgotPasswordFragmentTest extends BackendTest {

    @Test
    public void aNewPasswordSetWithTheOtpSignsTheUserIn() throws Exception {
        Accounts.account("919800000006", "secret6");
        FragmentHelperActivity activity = Accounts.open(ScreenType.SIGNIN, ScreenType.SPLASH, null);
        activity.findViewById(R.id.action_forgot_password).performClick();
        AppTests.until(() -> Accounts.screen(activity) instanceof ForgotPasswordFragment);
        View form = Accounts.screen(activity).getView();

        Accounts.type(form, "9800000006");
        form.findViewById(R.id.action_right).performClick();
        AppTests.until(() -> form.findViewById(R.id.otpFocusIndicator).getVisibility() == View.VISIBLE);
        Accounts.type(form, String.valueOf(UserApi.lastOtp(backend, "919800000006")));
        form.findViewById(R.id.action_right).performClick();
        AppTests.until(() -> form.findViewById(R.id.passwordFocusIndicator).getVisibility() == View.VISIBLE);
        Accounts.type(form, "newpass6");
        form.findViewById(R.id.action_right).performClick();
        Accounts.type(form, "newpass6");
        form.findViewById(R.id.action_right).performClick();

        AppTests.until(() -> Accounts.screen(activity) instanceof ProfileFragment);
        assertEquals("919800000006", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
    }
}
