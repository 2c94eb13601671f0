/*
 * Opens settings from MainActivity's home menu for a freshly signed-up user and checks each
 * left-menu page: the account page with and without a plan, the active-screens page, closed
 * captions, and sign-out. openSettings must run first, because it sets the user and main fields
 * that the other helpers read. openItem selects a menu position and waits until its page has
 * loaded. dialog and nextActivity poll main for a tagged dialog or a started intent.
 */
package com.evberen.ott.ui.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.UserApi;

/** Settings as the home menu opens it, for a signed-in user. */
public class SettingsFragmentTest extends BackendTest {

    /**
     * The number the user signs up with; the account page must show it unchanged in its first row.
     */
    private static final String MOBILE = "919876543210";
    /**
     * One recurring, still-subscribed package whose expiry is filled in through %d as epoch
     * milliseconds.
     */
    private static final String PLAN = "[{\"id\":201,\"name\":\"Premium Monthly\",\"code\":\"premium\",\"packageType\":\"SVOD\",\"gateway\":\"amazoninapp\","
            + "\"expiryDate\":%d,\"isRecurring\":true,\"isUnSubscribed\":false}]";

    /**
     * The signed-up user's record, set by openSettings; tests add packages or streams to it before
     * the page reads it.
     */
    private JsonObject user;
    private MainActivity main;

