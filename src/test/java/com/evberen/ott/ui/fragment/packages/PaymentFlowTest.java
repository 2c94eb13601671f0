/*
 * Drives the package purchase flow in Robolectric against the test backend. The first test starts
 * at the splash, picks the first package card, and applies and removes a coupon on the order
 * summary. It then opens the QR order and checks the payment state before and after the backend
 * marks the order paid. The second test redeems a voucher from the package list. The static
 * helpers share no state: await polls through AppTests.until until a supplier yields a value,
 * enter types a code and submits it, and refused combines both to check a rejected code.
 */
package com.evberen.ott.ui.fragment.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.utils.Constants;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import backend.PaymentApi;

/** From the app's start: a signed-in user without a plan picks a package and reaches a QR order that stays unpaid until the test marks it paid, or redeems a voucher. */
public class PaymentFlowTest extends BackendTest {

    /**
     * Runs before each test, so both start with a session the backend already knows; the user
     * record is AppTests.USER formatted with these two arguments.
     */
    @Before
    public void signedIn() {
        AppTests.storedSession(backend, String.format(AppTests.USER, "5", ""));
    }

    /**
     * Returns the first non-null value the supplier yields. Once a value is stored it is never
     * replaced, so a later null cannot undo a match. Callers turn a condition into a value by
     * returning the view when the condition holds and null otherwise.
     */
    private static <T> T await(Supplier<T> found) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AppTests.until(() -> {
            if (value.get() == null) {
                value.set(found.get());
            }
            return value.get() != null;
        });
        return value.get();
    }

    /** Waits for the redeem screen, enters a code that no test added, and returns the screen once it shows the error. */
    private static Fragment refused(FragmentActivity helper, String code, String message) throws InterruptedException {
        // The coupon and voucher paths both open this tag, so one helper checks either kind of
        // code with its own expected message.
        Fragment screen = await(() -> helper.getSupportFragmentManager().findFragmentByTag("package_coupon_redeem_fragment"));
        TextView error = screen.getView().findViewById(R.id.nameOnCardErrorField);
        enter(screen, code);
        // The error appears only after the code has been checked, so the wait ends on the first
        // non-empty text rather than asserting at once.
        await(() -> error.getText().length() > 0 ? error : null);
        assertEquals(message, error.getText().toString());
        return screen;
    }

    /**
     * Types into the screen's input field and presses its confirm button; it does not wait for any
     * answer.
     */
    private static void enter(Fragment redeemScreen, String code) {
        ((TextView) redeemScreen.getView().findViewById(R.id.nameOnCardField)).setText(code);
        redeemScreen.getView().findViewById(R.id.action_right).performClick();
    }

    @Test
    public void packageListToOrderSummaryToAnUnpaidQrOrder() throws Exception {
        // The splash decides the route; its intent is then reused to build the helper activity, so
        // the helper opens the screen the splash chose.
        Intent next = StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(ScreenType.PACKAGE, next.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
        FragmentActivity helper = Robolectric.buildActivity(FragmentHelperActivity.class, next).setup().get();

        // Cards load asynchronously, so this waits until the list exists and has at least one
        // laid-out child.
        RecyclerView cards = await(() -> {
            RecyclerView list = helper.findViewById(R.id.packages_recycler_view);
            return list != null && list.getChildCount() > 0 ? list : null;
        });
        // The card's action button takes its position as its id.
        cards.getChildAt(0).findViewById(0).performClick();

        // The total is filled after the summary appears, so the assertion waits for non-empty text
        // first.
        Fragment summary = await(() -> helper.getSupportFragmentManager().findFragmentByTag("package_couponfragment"));
        TextView total = summary.getView().findViewById(R.id.total_amount);
        await(() -> total.getText().length() > 0 ? total : null);
        assertEquals("INR 175.82", total.getText().toString());

        // A coupon that no test added is refused; one the test added takes its percentage off before tax.
        String coupon = "TEN" + System.nanoTime();
        // The nanoTime suffix keeps the code unique per run, and 10 is its percentage: 175.82 less
        // ten percent rounds to the 158.24 awaited below.
        PaymentApi.addCoupon(coupon, 10);
        summary.getView().findViewById(R.id.havePromoText).performClick();
        // The wrong code is refused on the same screen that then receives the real coupon, so one
        // redeem screen serves both attempts.
        enter(refused(helper, "WRONG1", "Invalid coupon code"), coupon);
        await(() -> total.getText().toString().equals("INR 158.24") ? total : null);
        // Taken off by a click on it, the coupon can be applied again and shows again.
        View applied = summary.getView().findViewById(R.id.couponEditText);
        // Clicking the applied-coupon view removes it, and the total returns to the full 175.82.
        applied.performClick();
        await(() -> total.getText().toString().equals("INR 175.82") ? total : null);
        summary.getView().findViewById(R.id.havePromoText).performClick();
        // Entering the code again on a freshly opened redeem screen must give the same discount as
        // the first time.
        enter(await(() -> helper.getSupportFragmentManager().findFragmentByTag("package_coupon_redeem_fragment")), coupon);
        await(() -> total.getText().toString().equals("INR 158.24") ? total : null);
        assertEquals(View.VISIBLE, applied.getVisibility());

        // Recorded before proceeding, so the wait below ends only on the order this click creates,
        // not on one left by an earlier test.
        String earlier = PaymentApi.lastOrderId();
        summary.getView().findViewById(R.id.action_proceed).performClick();
        Fragment qr = await(() -> helper.getSupportFragmentManager().findFragmentByTag("navigation_qrcode"));
        // The order's qrlink answers a PNG of a QR code with its pay link; an unknown order, 404.
        AppTests.until(() -> !earlier.equals(PaymentApi.lastOrderId()));
        String order = PaymentApi.lastOrderId();
        // The PNG is read into ARGB pixels and decoded by ZXing's QRCodeReader; the encoded text
        // must be the pay URL for the same order id.
        BufferedImage code = ImageIO.read(new URL(backend.getBaseUrl() + "payment/qr/" + order));
        int[] pixels = code.getRGB(0, 0, code.getWidth(), code.getHeight(), null, 0, code.getWidth());
        assertEquals(backend.getBaseUrl() + "payment/pay/" + order, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        // An order id the backend never issued returns a 404 status instead of an image.
        assertEquals(404, ((HttpURLConnection) new URL(backend.getBaseUrl() + "payment/qr/ORD1").openConnection()).getResponseCode());
        qr.getView().findViewById(R.id.action_continue_button).performClick();
        // The unpaid check shows a dialog under this tag; the assertion matches the text of any
        // TextView anywhere in its window.
        DialogFragment unpaid = await(() -> (DialogFragment) helper.getSupportFragmentManager().findFragmentByTag("dialog_failure_popup"));
        assertTrue(shownText(unpaid.getDialog().getWindow().getDecorView()).contains("unable to procee your payment"));
        unpaid.dismiss();

        // Once the payment has arrived, the same check confirms it and its button leads home.
        PaymentApi.markPaid(PaymentApi.lastOrderId());
        qr.getView().findViewById(R.id.action_continue_button).performClick();
        // The paid result reuses the same tag, so the wait compares by identity and skips the
        // dismissed unpaid instance.
        DialogFragment paid = await(() -> {
            DialogFragment shown = (DialogFragment) helper.getSupportFragmentManager().findFragmentByTag("dialog_failure_popup");
            return shown != null && shown != unpaid ? shown : null;
        });
        paid.getDialog().findViewById(R.id.action_okay).performClick();
        // getNextStartedActivity gives null until the okay click has started something, so it is
        // awaited rather than read once.
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(helper).getNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void aVoucherTheTestAddedActivatesItsPackageAndGoesHome() throws Exception {
        FragmentActivity helper = Robolectric.buildActivity(FragmentHelperActivity.class,
                StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        // The voucher link is shown only once the package screen has loaded, so the wait is on its
        // visibility, not just its presence.
        TextView haveVoucher = await(() -> {
            TextView link = helper.findViewById(R.id.promotiontext);
            return link != null && link.getVisibility() == View.VISIBLE ? link : null;
        });
        haveVoucher.performClick();
        Fragment voucherScreen = refused(helper, "FREEMONTH", "Invalid voucher code");
        // A refused voucher must not start any activity.
        assertNull(shadowOf(helper).getNextStartedActivity());

        String voucher = "V" + System.nanoTime();
        // The voucher is tied to package 103; redeeming it must put that id first in the backend's
        // package list for user "1".
        PaymentApi.addVoucher(voucher, 103);
        enter(voucherScreen, voucher);
        Intent home = await(() -> shadowOf(helper).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(103, backend.users.get("1").getAsJsonArray("packages").get(0).getAsJsonObject().get("id").getAsInt());
    }

    /**
     * Collects all displayed text depth-first: a TextView returns its own text, a ViewGroup joins
     * its children's text with each followed by a newline, and any other view adds nothing.
     */
    private static String shownText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return text.toString();
    }
}
