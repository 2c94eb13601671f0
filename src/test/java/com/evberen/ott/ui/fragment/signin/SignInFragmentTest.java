package com.evberen.ott.ui.fragment.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.Accounts;
import com.evberen.ott.ui.fragment.packages.NewPackageFragment;
import com.evberen.ottsdk.OttSDK;
import com.google.gson.JsonObject;

import org.junit.Test;

public class SignInFragmentTest extends BackendTest {

    @Test
    public void theRightPasswordLeadsToTheProfileThenPackagesThenHome() throws Exception {
        Accounts.account("919800000001", "secret1");
        user().addProperty("isPhoneNumberVerified", true);
        FragmentHelperActivity activity = Accounts.open(ScreenType.SIGNIN, ScreenType.SPLASH, null);
        Accounts.signIn(activity, "9800000001", "secret1");
        AppTests.until(() -> Accounts.screen(activity) instanceof ProfileFragment);

        user().getAsJsonObject("attributes").addProperty("grade", "10");
        FragmentHelperActivity again = Accounts.open(ScreenType.SIGNIN, ScreenType.SPLASH, null);
        Accounts.signIn(again, "9800000001", "secret1");
        AppTests.until(() -> Accounts.screen(again) instanceof NewPackageFragment);

        user().getAsJsonArray("packages").add(new JsonObject());
        FragmentHelperActivity third = Accounts.open(ScreenType.SIGNIN, ScreenType.SPLASH, null);
        Accounts.signIn(third, "9800000001", "secret1");
        AppTests.until(() -> shadowOf(third).peekNextStartedActivity() != null);
        Intent home = shadowOf(third).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(third.isFinishing());
    }

    @Test
    public void anEmptyNumberIsRefusedAndAWrongPasswordShowsTheFailureDialog() throws Exception {
        Accounts.account("919800000002", "secret2");
        FragmentHelperActivity activity = Accounts.open(ScreenType.SIGNIN, ScreenType.SPLASH, null);
        activity.findViewById(R.id.action_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userNameErrorField).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userNameFocusIndicator).getVisibility());
        Accounts.signIn(activity, "9800000002", "wrong12");
        AppTests.until(() -> Accounts.dialog(activity, "dialog_failure_popup") != null);
        TextView message = Accounts.dialog(activity, "dialog_failure_popup").getDialog().findViewById(R.id.dialog_message);
        assertEquals("The password is not right", message.getText().toString());
        assertEquals(null, OttSDK.getInstance().getPreferenceManager().getLoggedUser());
    }

    @Test
    public void onAnAccountSignedInOnTooManyDevicesTheDeLinkMessageShows() throws Exception {
        Accounts.account("919800000009", "secret9");
        user().addProperty("isPhoneNumberVerified", true);
        user().getAsJsonArray("packages").add(new JsonObject());
        for (int i = 0; i < 5; i++) {
            backend.sessions.put("other-device-" + i, user().get("userId").getAsString());
        }
        FragmentHelperActivity activity = Accounts.open(ScreenType.SIGNIN, ScreenType.SPLASH, null);
        Accounts.signIn(activity, "9800000009", "secret9");
        AppTests.until(() -> Accounts.dialog(activity, "dialog_pop_up_message") != null);
        TextView message = Accounts.dialog(activity, "dialog_pop_up_message").getDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().startsWith("You are signed in on the most devices"));
    }
}
