/*
 * Drives IAPActivity against the in-process backend. storePurchase follows the real splash to
 * FragmentHelperActivity with a seeded session, starts the store purchase for result 111, and
 * builds IAPActivity from the recorded intent. The tests then either let the store library find no
 * store, or feed a purchase response into IAPPurchaseListener themselves. resultTitle hands the
 * result back to read the payment result screen, and backend.users shows which packages the
 * account holds.
 */
package com.evberen.ott.iap;

import static com.evberen.ott.AppTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.internal.model.ReceiptBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;
import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.ui.fragment.packages.PaymentSuccessFragment;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

import java.util.Date;

import backend.PaymentApi;

/** The real app-store SDK, with no app store here, answers unpaid; a purchase the store confirmed activates the plan; result 111 shows either on the payment result screen. A sign-up with a plan holds it only once the store is paid. */
// The unpaid case runs first: the SDK works its requests one at a time, so one left running by the
// other case would add its retries to the wait.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IAPActivityTest extends BackendTest {

    /**
     * Shared by storePurchase and resultTitle, since receiveResult needs the same activity and
     * intent that started the purchase.
     */
    private FragmentActivity helper;
    private Intent purchase;

    /** From the app's start to the packages screen, which starts the store purchase of Premium Monthly for result 111. */
    private IAPActivity storePurchase() throws Exception {
        // Grade "5" and an empty packages list, so user 1 holds no plan before the purchase.
        AppTests.storedSession(backend, String.format(AppTests.USER, "5", ""));
        // Built from the splash's own routing intent, so the helper opens whichever screen the
        // splash chose for this user.
        helper = Robolectric.buildActivity(FragmentHelperActivity.class,
                StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        purchase = new Intent(helper, IAPActivity.class);
        // The store SKU, and 201 as the backend's package id for that plan.
        purchase.putExtra("iap_package_id", "premium.monthly");
        purchase.putExtra("package_id", "201");
        purchase.putExtra("iap_payment_context", PlanActionType.SUBSCRIBE_PLAN);
        // Robolectric only records this start. The next line builds IAPActivity from the recorded
        // intent.
        helper.startActivityForResult(purchase, 111);
        return Robolectric.buildActivity(IAPActivity.class, shadowOf(helper).getNextStartedActivity()).setup().get();
    }

    /** Hands the store activity's result back to the packages screen and returns the title of the payment result screen. */
    private String resultTitle(IAPActivity store) {
        // receiveResult matches the recorded purchase intent and calls the helper's
        // onActivityResult with request 111.
        shadowOf(helper).receiveResult(purchase, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        // Runs the fragment transaction that the result triggered, so the result screen is in
        // place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = helper.getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
        assertEquals(PaymentSuccessFragment.class, shown.getClass());
        return ((TextView) shown.getView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void noAppStoreLeavesThePurchaseUnpaidOnThePaymentResultScreen() throws Exception {
        IAPActivity store = storePurchase();
        // The SDK retries its store service with real sleeps (about 6 s for each request), which no looper idling shortens.
        for (int i = 0; i < 1500 && !store.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Even an unpaid purchase ends with RESULT_OK. Paid or not travels in the
        // iap_payment_status extra.
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        Intent result = shadowOf(store).getResultIntent();
        // The default here is true, so the assertion only passes if the extra is present and
        // false.
        assertFalse(result.getBooleanExtra("iap_payment_status", true));
        // Nothing was activated for user 1.
        assertEquals(0, backend.users.get("1").getAsJsonArray("packages").size());

        assertEquals(helper.getString(R.string.errortransactionfailed), resultTitle(store));
    }

    @Test
    public void storeConfirmedPurchaseActivatesThePlanAndShowsItOnThePaymentResultScreen() throws Exception {
        IAPActivity store = storePurchase();
        // The test stands in for the app store: it confirms the receipt to the backend and answers
        // the purchase through the app's own listener.
        storeAnswers(store, true);
        // The default here is false, so the extra has to be present and true.
        assertTrue(shadowOf(store).getResultIntent().getBooleanExtra("iap_payment_status", false));
        // Package 201 is now the user's first package.
        assertEquals(201, backend.users.get("1").getAsJsonArray("packages").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("Your plan is now Premium Monthly", resultTitle(store));
    }

    /** The store answers the purchase of Premium Monthly through the app's own listener; the backend knows the receipt paid only when the test says so. */
    private static void storeAnswers(IAPActivity store, boolean paid) throws Exception {
        // A fresh receipt each time, so a receipt marked paid for another case cannot make an
        // unpaid case look paid.
        String receipt = "R-" + System.nanoTime();
        if (paid) {
            PaymentApi.markPaid(receipt);
        }
        // Builds the listener on a new IAPManager for the activity and package 201, and gives it a
        // successful subscription response made with the store library's own builders, as the
        // store would deliver it.
        new IAPPurchaseListener(new IAPManager(store, "201")).onPurchaseResponse(new PurchaseResponseBuilder()
                .setRequestId(new RequestId())
                .setRequestStatus(PurchaseResponse.RequestStatus.SUCCESSFUL)
                .setUserData(new UserDataBuilder().setUserId("store-user-1").setMarketplace("IN").build())
                .setReceipt(new ReceiptBuilder().setReceiptId(receipt).setSku("premium.monthly")
                        .setProductType(ProductType.SUBSCRIPTION).setPurchaseDate(new Date()).build())
                .build());
        // The activity finishes once the backend has answered for the receipt, paid or not.
        until(store::isFinishing);
    }

    /** Signs up with Premium Monthly as the sign-up screen does (SignUpFragment.navigateToIAPPurchase) and returns the new account's packages. */
    private JsonArray signUpWithPlan(String email, boolean paid) throws Exception {
        // The pending sign-up comes back as an Error. Its details carry the reference id that
        // IAPActivity passes on with the receipt.
        AppTests.Answer<User> pending = AppTests.call(a -> OttSDK.getInstance().getUserManager().signupWithPayment(email, "secret-7", a));
        Intent signUp = new Intent(helper, IAPActivity.class);
        signUp.putExtra("iap_package_id", "premium.monthly");
        signUp.putExtra("package_id", "201");
        signUp.putExtra("signup_reference_id", pending.error.getDetails().getReferenceId());
        signUp.putExtra("pref_key_user_email_id", email);
        signUp.putExtra("pref_key_user_password_id", "secret-7");
        // A fresh IAPActivity for each sign-up, built straight from this intent, with no result
        // handed back.
        storeAnswers(Robolectric.buildActivity(IAPActivity.class, signUp).setup().get(), paid);
        // Finds the account by email because sign-up chooses its id. get throws if no account has
        // that email.
        return backend.users.values().stream().filter(u -> email.equals(u.get("email").getAsString())).findFirst().get().getAsJsonArray("packages");
    }

    @Test
    public void signUpWithAPlanHoldsThePlanOnceTheStoreIsPaid() throws Exception {
        // Nothing is seeded here, so the splash routes to sign-in. helper only provides a context
        // for signUpWithPlan's intents.
        helper = Robolectric.buildActivity(FragmentHelperActivity.class,
                StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        JsonObject held = signUpWithPlan("ravi@example.com", true).get(0).getAsJsonObject();
        assertEquals(201, held.get("id").getAsInt());
        // The plan is recorded with the store's gateway string.
        assertEquals("amazoninapp", held.get("gateway").getAsString());
        // The second sign-up starts with the first account logged out.
        AppTests.call((AppTests.Answer<String> a) -> OttSDK.getInstance().getUserManager().logout(a));
        // The receipt was never marked paid, so the new account holds no package.
        assertEquals(0, signUpWithPlan("meera@example.com", false).size());
    }
}
