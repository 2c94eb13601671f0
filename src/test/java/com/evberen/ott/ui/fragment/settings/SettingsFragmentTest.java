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

import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.UserApi;

/** Settings as the home menu opens it, for a signed-in user (jobs E1, E2, B10). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static final String USER = "{\"userId\":1,\"email\":\"asha@example.com\",\"phoneNumber\":\"919876543210\",\"status\":1,"
            + "\"attributes\":{\"grade\":\"5\"},\"packages\":[%s]}";
    private static final String PLAN = "{\"id\":201,\"name\":\"Premium Monthly\",\"code\":\"premium\",\"packageType\":\"SVOD\",\"gateway\":\"%s\","
            + "\"expiryDate\":%d,\"isRecurring\":true,\"isUnSubscribed\":false}";

    private BackendServer backend;
    private MainActivity main;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0).start();
        RestAdapter.BASE_URL = backend.getBaseUrl();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs the user in on a stored session, starts the SDK as the splash does, then opens settings from the home menu. */
    private SettingsFragment openSettings(String packages) throws Exception {
        String user = String.format(USER, packages);
        backend.users.put("1", JsonParser.parseString(user).getAsJsonObject());
        backend.sessions.put("session-1", "1");
        PreferenceManager preferences = new PreferenceManager(RuntimeEnvironment.getApplication());
        preferences.setSessionId("session-1");
        preferences.setLoggedInUser(user);
        boolean[] started = new boolean[1];
        APIUtils.initSDK(RuntimeEnvironment.getApplication(), new APIUtils.SDKInitStatusListener() {
            public void onSuccess(String status) { started[0] = true; }
            public void onProgressChanged(double progress) { }
            public void onFailure(Error error) { }
        });
        waitFor(() -> started[0]);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.main_menu).findViewWithTag("settings") != null);
        main.findViewById(R.id.main_menu).findViewWithTag("settings").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
    }

    /** Opens the settings item at this position of the left menu; returns the grid its page shows. */
    private RecyclerView openItem(SettingsFragment settings, int position) throws InterruptedException {
        RecyclerView menu = settings.getView().findViewById(R.id.submenu_list_view);
        if (position > 0) {
            menu.getChildAt(position).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = settings.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (!(page instanceof VerticalDataFragment)) {
            return null;
        }
        RecyclerView grid = page.getView().findViewById(R.id.account_details_grid_view);
        TextView noData = page.getView().findViewById(R.id.no_data_tv);
        waitFor(() -> (grid.getAdapter() != null && grid.getChildCount() > 0) || noData.getVisibility() == View.VISIBLE);
        return grid;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private DialogFragment dialog(String tag) throws InterruptedException {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Intent nextActivity() throws InterruptedException {
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void accountWithoutAPlanOffersToBuyOne() throws Exception {
        RecyclerView grid = openItem(openSettings(""), 0);
        assertEquals("919876543210", text(grid.getChildAt(0), R.id.account_details_value));
        View plan = grid.getChildAt(1);
        assertEquals(main.getString(R.string.no_subscription), text(plan, R.id.account_details_value));
        assertEquals(main.getString(R.string.buy_now), text(plan, R.id.action_device_sign_out));

        plan.performClick();
        Intent packages = nextActivity();
        assertEquals(FragmentHelperActivity.class.getName(), packages.getComponent().getClassName());
        assertEquals(ScreenType.PACKAGE, packages.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
        assertEquals(PlanActionType.SUBSCRIBE_PLAN, packages.getSerializableExtra(Constants.PLAN_ACTION_TYPE));
    }

    @Test
    public void accountWithAPlanShowsItAndChangesIt() throws Exception {
        long expiry = System.currentTimeMillis() + 86_400_000L;
        RecyclerView grid = openItem(openSettings(String.format(PLAN, "amazoninapp", expiry)), 0);
        assertTrue(text(grid.getChildAt(1), R.id.account_details_value).startsWith("Premium Monthly will auto renew on "));

        grid.getChildAt(1).performClick();
        Intent packages = nextActivity();
        assertEquals(ScreenType.PACKAGE, packages.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
        assertEquals(PlanActionType.CHANGE_PLAN, packages.getSerializableExtra(Constants.PLAN_ACTION_TYPE));
    }

    @Test
    public void activeScreensListsTheOtherStreamsAndEndsOne() throws Exception {
        SettingsFragment settings = openSettings("");
        JsonObject user = backend.users.get("1");
        UserApi.openStream(backend, user, "Living room");
        UserApi.openStream(backend, user, "Phone");
        RecyclerView grid = openItem(settings, 1);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Living room", text(grid.getChildAt(0), R.id.device_name));

        grid.getChildAt(0).performClick();
        DialogFragment done = dialog("dialog_pop_up_message");
        done.getDialog().findViewById(R.id.action_okay).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Phone", text(grid.getChildAt(0), R.id.device_name));
    }

    @Test
    public void closedCaptionsSetThePreferenceThePlayerReads() throws Exception {
        SettingsFragment settings = openSettings("");
        openItem(settings, 2);
        View page = settings.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        assertTrue(((RadioButton) page.findViewById(R.id.offRadioButton)).isChecked());
        PreferenceUtils preferences = PreferenceUtils.instance(main);

        page.findViewById(R.id.onRadioButton).performClick();
        assertTrue(preferences.getBooleanPreference("pref_key_closed_caption"));
        openItem(settings, 0);
        openItem(settings, 2);
        page = settings.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        assertTrue(((RadioButton) page.findViewById(R.id.onRadioButton)).isChecked());

        page.findViewById(R.id.offRadioButton).performClick();
        assertFalse(preferences.getBooleanPreference("pref_key_closed_caption"));
    }

    @Test
    public void signingOutAsksThenLandsOnTheSplashAndSignIn() throws Exception {
        SettingsFragment settings = openSettings("");
        settings.getView().findViewById(R.id.action_sign_out).performClick();
        dialog("dialog_logout_popup").getDialog().findViewById(R.id.action_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());

        settings.getView().findViewById(R.id.action_sign_out).performClick();
        dialog("dialog_logout_popup").getDialog().findViewById(R.id.action_okay).performClick();
        Intent splash = nextActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(OttSDK.getInstance().getPreferenceManager().getLoggedUser());
        assertEquals("", backend.sessions.get("session-1"));

        Intent next = StartApp.nextActivity(Robolectric.buildActivity(SplashActivity.class, splash).setup().get());
        assertEquals(ScreenType.SIGNIN, next.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
    }
}
