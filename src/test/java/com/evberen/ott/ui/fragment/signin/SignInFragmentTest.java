/*
 * Signs one account in several times and checks where sign-in leads as the backend user changes. A
 * grade-less profile leads to the profile screen, a set grade to packages, and a held package to
 * the home activity. With no attributes at all, sign-in goes home directly. Other cases cover an
 * empty number, a wrong password's failure dialog with no stored user, and the message shown when
 * the user already holds sessions on other devices. Every attempt opens a fresh sign-in screen,
 * because an earlier one has already moved on or finished.
 */
package com.evberen.ott.ui.fragment.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

import org.junit.Test;

public class SignInFragmentTest extends Accounts {

    @Test
    public void theRightPasswordLeadsToTheProfileThenPackagesThenHome() throws Exception {
        // The stored number has two more leading digits than what signIn types, so the app adds
        // them before calling the backend.
        account("919800000001", "secret1", true);
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        signIn(activity, "9800000001", "secret1");
        shows(activity, ProfileFragment.class);

        // Changing user() changes what the next sign-in reads, so a grade set here is enough to
        // skip the profile screen.
        user().getAsJsonObject("attributes").addProperty("grade", "10");
        FragmentHelperActivity again = open(ScreenType.SIGNIN);
        signIn(again, "9800000001", "secret1");
        shows(again, NewPackageFragment.class);

        // An empty package object is enough for sign-in to treat the user as holding a package.
        user().getAsJsonArray("packages").add(new JsonObject());
        FragmentHelperActivity third = open(ScreenType.SIGNIN);
        signIn(third, "9800000001", "secret1");
        // The home activity is started asynchronously, so the test polls with peek before
        // getNextStartedActivity consumes the intent.
        AppTests.until(() -> shadowOf(third).peekNextStartedActivity() != null);
        Intent home = shadowOf(third).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // After starting home, sign-in finishes the helper activity.
        assertTrue(third.isFinishing());

        // An account without attributes skips the profile step.
        user().remove("attributes");
        FragmentHelperActivity fourth = open(ScreenType.SIGNIN);
        signIn(fourth, "9800000001", "secret1");
        AppTests.until(() -> shadowOf(fourth).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(fourth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyNumberIsRefusedAndAWrongPasswordShowsTheFailureDialog() throws Exception {
        account("919800000002", "secret2", false);
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        // Pressing next with the number field empty shows both the error text and the focus
        // indicator.
        activity.findViewById(R.id.action_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userNameErrorField).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userNameFocusIndicator).getVisibility());
        signIn(activity, "9800000002", "wrong12");
        TextView message = shownDialog(activity, "dialog_failure_popup").getDialog().findViewById(R.id.dialog_message);
        assertEquals("The password is not right", message.getText().toString());
        // A failed attempt must leave no logged user in preferences.
        assertEquals(null, OttSDK.getInstance().getPreferenceManager().getLoggedUser());
    }

    @Test
    public void onAnAccountSignedInOnTooManyDevicesTheDeLinkMessageShows() throws Exception {
        account("919800000009", "secret9", true);
        // The package is added so that, without the extra sessions, this account would go straight
        // home, as the third sign-in above does.
        user().getAsJsonArray("packages").add(new JsonObject());
        for (int i = 0; i < 5; i++) {
            // Five sessions on other devices, all mapped to this user's id, make the sign-in show
            // the pop-up message instead of moving on.
            backend.sessions.put("other-device-" + i, user().get("userId").getAsString());
        }
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        signIn(activity, "9800000009", "secret9");
        TextView message = shownDialog(activity, "dialog_pop_up_message").getDialog().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().startsWith("You are signed in on the most devices"));
    }
}
