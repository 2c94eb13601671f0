package com.evberen.ott.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.ui.fragment.packages.PaymentSuccessFragment;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** C5, C6: the real app-store SDK, with no app store here, answers unpaid; result 111 shows the payment result screen. */
@RunWith(RobolectricTestRunner.class)
public class IAPActivityTest {

    private static final String USER = "{\"userId\":1,\"email\":\"asha@example.com\",\"status\":1,\"attributes\":{\"grade\":\"5\"},\"packages\":[]}";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        RestAdapter.BASE_URL = backend.getBaseUrl();
        backend.users.put("1", JsonParser.parseString(USER).getAsJsonObject());
        backend.sessions.put("session-1", "1");
        PreferenceManager preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
        preferences.setSessionId("session-1");
        preferences.setLoggedInUser(USER);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void storePurchaseWithoutAnAppStoreEndsUnpaidOnThePaymentResultScreen() throws Exception {
        FragmentActivity helper = Robolectric.buildActivity(FragmentHelperActivity.class,
                StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        Intent purchase = new Intent(helper, IAPActivity.class);
        purchase.putExtra("iap_package_id", "premium.monthly");
        purchase.putExtra("package_id", "201");
        purchase.putExtra("iap_payment_context", PlanActionType.SUBSCRIBE_PLAN);
        helper.startActivityForResult(purchase, 111);

        IAPActivity store = Robolectric.buildActivity(IAPActivity.class, shadowOf(helper).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 1500 && !store.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        Intent result = shadowOf(store).getResultIntent();
        assertFalse(result.getBooleanExtra("iap_payment_status", true));
        assertEquals(0, backend.users.get("1").getAsJsonArray("packages").size());

        shadowOf(helper).receiveResult(purchase, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = helper.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
        assertNotNull(shown);
        assertEquals(PaymentSuccessFragment.class, shown.getClass());
        assertEquals(helper.getString(R.string.errortransactionfailed), ((TextView) shown.getView().findViewById(R.id.title)).getText().toString());
    }
}