    /** Signs a user up (so in), with these active packages if any, then opens settings from the home menu. */
    private SettingsFragment openSettings(String packages) throws Exception {
        AppTests.signedIn(MOBILE, "secret1");
        user = user();
        // Packages are added after signing up but before MainActivity is built, so the account
        // page reads them on its first load.
        if (packages != null) {
            user.add("packages", JsonParser.parseString(packages));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home menu is built asynchronously, so this waits for the settings entry before
        // clicking it.
        AppTests.until(() -> main.findViewById(R.id.main_menu).findViewWithTag("settings") != null);
        main.findViewById(R.id.main_menu).findViewWithTag("settings").performClick();
        // Idling the main looper commits the fragment transaction; without it findFragmentById
        // would still return the home fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
    }

    /** Opens the settings item at this position of the left menu; returns the grid its page shows. */
    private RecyclerView openItem(SettingsFragment settings, int position) throws InterruptedException {
        RecyclerView menu = settings.getView().findViewById(R.id.submenu_list_view);
        // Position 0 is not clicked, so asking for it only reads whichever page is already shown.
        if (position > 0) {
            menu.getChildAt(position).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = settings.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The closed-captions page is not a VerticalDataFragment and has no grid, so callers get
        // null for it.
        if (!(page instanceof VerticalDataFragment)) {
            return null;
        }
        RecyclerView grid = page.getView().findViewById(R.id.account_details_grid_view);
        TextView noData = page.getView().findViewById(R.id.no_data_tv);
        // Ends either when rows are laid out or when the no-data label shows, so empty lists
        // return instead of timing out.
        AppTests.until(() -> (grid.getAdapter() != null && grid.getChildCount() > 0) || noData.getVisibility() == View.VISIBLE);
        return grid;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * After the tag appears, the looper is idled so the dialog exists before callers use
     * getDialog.
     */
    private DialogFragment dialog(String tag) throws InterruptedException {
        AppTests.until(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The peek waits without consuming; the get then removes the intent, so the next call sees
     * only a newer one.
     */
    private Intent nextActivity() throws InterruptedException {
        AppTests.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void accountWithoutAPlanOffersToBuyOne() throws Exception {
        // Row 0 holds the mobile number and row 1 the plan; without a plan, the plan row reads
        // no_subscription and its button reads buy_now.
        RecyclerView grid = openItem(openSettings(null), 0);
        assertEquals(MOBILE, text(grid.getChildAt(0), R.id.account_details_value));
        View plan = grid.getChildAt(1);
        assertEquals(main.getString(R.string.no_subscription), text(plan, R.id.account_details_value));
        assertEquals(main.getString(R.string.buy_now), text(plan, R.id.action_device_sign_out));

        // Clicking the plan row opens the package screen in subscribe mode.
        plan.performClick();
        Intent packages = nextActivity();
        assertEquals(FragmentHelperActivity.class.getName(), packages.getComponent().getClassName());
        assertEquals(ScreenType.PACKAGE, packages.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
        assertEquals(PlanActionType.SUBSCRIBE_PLAN, packages.getSerializableExtra(Constants.PLAN_ACTION_TYPE));
    }

    @Test
    public void accountWithAPlanShowsItAndChangesIt() throws Exception {
        // 86,400,000 ms is one day, so the plan is still active and its row reads as
        // auto-renewing.
        long expiry = System.currentTimeMillis() + 86_400_000L;
        RecyclerView grid = openItem(openSettings(String.format(PLAN, expiry)), 0);
        assertTrue(text(grid.getChildAt(1), R.id.account_details_value).startsWith("Premium Monthly will auto renew on "));

        // With an active plan, the same row opens the package screen in change-plan mode instead.
        grid.getChildAt(1).performClick();
        Intent packages = nextActivity();
        assertEquals(ScreenType.PACKAGE, packages.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
        assertEquals(PlanActionType.CHANGE_PLAN, packages.getSerializableExtra(Constants.PLAN_ACTION_TYPE));
    }

    @Test
    public void activeScreensListsTheOtherStreamsAndEndsOne() throws Exception {
        SettingsFragment settings = openSettings(null);
        // Both streams are opened before the page loads; the test expects both in the list, with
        // "Living room" first.
        UserApi.openStream(backend, user, "Living room");
        UserApi.openStream(backend, user, "Phone");
        RecyclerView grid = openItem(settings, 1);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Living room", text(grid.getChildAt(0), R.id.device_name));

        // Ending a stream is confirmed through a dialog; after okay the list reloads to one row,
        // "Phone".
        grid.getChildAt(0).performClick();
        DialogFragment done = dialog("dialog_pop_up_message");
        done.getDialog().findViewById(R.id.action_okay).performClick();
        AppTests.until(() -> grid.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone", text(grid.getChildAt(0), R.id.device_name));
    }

    @Test
    public void closedCaptionsSetThePreferenceThePlayerReads() throws Exception {
        SettingsFragment settings = openSettings(null);
        openItem(settings, 2);
        View page = settings.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        // Captions start off for a new user.
        assertTrue(((RadioButton) page.findViewById(R.id.offRadioButton)).isChecked());
        PreferenceUtils preferences = PreferenceUtils.instance(main);

        // The click writes the preference at once, with no idle or wait before the check.
        page.findViewById(R.id.onRadioButton).performClick();
        assertTrue(preferences.getBooleanPreference("pref_key_closed_caption"));
        // Leaving and reopening rebuilds the page, so its view is fetched again and must read the
        // stored preference as on.
        openItem(settings, 0);
        openItem(settings, 2);
        page = settings.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        assertTrue(((RadioButton) page.findViewById(R.id.onRadioButton)).isChecked());

        page.findViewById(R.id.offRadioButton).performClick();
        assertFalse(preferences.getBooleanPreference("pref_key_closed_caption"));
    }

    @Test
    public void signingOutAsksThenLandsOnTheSplashAndSignIn() throws Exception {
        SettingsFragment settings = openSettings(null);
        // The first sign-out is cancelled and must leave the logged user in place.
        settings.getView().findViewById(R.id.action_sign_out).performClick();
        dialog("dialog_logout_popup").getDialog().findViewById(R.id.action_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        settings.getView().findViewById(R.id.action_sign_out).performClick();
        // Confirming starts the splash, clears the logged user, and sets the backend's entry for
        // the stored session id to an empty string.
        dialog("dialog_logout_popup").getDialog().findViewById(R.id.action_okay).performClick();
        Intent splash = nextActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        assertEquals("", backend.sessions.get(OttSDK.getInstance().getPreferenceManager().getSessionId()));

        // Started from that intent, the splash now routes to sign-in.
        Intent next = StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class, splash).setup().get());
        assertEquals(ScreenType.SIGNIN, next.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
    }
}
