/*
 * Drives PlayerActivity under Robolectric as a signed-in user, building it from the same extras a
 * card's watch action sends and advancing the main looper's clock so playback moves on simulated
 * time. Each test starts the player through play or playFrom and waits with until for it to report
 * a position and, through playing, for its controls to take focus. It then feeds remote keys
 * through press or clicks views, and checks the ExoPlayerFragment's position, the visible views,
 * stored preferences or the user's JSON record on the backend. subscribed must run before a paid
 * item is played, and home builds MainActivity so that a result from the player can be fed back to
 * it.
 */
package com.evberen.ott.ui.activity;

import static com.evberen.ott.AppTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ott.ui.fragment.common.CustomDialogFragment;
import com.evberen.ott.ui.fragment.Accounts;
import com.evberen.ott.ui.fragment.SearchFragment;
import com.evberen.ott.ui.fragment.settings.SettingsFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.PlaybackOverlayFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ott.utils.USAnalytics;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.payments.RedeemStatus;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.PaymentApi;
import backend.UserApi;

/**
 * The player as a card's watch action opens it (NavigationUtils.navigateToExternalPlayer's
 * extras), against the stand-in backend, with a signed-in user without a package.
 */
public class PlayerActivityTest extends BackendTest {

    /**
     * Runs every task due on the main looper within the next ms of simulated time, which is what
     * advances the player's position, its polls and its timers in these tests.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs before each test, so every player opens for the same signed-in account that the user()
     * checks read back.
     */
    @Before
    public void signIn() throws Exception {
        AppTests.signedIn("919876543210", "secret1");
    }

    /**
     * The one path is put into INFO_PATH, INFO_CODE and TARGET_PATH alike, so it both identifies
     * the item and is what gets played; setup() drives the activity through create, start and
     * resume before it is returned.
     */
    private PlayerActivity play(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra(Constants.SCREEN_SOURCE, "Home");
        intent.putExtra(Constants.ITEM_CODE, "");
        intent.putExtra(Constants.INFO_PATH, path);
        intent.putExtra(Constants.INFO_CODE, path);
        intent.putExtra(Constants.PANE_TYPE, "");
        intent.putExtra(Constants.TARGET_PATH, path);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static ExoPlayerFragment player(PlayerActivity activity) {
        // Returns null until the fragment is attached, which is why callers only read it inside
        // until or after playing has returned.
        return (ExoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
    }

    /** A remote's key press; PlayerActivity drops a key-down within 150 ms (wall clock) of the last. */
    private static void press(PlayerActivity activity, int keyCode) throws InterruptedException {
        // Real time has to pass here, not looper time, because idle moves only the looper's clock;
        // without the sleep, two quick presses would count as one.
        Thread.sleep(160);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Gives the looper time to run what the key posted, such as showing the overlay or
        // toggling playback, before the caller asserts.
        idle(200);
    }

    /** Waits until the stream plays and its overlay (the controls, with the focused seek bar) is up. */
    private static void playing(PlayerActivity activity) throws InterruptedException {
        // A position above zero shows the stream has started, and the seek bar holding focus shows
        // the controls are up, which the key-driven tests take as their starting point; the null
        // check comes first because the overlay inflates later.
        until(() -> player(activity).getCurrentPosition() > 0 && activity.findViewById(R.id.seekBar) != null
                && activity.findViewById(R.id.seekBar).hasFocus());
    }

    private static String title(PlayerActivity activity) {
        return ((TextView) activity.findViewById(R.id.play_item_title)).getText().toString();
    }

    /** The user redeems a voucher for a package (a test's own voucher), so paid items play. */
    private static void subscribed() throws InterruptedException {
        // The null error check stops the test at a failed redemption, rather than letting it show
        // up later as the subscribe message on a paid item.
        PaymentApi.addVoucher("PLAYER-TEST", 103);
        assertNull(AppTests.call((AppTests.Answer<RedeemStatus> a) -> OttSDK.getInstance().getPaymentManager().redeemVoucher("PLAYER-TEST", a)).error);
    }

    /** Home as the app opens it, with its menu loaded. */
    private static MainActivity home() throws InterruptedException {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evberen.ott.com.squareup.picasso");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests click main_menu children by index, so home is returned only once the menu has
        // been populated.
        until(() -> ((ViewGroup) home.findViewById(R.id.main_menu)).getChildCount() > 0);
        return home;
    }

    /** Opens the player from home as a card's watch action does, and returns it and its request. */
    private static PlayerActivity playFrom(MainActivity home, String path, ShadowActivity.IntentForResult[] request) {
        // Calls the real navigation helper, so the intent carries exactly the extras the app sets.
        // Robolectric does not launch the started activity, so it is taken from the shadow and
        // built here. The one-element array hands the request back alongside the activity.
        NavigationUtils.navigateToExternalPlayer(home, "Home", "", path, path, "", path);
        request[0] = shadowOf(home).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PlayerActivity.class, request[0].intent).setup().get();
    }

    @Test
    public void aFreeChannelReachesReadyPlaysAndPauses() throws Exception {
        PlayerActivity activity = play("channel/1");
        ExoPlayerFragment player = player(activity);
        until(() -> player.getCurrentPosition() > 0 && activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PlaybackOverlayFragment));
        // A channel plays as a dynamic, live window.
        assertTrue(player.isCurrentWindowDynamic());
        long position = player.getCurrentPosition();
        // Five seconds of looper time must move the position on by at least five seconds, showing
        // that playback follows the looper clock at normal speed.
        idle(5000);
        assertTrue(player.getCurrentPosition() >= position + 5000);

        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        long paused = player.getCurrentPosition();
        idle(3000);
        // While paused, the position must not move at all over three seconds.
        assertEquals(paused, player.getCurrentPosition());
        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        idle(3000);
        assertTrue(player.getCurrentPosition() > paused);
    }

