/*
 * Base for the account-screen tests: it stores a signed-out account in the backend and drives
 * screens the way the app and a user do. open first runs SplashActivity to its next activity so
 * the SDK and configuration are ready. It then starts FragmentHelperActivity with the target
 * screen and SPLASH as source. The other helpers find the front fragment, dialogs and keyboard
 * keys, and wait through AppTests.until for screens that appear asynchronously.
 */
package com.evberen.ott.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.AppTests;
import com.evberen.ott.AppTests.Answer;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the account screens' tests share: the backend, an account, and a screen opened as the app opens it. */
public abstract class Accounts extends BackendTest {

    /** Creates the account (signing it in) and signs it out again, as a returning user finds it, its number verified or not. */
    protected void account(String mobile, String password, boolean verified) throws InterruptedException {
        // Signing in creates the account; logging out afterwards leaves it stored so a test can
        // sign in again through the UI.
        AppTests.signedIn(mobile, password);
        AppTests.call((Answer<String> a) -> OttSDK.getInstance().getUserManager().logout(a));
        if (verified) {
            // The flag is set on the record user() returns after logout, so it holds on the next
            // sign-in.
            user().addProperty("isPhoneNumberVerified", true);
        }
    }

    /** Types the mobile number (without its ISD code), goes on, types the password and signs in. */
    public static void signIn(FragmentHelperActivity activity, String mobile, String password) {
        ((TextView) activity.findViewById(R.id.userNameField)).setText(mobile);
        // The first press moves on from the number to the password step; the second press submits.
        activity.findViewById(R.id.action_right).performClick();
        ((TextView) activity.findViewById(R.id.passwordField)).setText(password);
        activity.findViewById(R.id.action_right).performClick();
    }

    /** Types the text with the keys of the on-screen keyboard that the view holds. */
    public static void type(View root, String text) throws InterruptedException {
        // Keys exist only once the keyboard's RecyclerView has laid out its children, so each
        // character waits for its key before clicking.
        for (char c : text.toCharArray()) {
            AppTests.until(() -> key(root, String.valueOf(c)) != null); // the keyboard is laid out
            key(root, String.valueOf(c)).performClick();
        }
    }

    private static View key(View view, String label) {
        // Inside a RecyclerView only the direct children are compared, each cast to TextView, so
        // every key must be a TextView. Other groups are searched depth first, and null means no
        // key matches yet.
        if (view instanceof RecyclerView) {
            RecyclerView keyboard = (RecyclerView) view;
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                if (((TextView) keyboard.getChildAt(i)).getText().toString().equals(label)) {
                    return keyboard.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View key = key(((ViewGroup) view).getChildAt(i), label);
                if (key != null) {
                    return key;
                }
            }
        }
        return null;
    }

    /** The screen in front in the helper activity's container. */
    public static Fragment screen(FragmentHelperActivity activity) {
        // The lookup is by container id, so it returns whatever fragment occupies the container
        // now, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
    }

    /** Waits until the screen in front is one of this class. */
    public static void shows(FragmentHelperActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        AppTests.until(() -> type.isInstance(screen(activity)));
    }

    /**
     * Returns null while no fragment with the tag has been added.
     */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the dialog with this tag is there, and returns it. */
    public static DialogFragment shownDialog(FragmentActivity activity, String tag) throws InterruptedException {
        AppTests.until(() -> dialog(activity, tag) != null);
        return dialog(activity, tag);
    }

    /**
     * Runs the splash (SDK, configuration, countries, location) with nobody signed in, then opens
     * the screen with the extras that NavigationUtils.navigateToTargetFragment puts, coming from the splash.
     */
    public static FragmentHelperActivity open(ScreenType target) throws InterruptedException {
        // The intent the splash produces is discarded; running it only prepares what the target
        // screen needs.
        StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHelperActivity.class);
        intent.putExtra(Constants.SCREEN_TYPE_TARGET, target);
        intent.putExtra(Constants.SCREEN_TYPE_SOURCE, ScreenType.SPLASH);
        FragmentHelperActivity activity = Robolectric.buildActivity(FragmentHelperActivity.class, intent).setup().get();
        // until is given a condition that already holds, so it returns at its first check.
        AppTests.until(() -> true);
        return activity;
    }
}
