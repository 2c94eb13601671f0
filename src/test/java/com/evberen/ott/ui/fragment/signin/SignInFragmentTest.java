package com.evberen.ott.ui.fragment.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evberen.ott.AppTests;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.fragment.Accounts;
import com.evberen.ott.ui.fragment.packages.NewPackageFragment;
import com.evberen.ottsdk.OttSDK;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTests.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private JsonObject user() {
        return backend.users.values().iterator().next();
    }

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
    public void aWrongPasswordShowsTheFailureDialog() throws Exception {
        Accounts.account("919800000002", "secret2");
        FragmentHelperActivity activity = Accounts.open(ScreenType.SIGNIN, ScreenType.SPLASH, null);
        Accounts.signIn(activity, "9800000002", "wrong12");
        AppTests.until(() -> Accounts.dialog(activity, "dialog_failure_popup") != null);
        TextView message = Accounts.dialog(activity, "dialog_failure_popup").getDialog().findViewById(R.id.dialog_message);
        assertEquals("The password is not right", message.getText().toString());
        assertEquals(null, OttSDK.getInstance().getPreferenceManager().getLoggedUser());
    }
}