    @Test
    public void aPaidItemWithoutAPackageShowsTheSubscribeMessage() throws Exception {
        // With no package, this paid movie ends on the error text and not in playback.
        PlayerActivity activity = play("movie/desert-run");
        TextView error = activity.findViewById(R.id.error_text_view);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Subscribe to watch", error.getText().toString());
    }

    @Test
    public void aStreamPastTheLimitShowsTheConcurrentStreamDialog() throws Exception {
        // With two streams already open for this user, the player's own stream goes past the
        // limit.
        JsonObject user = user();
        UserApi.openStream(backend, user, "Living room");
        UserApi.openStream(backend, user, "Phone");
        PlayerActivity activity = play("channel/1");
        until(() -> player(activity).getCurrentPosition() > 0);
        idle(60000); // the first poll, one poll interval after ready
        until(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CustomDialogFragment));

        Accounts.dialog(activity, "dialog_pop_up_message").getDialog().findViewById(R.id.action_okay).performClick(); // View Active Screens
        // One row is expected for each stream opened above; clicking the first signs out the
        // Living room stream, which the final message confirms.
        until(() -> activity.findViewById(R.id.account_details_grid_view) != null
                && ((RecyclerView) activity.findViewById(R.id.account_details_grid_view)).getChildCount() == 2);
        ((RecyclerView) activity.findViewById(R.id.account_details_grid_view)).getChildAt(0).performClick();
        // Both the fragment and its dialog are checked, so the findViewById below is never called
        // on null.
        until(() -> Accounts.dialog(activity, "dialog_pop_up_message") != null && Accounts.dialog(activity, "dialog_pop_up_message").getDialog() != null);
        TextView message = Accounts.dialog(activity, "dialog_pop_up_message").getDialog().findViewById(R.id.dialog_message);
        assertEquals("Living room has been signed out", message.getText().toString());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheItem() throws Exception {
        PlayerActivity activity = play("channel/1");
        until(() -> activity.findViewById(R.id.fav_button) != null && activity.findViewById(R.id.fav_button).getVisibility() == View.VISIBLE);
        JsonObject user = user();
        activity.findViewById(R.id.fav_button).performClick();
        until(() -> user.getAsJsonArray("favourites").size() == 1);
        assertEquals("channel/1", user.getAsJsonArray("favourites").get(0).getAsString());
        // Looper time and real time both pass here, about two seconds in total, so the add answer
        // is handled and the second click removes the item instead of adding it again.
        for (int i = 0; i < 20; i++) { // the answer reaches the player, which then knows it is a favourite
            idle(100);
            Thread.sleep(10);
        }
        activity.findViewById(R.id.fav_button).performClick();
        until(() -> user.getAsJsonArray("favourites").size() == 0);
    }

