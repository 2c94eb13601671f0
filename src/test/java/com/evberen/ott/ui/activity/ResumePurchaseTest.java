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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.PaymentApi;

/** A4: an upgrade bought in the store but not completed is offered again at launch and completed once the store has confirmed it. */
public class ResumePurchaseTest extends BackendTest {

    @Before
    public void signedIn() {
        AppTests.storedSession(backend, String.format(AppTests.USER, "5", ""));
    }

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
        String transaction = "R-" + System.nanoTime();
        PreferenceUtils stored = PreferenceUtils.instance(RuntimeEnvironment.getApplication());
        stored.setStringPreference("pref_key_user_action_type", PlanActionType.UPGRADE_PLAN.getValue());
        stored.setStringPreference("pref_key_user_email_id", "asha@example.com");
        stored.setStringPreference("pref_key_packages_id", "203");
        stored.setStringPreference("pref_key_packages_name", "Premium Yearly");
        stored.setStringPreference("pref_key_transaction_id", transaction);
        PaymentApi.markPaid(transaction);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTests.until(() -> splash.getSupportFragmentManager().findFragmentByTag("dialog_in_app_resume_failure_interaction_message") != null);
        DialogFragment resume = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("dialog_in_app_resume_failure_interaction_message");
        firstButton(resume.getDialog().getWindow().getDecorView()).performClick();
        AppTests.until(() -> "".equals(stored.getStringPreference("pref_key_transaction_id")));
        assertEquals(203, backend.users.get("1").getAsJsonArray("packages").get(0).getAsJsonObject().get("id").getAsInt());
    }
}
