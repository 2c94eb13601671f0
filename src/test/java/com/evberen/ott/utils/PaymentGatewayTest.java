/*
 * Signs in a user whose active package names a given gateway, then asks APIUtils for the payment
 * gateway before an upgrade. A store gateway leads to the packages screen, started with the
 * upgrade action. A web gateway shows an info dialog and starts nothing. The backend is stopped
 * and started between the two cases, so the second user is stored on their own.
 */
package com.evberen.ott.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ottsdk.model.Error;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Before an upgrade the gateway of the user's active package decides: the store's packages screen, or a message. */
public class PaymentGatewayTest extends BackendTest {

    /**
     * Template for one package; String.format fills in the gateway name and the expiry in
     * milliseconds.
     */
    private static final String PACKAGE = "{\"id\":201,\"name\":\"Premium Monthly\",\"gateway\":\"%s\",\"expiryDate\":%d}";

    private FragmentActivity signedInWithPackageFrom(String gateway) throws Exception {
        // The expiry is one day (86,400,000 ms) after now, so the package is active for the whole
        // test.
        AppTests.storedSession(backend, String.format(AppTests.USER, "5", String.format(PACKAGE, gateway, System.currentTimeMillis() + 86_400_000L)));
        // Building the splash activity and passing it to StartApp.nextActivity runs app start-up
        // for the stored session. Only then is a plain FragmentActivity built to host the call.
        StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * A listener that ignores both outcomes; the test looks at the activity's started intents and
     * dialogs instead.
     */
    private static final APIUtils.APIStatusListener IGNORED = new APIUtils.APIStatusListener() {
        @Override
        public void onSuccess(Object value) {
        }

        @Override
        public void onFailure(Error error) {
        }
    };

    @Test
    public void aStorePackageOpensTheUpgradeScreenAndAWebOneShowsAMessage() throws Exception {
        FragmentActivity screen = signedInWithPackageFrom("amazoninapp");
        APIUtils.getMyPaymentGateway(screen, PlanActionType.UPGRADE_PLAN, "settings", IGNORED);
        AppTests.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FragmentHelperActivity.class.getName(), next.getComponent().getClassName());
        // The screen type and plan action travel as serializable extras on the intent.
        assertEquals(ScreenType.PACKAGE, next.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
        assertEquals(PlanActionType.UPGRADE_PLAN, next.getSerializableExtra("plan_action_type"));
        // Stopping and starting the backend separates the first case's user and session from the
        // second's.
        stopBackend();
        startBackend();

        FragmentActivity other = signedInWithPackageFrom("razorpay");
        APIUtils.getMyPaymentGateway(other, PlanActionType.UPGRADE_PLAN, "settings", IGNORED);
        AppTests.until(() -> other.getSupportFragmentManager().findFragmentByTag("dialog_info_popup") != null);
        // Null means the web gateway started no activity at all.
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }
}
