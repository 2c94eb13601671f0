/*
 * Calls PaymentManager against the in-process backend that BackendTest starts for each test. setUp
 * inits the SDK, adds user 7 and maps the SDK's stored session to that user, so every payment call
 * is answered as user 7. The tests run each call through call(), which blocks until the callback
 * fires. Between requests they use the static PaymentApi.markPaid to mark an order or receipt
 * paid, then compare what the SDK reports and what the backend's user object holds before and
 * after.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ott.AppTests;
import com.evberen.ott.AppTests.Answer;
import com.evberen.ott.BackendTest;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Consumer;

/** The payment calls of the SDK against the in-process backend, for a signed-in user without a plan. */
@Config(application = Application.class)
public class PaymentApiTest extends BackendTest {

    private PaymentManager payments;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        // Init has to finish before getInstance and the preference manager are used. AppTests.call
        // idles the main looper until init's callback arrives. The first constant of each enum is
        // passed.
        AppTests.call((Answer<String> a) -> OttSDK.init(RuntimeEnvironment.getApplication(), Device.values()[0], TenantBuildType.values()[0], a));
        OttSDK sdk = OttSDK.getInstance();
        user = new JsonObject();
        user.addProperty("userId", 7);
        backend.users.put("7", user);
        // The session id that init stored is mapped to user "7". Requests that carry it are then
        // answered as that user, so this line must follow init.
        backend.sessions.put(sdk.getPreferenceManager().getSessionId(), "7");
        payments = sdk.getPaymentManager();
    }

    @Test
    public void orderStaysUnpaidUntilTheTestMarksItPaid() throws Exception {
        // Orders package 201 through the gateway set by order().
        OrderIdResponse order = (OrderIdResponse) call(cb -> payments.getOrderId(order(201), cb));
        assertFalse(order.getCaptureCall());
        assertNotNull(order.getTargetParams().getQrlink());
        OrderStatusResponse unpaid = (OrderStatusResponse) call(cb -> payments.getOrderStatus(order.getOrderId(), cb));
        // Before markPaid the order status is "P", and the user has no active package.
        assertEquals("P", unpaid.getStatus());
        assertTrue(((List<?>) call(cb -> payments.getActivePackages(cb))).isEmpty());

        // markPaid is keyed by the order id. The next status request then reports "S" and
        // activates the package on the same JsonObject that setUp put into the backend, which lets
        // the test read user.packages directly.
        PaymentApi.markPaid(order.getOrderId());
        OrderStatusResponse paid = (OrderStatusResponse) call(cb -> payments.getOrderStatus(order.getOrderId(), cb));
        assertEquals("S", paid.getStatus());
        @SuppressWarnings("unchecked")
        List<ActivePackagesResponse> active = (List<ActivePackagesResponse>) call(cb -> payments.getActivePackages(cb));
        assertEquals("razorpay", active.get(0).getGateway());
        assertEquals(1, user.getAsJsonArray("packages").size());
        // Holding Premium Monthly (299), Basic Monthly (149) is no upgrade; Basic's longer durations are.
        PackageGeneric upgrades = (PackageGeneric) call(cb -> payments.getPackagesToUpgradeDowngrade("true", true, cb));
        assertEquals(2, upgrades.getPackageResponse().get(0).getPackageInfo().getPackages().size());
    }

    @Test
    public void storeUpgradeWaitsForTheStoreToConfirm() throws Exception {
        // nanoTime keeps this receipt id distinct from any receipt marked paid before, because
        // markPaid is static and not tied to this test's backend.
        JSONObject request = order(203).put("gateway", "amazoninapp").put("transactionId", "R-" + System.nanoTime());
        // Until the receipt is marked paid, the backend answers the upgrade with error code 503.
        // That reaches the callback as an Error, not as data.
        assertEquals(503, (int) ((Error) call(cb -> payments.upgradePackage(request, cb))).getCode());
        PaymentApi.markPaid(request.getString("transactionId"));
        // The same request is sent again after markPaid and now succeeds.
        OrderIdResponse done = (OrderIdResponse) call(cb -> payments.upgradePackage(request, cb));
        assertEquals("Your plan is now Premium Yearly", done.getTargetParams().getMsg1());
    }

    private static JSONObject order(int packageId) {
        // Only the packages id differs between calls. The gateway is always the same string, and
        // callers add to or override it with put.
        try {
            return new JSONObject().put("packages", String.valueOf(packageId)).put("gateway", "razorpay");
        } catch (JSONException e) {
            // Turns JSONObject's checked exception into a test failure, so callers need no throws
            // clause for it.
            throw new AssertionError(e);
        }
    }

    /** Runs the call and returns what reached its callback: the data, or the Error. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object call(Consumer<PaymentManager.PaymentCallback> request) throws InterruptedException {
        // Raw types let one helper hand the Answer to any PaymentManager method, whatever data
        // type it declares. Callers cast the result.
        Answer<Object> answer = AppTests.call(a -> request.accept(a));
        // An error wins over data, so a failed call returns its Error and the caller's cast shows
        // which one came back.
        return answer.error != null ? answer.error : answer.data;
    }
}
