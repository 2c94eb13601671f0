/*
 * Checks that a store purchase left unfinished is offered again at launch and settled. Each test
 * writes the pending action, account details, package and a fresh transaction id into the app's
 * preferences, and may mark that transaction paid through PaymentApi. It then calls
 * resumeAtLaunch, which launches SplashActivity, presses the resume dialog's button and waits
 * until the transaction id preference is emptied. The outcome is read from backend.users, the
 * accounts the test backend holds.
 */
package com.evberen.ott.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.PaymentApi;

/** An upgrade or a sign-up with a plan bought in the store but not completed is offered again at launch and completed; the plan is held once the store has confirmed it. */
public class ResumePurchaseTest extends BackendTest {

    /**
     * Searches the view tree depth first, checking the view itself before its children in order,
     * and returns the first Button found or null. This reaches the resume dialog's action button
     * without knowing its id.
     */
    private static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = firstButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void anInterruptedUpgradeIsOfferedAtLaunchAndCompleted() throws Exception {
        AppTests.storedSession(backend, String.format(AppTests.USER, "5", ""));
        // System.nanoTime makes each call produce a new id, so a transaction marked paid in an
        // earlier test is never reused here.
        String transaction = "R-" + System.nanoTime();
        PreferenceUtils stored = PreferenceUtils.instance(RuntimeEnvironment.getApplication());
        stored.setStringPreference("pref_key_user_action_type", PlanActionType.UPGRADE_PLAN.getValue());
        stored.setStringPreference("pref_key_user_email_id", "asha@example.com");
        stored.setStringPreference("pref_key_packages_id", "203");
        stored.setStringPreference("pref_key_packages_name", "Premium Yearly");
        stored.setStringPreference("pref_key_transaction_id", transaction);
        // The transaction is marked paid before launch, so the purchase is already confirmed when
        // the app checks it on resuming.
        PaymentApi.markPaid(transaction);

        resumeAtLaunch(stored);
        // Package 203 must now be the first package of user 1, the account the stored session
        // belongs to, which shows the upgrade was applied.
        assertEquals(203, backend.users.get("1").getAsJsonArray("packages").get(0).getAsJsonObject().get("id").getAsInt());
    }

    /** Launches the app, resumes the stored purchase from the dialog it offers, and waits until the purchase is done. */
    private static void resumeAtLaunch(PreferenceUtils stored) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The resume dialog is shown asynchronously after the splash starts, so the test waits for
        // its tag before looking it up.
        AppTests.until(() -> splash.getSupportFragmentManager().findFragmentByTag("dialog_in_app_resume_failure_interaction_message") != null);
        DialogFragment resume = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("dialog_in_app_resume_failure_interaction_message");
        firstButton(resume.getDialog().getWindow().getDecorView()).performClick();
        // An emptied transaction id is what marks the resumed purchase as settled; asserting
        // before this would read the backend too early.
        AppTests.until(() -> "".equals(stored.getStringPreference("pref_key_transaction_id")));
    }

    /** Resumes, with nobody signed in, a sign-up with Premium Monthly interrupted after the store purchase, and returns the new account's packages. */
    private JsonArray resumedSignUp(String email, boolean paid) throws Exception {
        // When paid is false the transaction is never marked, which is the case where the plan
        // must not be held.
        String transaction = "R-" + System.nanoTime();
        if (paid) {
            PaymentApi.markPaid(transaction);
        }
        PreferenceUtils stored = PreferenceUtils.instance(RuntimeEnvironment.getApplication());
        stored.setStringPreference("pref_key_user_action_type", PlanActionType.REGISTER_WITH_PLAN.getValue());
        stored.setStringPreference("pref_key_user_email_id", email);
        stored.setStringPreference("pref_key_user_password_id", "secret-7");
        stored.setStringPreference("pref_key_user_sign_up_ref_id", "1");
        stored.setStringPreference("pref_key_packages_id", "201");
        stored.setStringPreference("pref_key_packages_name", "Premium Monthly");
        stored.setStringPreference("pref_key_transaction_id", transaction);
        resumeAtLaunch(stored);
        // The account is found by email because the sign-up creates it under an id the test does
        // not choose; get() fails the test if no account has that email.
        return backend.users.values().stream().filter(u -> email.equals(u.get("email").getAsString())).findFirst().get().getAsJsonArray("packages");
    }

    @Test
    public void anInterruptedSignUpWithAPlanHoldsThePlanOnceTheStoreIsPaid() throws Exception {
        JsonObject held = resumedSignUp("ravi@example.com", true).get(0).getAsJsonObject();
        assertEquals(201, held.get("id").getAsInt());
        assertEquals("amazoninapp", held.get("gateway").getAsString());
        // Signing out first lets the second sign-up run with nobody signed in, as resumedSignUp
        // requires.
        AppTests.call((AppTests.Answer<String> a) -> OttSDK.getInstance().getUserManager().logout(a));
        // The unpaid sign-up still creates the account but must leave it with no packages.
        assertEquals(0, resumedSignUp("meera@example.com", false).size());
    }
}
