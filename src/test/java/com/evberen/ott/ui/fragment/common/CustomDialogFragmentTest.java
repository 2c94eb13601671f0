/*
 * Opens every dialog type through NavigationUtils.showDialog on a bare FragmentActivity, with a
 * user signed in before each test. A table drives the simple dialogs. For each row the test idles
 * the main looper, finds the dialog by tag, checks each text is visible, presses the last one and
 * checks the listener saw that button and the dismissal. The other tests cover the active-screens
 * and web view dialogs, the inactivity timer, and action sheets built from backend templates.
 * Those sheets' favourite and record forms change the signed-in user's record in the backend,
 * which the tests then read.
 */
package com.evberen.ott.ui.fragment.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.settings.VerticalDataFragment;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** Every dialog the code shows, opened through NavigationUtils.showDialog with the keys its callers pass. */
public class CustomDialogFragmentTest extends BackendTest {

    /**
     * Sheets save favourites and recordings on the signed-in user's record, so every test starts
     * signed in.
     */
    @Before
    public void setUp() throws Exception {
        AppTests.signedIn("919800000007", "secret77");
    }

    /**
     * Reads the arguments in pairs, key then value. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key. For example, keys("a","1","b","2") gives
     * {a=1, b=2}, and keys() gives an empty map.
     */
    private static HashMap<String, Object> keys(String... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Collects visible TextViews depth first; a view that is not VISIBLE is skipped along with its
     * whole subtree, so text inside a hidden layout never counts as shown. Buttons and
     * RadioButtons are TextViews, so they are collected as well.
     */
    private static void collect(View view, List<TextView> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            shown.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    /**
     * Returns the first visible TextView whose text equals the string exactly, or null. Tests read
     * null as not shown, and cast the result to Button or RadioButton when they must press or
     * check it.
     */
    private static TextView shownText(Dialog dialog, String text) {
        List<TextView> shown = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), shown);
        for (TextView view : shown) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void eachDialogShowsItsTextsAndItsButtonCallsTheCallersListener() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // type, the keys its caller passes, the texts it must show; the last text is the button to press.
        Object[][] table = {
                {DialogType.DIALOG_LOGOUT_POPUP, keys("dialog_key_message", activity.getString(R.string.do_you_want_logout)),
                        new String[]{"Do you want to sign out?", "Cancel", "Sign Out"}},
                {DialogType.DIALOG_POPUP_MESSAGE, keys("dialog_key_message", "TV Room signed out", "dialog_key_action_label", "Continue"),
                        new String[]{"TV Room signed out", "Continue"}},
                {DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE, keys("dialog_key_message", "Still watching?", "dialog_key_action_label", "Yes",
                        "dialog_popup_dismiss_timer_value", "30"), new String[]{"Still watching?", "Yes"}},
                {DialogType.DIALOG_CONCURRENT_POPUP, keys("dialog_key_message", "Too many screens", "dialog_key_action_label2", "Close Screen",
                        "dialog_key_action_label", "View Active Screens", "dialog_key_action_label3", "Upgrade Plan"),
                        new String[]{"Too many screens", "Close Screen", "Upgrade Plan", "View Active Screens"}},
                {DialogType.DIALOG_APP_UPDATE_POPUP, keys("dialog_key_message", "A new version is out", "dialog_key_action_label", "Update",
                        "dialog_key_action_label2", "Later"), new String[]{"A new version is out", "Later", "Update"}},
                {DialogType.DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE, keys("dialog_key_message_title",
                        "Your previous transaction to purchase \n Gold plan was interrupted!", "dialog_key_action_label", "Resume Transaction"),
                        new String[]{"Your previous transaction to purchase \n Gold plan was interrupted!", "Resume Transaction"}},
                {DialogType.DIALOG_PERMISSION_DENIED_POPUP, keys("dialog_key_message", "Storage permission is needed",
                        "dialog_key_action_label", "Settings", "dialog_key_action_label2", "Not now"),
                        new String[]{"Storage permission is needed", "Settings", "Not now"}},
                {DialogType.DIALOG_UPGRADE_POPUP, keys("dialog_key_message", "Upgrade to watch on more screens",
                        "dialog_key_action_label2", "Cancel", "dialog_key_action_label3", "Upgrade Plan"),
                        new String[]{"Upgrade to watch on more screens", "Cancel", "Upgrade Plan"}},
                {DialogType.DIALOG_FAILURE_POPUP, keys("dialog_key_message", "Invalid password", "dialog_key_action_label", "Okay"),
                        new String[]{"Invalid password", "Okay"}},
                {DialogType.DIALOG_INFO_POPUP, keys("dialog_key_message", "Demo gateway", "dialog_key_action_label", "Okay"),
                        new String[]{"Demo gateway", "Okay"}},
        };
        for (Object[] row : table) {
            DialogType type = (DialogType) row[0];
            String[] texts = (String[]) row[2];
            // One-element arrays let the anonymous listener write to locals, which must be
            // effectively final. They are made anew per row, so a press from an earlier dialog
            // cannot satisfy a later row.
            Button[] pressed = {null};
            boolean[] dismissed = {false};
            // The table holds the maps as Object, hence the raw HashMap cast.
            NavigationUtils.showDialog(activity, type, (HashMap) row[1], null, new DialogListener() {
                public void onButtonClicked(Button button, Object data) { pressed[0] = button; }
                public void onDismiss() { dismissed[0] = true; }
            });
            // Idling runs the pending fragment transaction; without it the tag lookup below finds
            // nothing.
            shadowOf(Looper.getMainLooper()).idle();
            // Concurrent, player-interaction and popup-message dialogs share the tag
            // dialog_pop_up_message; every other type is tagged with its own value.
            Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type == DialogType.DIALOG_CONCURRENT_POPUP
                    || type == DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE || type == DialogType.DIALOG_POPUP_MESSAGE ? "dialog_pop_up_message" : type.getValue())).getDialog();
            assertTrue(type + " shows", dialog.isShowing());
            for (String text : texts) {
                assertNotNull(type + " shows " + text, shownText(dialog, text));
            }
            // The table lists the button's text last; the cast fails if that text belongs to a
            // plain TextView.
            Button button = (Button) shownText(dialog, texts[texts.length - 1]);
            button.performClick();
            // Idling again lets the click's dismissal run before checking that the dialog closed
            // and onDismiss was called.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type + " reports its button", button, pressed[0]);
            assertFalse(type + " closes", dialog.isShowing());
            assertTrue(type + " tells its dismissal", dismissed[0]);
        }

        // The active-screens dialog puts the active-screens list in the frame that the player holds.
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.active_screen_frame);
        activity.setContentView(frame);
        NavigationUtils.showDialog(activity, DialogType.DIALOG_ACTIVESCREEN, keys(), null, null);
        // This dialog appears asynchronously, so it is waited for rather than found after a single
        // idle.
        AppTests.until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_active_screen_close_popup") != null);
        DialogFragment streams = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_active_screen_close_popup");
        assertTrue(streams.getDialog().isShowing());
        // The list fragment is found under ACTIVE_SCREENS' value as its tag and must be a
        // VerticalDataFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ScreenType.ACTIVE_SCREENS.getValue()) instanceof VerticalDataFragment);

        // The terms page (sign-up) opens the web view dialog on the configured address.
        NavigationUtils.showDialog(activity, DialogType.DIALOG_WEBVIEW_POPUP, keys(Constants.KEY_URL, "http://localhost/terms"), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment web = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_webview_popup");
        assertTrue(web.getDialog().isShowing());
        WebView page = web.getView().findViewById(R.id.web_view);
        // Robolectric's shadow WebView keeps the last URL loaded, which shows the page opened the
        // KEY_URL value unchanged.
        assertEquals("http://localhost/terms", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePlayerInactivityDialogLeavesTheListenerAnExitWhenItsTimeIsUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Object[] result = {null};
        NavigationUtils.showDialog(activity, DialogType.DIALOG_PLAYER_INTERACTION_MESSAGE,
                keys("dialog_key_message", "Still watching?", "dialog_key_action_label", "Yes", "dialog_popup_dismiss_timer_value", "5"), null,
                new DialogListener() {
                    public void onButtonClicked(Button button, Object data) { result[0] = data; }
                    public void onDismiss() { }
                });
        // Six seconds of looper time passes the timer value of 5. When time is up, the dialog must
        // hand exit to the listener as its data and remove its fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("exit", result[0]);
        // The fragment must be removed, not just hidden, so its tag no longer resolves.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_pop_up_message"));
    }
    /** A card with a template opens its action sheet from the backend; watch plays, favourite and record save through the form. */
    @Test
    public void aCardsActionSheetShowsTheTemplatesButtonsAndItsFavouriteAndRecordFormsSaveTheChoice() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Templates load asynchronously into Constants.mCommonTemplateHashMap; waiting for
        // movie_actions ensures the sheet's buttons can be built.
        NavigationUtils.fetchTemplate(OttSDK.getInstance());
        AppTests.until(() -> Constants.mCommonTemplateHashMap.containsKey("movie_actions"));
        // The card is read from the backend's own catalog.json, so the favourite saved later
        // refers to an item the backend knows.
        Card card = new Gson().fromJson(BackendServer.data("catalog.json").getAsJsonObject().getAsJsonObject("cards")
                .get("movie/desert-run"), Card.class);

        NavigationUtils.performItemClickNavigation(activity, card, ScreenType.SECTION_SCREEN, null, "Home_Page");
        shadowOf(Looper.getMainLooper()).idle();
        // Each sheet is found by the tag dialog_bottom_rendering; sheets opened later under the
        // same tag are looked up again.
        Dialog sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_rendering")).getDialog();
        // The buttons are drawn after the template is applied, so one is waited for before the
        // others are checked.
        AppTests.until(() -> shownText(sheet, "Add to Favourites") != null);
        assertNotNull(shownText(sheet, "Desert Run"));
        assertNotNull(shownText(sheet, "Watch Now"));
        assertNotNull(shownText(sheet, "Cancel"));

        // Pressing the option replaces the buttons with a form; Save appearing marks the form as
        // drawn.
        shownText(sheet, "Add to Favourites").performClick();
        AppTests.until(() -> shownText(sheet, "Save") != null);
        assertNotNull(shownText(sheet, "Favourites"));
        // With no favourite stored, the form preselects adding and offers no removal.
        assertTrue(((RadioButton) shownText(sheet, "Add to Favourites")).isChecked());
        assertNull(shownText(sheet, "Remove from Favourites"));
        shownText(sheet, "Save").performClick();
        // The backend stores the favourite and the sheet, drawn again, offers to remove it.
        AppTests.until(() -> shownText(sheet, "Save") == null && shownText(sheet, "Remove from Favourites") != null);
        JsonArray favourites = user().getAsJsonArray("favourites");
        assertTrue(favourites.contains(new JsonPrimitive("movie/desert-run")));
        assertNull(shownText(sheet, "Add to Favourites"));
        // Its form, answered from the favourite, offers (preselected) removing it, and Save does.
        shownText(sheet, "Remove from Favourites").performClick();
        AppTests.until(() -> shownText(sheet, "Save") != null);
        assertTrue(((RadioButton) shownText(sheet, "Remove from Favourites")).isChecked());
        assertNull(shownText(sheet, "Add to Favourites"));
        shownText(sheet, "Save").performClick();
        AppTests.until(() -> shownText(sheet, "Save") == null && shownText(sheet, "Add to Favourites") != null);
        assertFalse(user().getAsJsonArray("favourites").contains(new JsonPrimitive("movie/desert-run")));
        // Watch Now starts an activity whose TARGET_PATH extra is the card's path.
        shownText(sheet, "Watch Now").performClick();
        assertEquals("movie/desert-run", shadowOf(activity).getNextStartedActivity().getStringExtra(Constants.TARGET_PATH));

        // A guide programme's sheet (shown as the guide shows it) records it through the record form.
        HashMap<String, Object> programme = keys("dialog_template_code", "epg_actions", "dialog_key_target_path", "program/101",
                "dialog_key_message_title", "Morning News", "navigation_fragment", "navigation_tv_guide");
        // The epg_actions template is passed in from the loaded templates instead of being looked
        // up from a card.
        NavigationUtils.showDialog(activity, DialogType.DIALOG_BOTTOM_RENDERING, programme, Constants.mCommonTemplateHashMap.get("epg_actions"), null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog guideSheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_rendering")).getDialog();
        AppTests.until(() -> shownText(guideSheet, "Watch Live") != null);
        assertNull("a programme yet to come does not start over", shownText(guideSheet, "Start Over"));
        // The label must match exactly, including its leading symbol.
        shownText(guideSheet, "\u25cf Record").performClick();
        AppTests.until(() -> shownText(guideSheet, "Save") != null);
        assertTrue(((RadioButton) shownText(guideSheet, "This programme")).isChecked());
        shownText(guideSheet, "Save").performClick();
        AppTests.until(() -> shownText(guideSheet, "Save") == null && shownText(guideSheet, "Stop Recording") != null);
        JsonArray recordings = user().getAsJsonArray("recordings");
        assertTrue(recordings.contains(new JsonPrimitive(101)));
        // The record action is also kept in preferences: start here, stop after the recording is
        // removed.
        assertEquals("start", PreferenceUtils.instance(activity).getStringPreference("pref_key_tv_guide_record_action"));
        // Its form, answered from the recording, offers (preselected) stopping it, and Save does.
        shownText(guideSheet, "Stop Recording").performClick();
        AppTests.until(() -> shownText(guideSheet, "Save") != null);
        // The option reads Stop recording while the button reads Stop Recording, and exact
        // matching tells them apart.
        assertTrue(((RadioButton) shownText(guideSheet, "Stop recording")).isChecked());
        assertNull(shownText(guideSheet, "This programme"));
        shownText(guideSheet, "Save").performClick();
        AppTests.until(() -> shownText(guideSheet, "Save") == null && shownText(guideSheet, "\u25cf Record") != null);
        assertFalse(user().getAsJsonArray("recordings").contains(new JsonPrimitive(101)));
        assertEquals("stop", PreferenceUtils.instance(activity).getStringPreference("pref_key_tv_guide_record_action"));

        // A programme on air now starts over live, one that has ended starts over from the past.
        long slot = 90 * 60 * 1000; // channel 4's programme length in the stand-in guide
        // k counts whole 90-minute slots since the epoch, so slot k holds the current time and
        // slot k-1 has already ended.
        long k = System.currentTimeMillis() / slot;
        for (long ago : new long[]{0, 1}) {
            Object[] reported = {null};
            // The programme id is the slot number modulo 1,000,000, times 100, plus 4. For
            // example, k = 315000 with ago 0 gives 31500004, and with ago 1 gives 31499904.
            NavigationUtils.showDialog(activity, DialogType.DIALOG_BOTTOM_RENDERING, keys("dialog_template_code", "epg_actions",
                    "dialog_key_target_path", "program/" + ((k - ago) % 1_000_000 * 100 + 4), "navigation_fragment", "navigation_tv_guide"),
                    Constants.mCommonTemplateHashMap.get("epg_actions"), new DialogListener() {
                        public void onButtonClicked(Button button, Object data) { reported[0] = data; }
                        public void onDismiss() { }
                    });
            shadowOf(Looper.getMainLooper()).idle();
            // Each pass opens a new sheet, so the fragment is looked up again.
            Dialog startOverSheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_rendering")).getDialog();
            AppTests.until(() -> shownText(startOverSheet, "Start Over") != null);
            shownText(startOverSheet, "Start Over").performClick();
            // An on-air programme must report start_over_live's text as the listener's data, and
            // an ended one start_over's.
            assertEquals(activity.getString(ago == 0 ? R.string.start_over_live : R.string.start_over), reported[0]);
        }
    }
    /** The player's sheets: its record button's form records the programme; its info button shows the item. */
    @Test
    public void thePlayersRecordSheetRecordsTheProgrammeAndItsInfoSheetShowsTheItem() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] dismissed = {false};
        // With template code record the player sheet opens directly on the record form,
        // preselected to this programme.
        NavigationUtils.showDialog(activity, DialogType.DIALOG_BOTTOM_PLAYER_RENDERING, keys("dialog_template_code", "record",
                "dialog_key_target_path", "program/102", "dialog_key_message_title", "Morning Show", "dialog_key_image_url", "",
                "navigation_fragment", "navigation_player_fragment"), null, new DialogListener() {
                    public void onButtonClicked(Button button, Object data) { }
                    public void onDismiss() { dismissed[0] = true; }
                });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_player_rendering")).getDialog();
        AppTests.until(() -> shownText(sheet, "Save") != null);
        assertNotNull(shownText(sheet, "Morning Show"));
        assertTrue(((RadioButton) shownText(sheet, "This programme")).isChecked());
        shownText(sheet, "Save").performClick();
        // Save closes the sheet, and onDismiss marks that the save finished before the backend is
        // read.
        AppTests.until(() -> dismissed[0]);
        assertTrue(user().getAsJsonArray("recordings").contains(new JsonPrimitive(102)));
        // The player also keeps a boolean preference saying a recording was started.
        assertTrue(PreferenceUtils.instance(activity).getBooleanPreference("pref_key_player_start_record"));

        // navigation_player_info opens the item's info instead of a form; with
        // BITRATE_NEED_TO_SHOW true the bitrate is expected as Bitrate: followed by the value.
        NavigationUtils.showDialog(activity, DialogType.DIALOG_BOTTOM_PLAYER_RENDERING, keys("dialog_key_message_title", "Desert Run",
                "dialog_key_message_sub_title", "Movie", "dialog_key_message", "Two riders cross the sands", "dialog_key_image_url", "",
                "navigation_player_info", "true", Constants.BITRATE_VALUES, "3.2 Mbps", Constants.BITRATE_NEED_TO_SHOW, "true"), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_bottom_player_rendering")).getDialog();
        for (String text : new String[]{"Desert Run", "Movie", "Two riders cross the sands", "Bitrate: 3.2 Mbps"}) {
            assertNotNull(text, shownText(info, text));
        }
    }
}