    @Test
    public void downOpensTheMenuAndItsItemTakesHomeToThatMenu() throws Exception {
        MainActivity home = home();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        PlayerActivity activity = playFrom(home, "channel/1", request);
        playing(activity);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN); // seek bar -> start over
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN); // a control button -> the menu
        // The menu shows only after the two presses have moved focus down past the seek bar and a
        // control button.
        until(activity::isMenuFragmentVisible);
        RecyclerView menu = activity.findViewById(R.id.menuView);
        until(() -> menu.getChildCount() > 2);
        // The third menu entry is Search.
        assertEquals("Search", ((TextView) menu.getChildAt(2)).getText().toString());
        menu.getChildAt(2).performClick();
        // Picking a menu item finishes the player instead of navigating from it; home makes the
        // switch once it gets the result.
        assertTrue(activity.isFinishing());

        assertEquals(Constants.REQUEST_CODE_PLAYER_ACTIVITY, request[0].requestCode);
        // Hands the player's result code and intent back to home against the original request,
        // which is what makes home show SearchFragment.
        shadowOf(home).receiveResult(request[0].intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment) instanceof SearchFragment);
    }

    @Test
    public void upShowsTheRecommendationsAndACardSwitchesChannelKeepingTheLastOne() throws Exception {
        PlayerActivity activity = play("channel/1");
        playing(activity);
        // The player records the playing channel only after it starts, so the test waits for that
        // before switching.
        until(() -> "channel/1".equals(PreferenceUtils.instance(activity).getStringPreference("pref_key_current_channel")));
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        until(activity::isRecommendationFragmentVisible);
        // The row has no id of its own inside the recommendation fragment, so find looks for it by
        // type.
        HorizontalGridView row = find(activity.findViewById(R.id.recomm_fragment), HorizontalGridView.class);
        until(() -> row.getChildCount() > 1); // the cards in view: channel 1, then channel 2
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick(); // the card in its shadow frame
        // Sports Arena is the title of the card that was clicked, so seeing it shows the switch
        // happened.
        until(() -> "Sports Arena".equals(title(activity)));
        // Switching moves the previous channel into the last-channel preference, while the
        // current-channel preference follows the new one.
        assertEquals("channel/1", PreferenceUtils.instance(activity).getStringPreference("pref_key_last_channel"));
        until(() -> "channel/2".equals(PreferenceUtils.instance(activity).getStringPreference("pref_key_current_channel")));
    }

    /**
     * Plays on to near the end of an on-demand stream of this length: the up-next card shows
     * within the configured last 10 s, and when the stream ends what it offered plays. Returns
     * that title.
     */
    private static String upNextAtTheEnd(PlayerActivity activity, long length) throws InterruptedException {
        playing(activity);
        until(activity::isUpNextObjectAvailable);
        ExoPlayerFragment player = player(activity);
        // Idles to 20 s before the end: with a length of 1 200 000 and a position of 3 000, it
        // idles 1 177 000 ms and leaves 20 s, outside the 10 s window, so up next must still be
        // hidden.
        idle(length - 20000 - player.getCurrentPosition());
        assertFalse(activity.isUpNextFragmentShowing());
        // Twelve seconds more leaves 8 s, inside the window.
        idle(12000);
        until(activity::isUpNextFragmentShowing);
        String next = ((TextView) activity.findViewById(R.id.up_next_play_item_title)).getText().toString();
        idle(10000); // the stream ends
        // The new title together with a position under one minute shows that the offered item
        // started from its beginning.
        until(() -> next.equals(title(activity)) && player.getCurrentPosition() > 0 && player.getCurrentPosition() < 60000);
        return next;
    }

    @Test
    public void nearTheEndOfAMovieUpNextShowsAndTheNextMoviePlays() throws Exception {
        subscribed();
        // 20 × 60 × 1000 is 1 200 000 ms, the movie's length.
        assertEquals("Harbour Lights", upNextAtTheEnd(play("movie/desert-run"), 20 * 60 * 1000));
    }

    @Test
    public void aCatchUpProgrammeIsFollowedByTheNextProgrammeOnItsChannel() throws Exception {
        long slot = 30 * 60 * 1000; // channel 1's programme length in the stand-in guide
        // Slot k − 3 starts between 90 and 120 minutes ago, because the current slot k started
        // between 0 and 30 minutes ago.
        long k = System.currentTimeMillis() / slot - 3; // a programme that ended an hour ago
        // Keeps k's last six digits, multiplies by 100 and adds 1: for example, k = 987654 gives
        // program/98765401.
        PlayerActivity activity = play("program/" + (k % 1_000_000 * 100 + 1));
        playing(activity);
        until(() -> !title(activity).isEmpty());
        String programme = title(activity);
        String next = upNextAtTheEnd(activity, slot);
        // The next item must have a title, and it must not be the programme that just ended.
        assertFalse(next.isEmpty() || next.equals(programme));
    }

    /** A movie (Desert Run) played for a minute. */
    private PlayerActivity aMinuteIntoAMovie() throws InterruptedException {
        subscribed();
        PlayerActivity activity = play("movie/desert-run");
        playing(activity);
        // A minute in gives start over and rewind room to act, since position 0 would hide both.
        idle(60000);
        return activity;
    }

    @Test
    public void startOverPlaysAMovieFromTheBeginning() throws Exception {
        PlayerActivity activity = aMinuteIntoAMovie();
        ExoPlayerFragment player = player(activity);
        assertTrue(player.getCurrentPosition() >= 60000);
        View startOver = activity.findViewById(R.id.start_over);
        assertEquals(View.VISIBLE, startOver.getVisibility());
        startOver.performClick();
        // Start over seeks at once, so the position is already under one second.
        assertTrue(player.getCurrentPosition() < 1000);
        idle(5000);
        // Five seconds later the position must be between 5 and 7 s, so playback carries on from
        // the start at normal speed.
        assertTrue(player.getCurrentPosition() >= 5000 && player.getCurrentPosition() < 7000);
    }

    @Test
    public void holdingLeftRewindsTenSecondsAStepHoweverOftenTheKeyRepeats() throws Exception {
        PlayerActivity activity = aMinuteIntoAMovie();
        ExoPlayerFragment player = player(activity);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT); // brings the controls back
        long before = player.getCurrentPosition();
        // Each down event is sent more than 150 ms of wall clock after the one before it, so
        // neither is dropped.
        Thread.sleep(160);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        idle(100);
        Thread.sleep(160);
        // The last argument is a repeat count of 1, making this the auto-repeat of a held key and
        // not a new press.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 1));
        idle(100);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        idle(600);
        // One 10 s step is expected in all; the 1000 ms tolerance covers the 800 ms of play during
        // the idles (100 + 100 + 600).
        assertEquals(before - 10000, player.getCurrentPosition(), 1000);
    }

    @Test
    public void theSpeedButtonSetsThePlayersSpeed() throws Exception {
        PlayerActivity activity = play("channel/1");
        playing(activity);
        activity.findViewById(R.id.speed_control_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's fifth entry, at index 4, is 1.5x.
        assertEquals("1.5x", dialog.getListView().getAdapter().getItem(4).toString());
        shadowOf(dialog).clickOnItem(4);
        ExoPlayerFragment player = player(activity);
        long before = player.getCurrentPosition();
        idle(10000);
        // 10 000 ms of looper time at 1.5x is 15 000 ms of stream, give or take 200 ms.
        assertEquals(before + 15000, player.getCurrentPosition(), 200);
    }

    @Test
    public void captionsSetInSettingsAreOnInThePlayer() throws Exception {
        MainActivity home = home();
        ((ViewGroup) home.findViewById(R.id.main_menu)).getChildAt(3).performClick(); // Settings
        until(() -> home.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment) instanceof SettingsFragment);
        RecyclerView items = home.findViewById(R.id.submenu_list_view);
        // Waits for all three settings entries, then picks the third, whose panel holds the On
        // radio button.
        until(() -> items.getChildCount() == 3);
        items.getChildAt(2).performClick();
        until(() -> home.findViewById(R.id.onRadioButton) != null);
        home.findViewById(R.id.onRadioButton).performClick();

        // The request is not needed here, so a throwaway array takes it.
        PlayerActivity activity = playFrom(home, "channel/1", new ShadowActivity.IntentForResult[1]);
        playing(activity);
        assertTrue(((ToggleButton) activity.findViewById(R.id.cc_button)).isChecked());
    }

    @Test
    public void aChangedTimeZoneIsSentWhenThePlayerComesBack() throws Exception {
        // Stores a zone that differs from the one set below, so the change can be seen.
        PreferenceUtils.instance(RuntimeEnvironment.getApplication()).setStringPreference("pref_key_time_zone_id", "Asia/Kolkata");
        TimeZone zone = TimeZone.getDefault();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra(Constants.INFO_PATH, "channel/1");
        intent.putExtra(Constants.TARGET_PATH, "channel/1");
        // The controller is kept so the activity can be taken through pause and resume later.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        try {
            playing(controller.get());
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            idle(100);
            // Coming back through pause, stop, restart, start and resume is what gets the player
            // to send the new zone to the user's attributes.
            controller.pause().stop().restart().start().resume();
            JsonObject user = user();
            until(() -> user.getAsJsonObject("attributes").has("timezone"));
            assertEquals("Europe/London", user.getAsJsonObject("attributes").get("timezone").getAsString());
        } finally {
            // Restores the JVM-wide default zone, since the change would otherwise carry over into
            // later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void playbackDrivesTheAnalyticsStateMachine() throws Exception {
        PlayerActivity activity = play("channel/1");
        playing(activity);
        StateMachine machine = USAnalytics.getPlayStateMachine();
        // The state machine's fields are private, so they are read through reflection.
        assertEquals("ExoPlayer", field(machine, "playerName"));
        assertEquals(StateMachine.PlayerState.PLAYING, field(machine, "playerState"));
        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // press already idles 200 ms, so the pause has reached the machine by this point.
        assertEquals(StateMachine.PlayerState.PAUSED, field(machine, "playerState"));
    }

    /** What the analytics stand-in was told (it keeps it, and reports nothing). */
    private static Object field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Depth-first, pre-order search that tests the view itself first, then its children in index
     * order. It returns the first match, or null when nothing in the tree is an instance of type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
