package com.evberen.ott.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.common.CustomDialogFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.ExoPlayerFragment;
import com.evberen.ott.ui.fragment.player.exoplayer.PlaybackOverlayFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.google.gson.JsonObject;

import java.time.Duration;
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

/**
 * The player as a card's watch action opens it (NavigationUtils.navigateToExternalPlayer's
 * extras), against the stand-in backend, with a signed-in user without a package.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private BackendServer backend;

    /** Runs the main looper in 100 ms steps (giving the HTTP threads time) until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void signIn() throws Exception {
        backend = new BackendServer(0).start();
        RestAdapter.BASE_URL = backend.getBaseUrl();
        boolean[] done = {false};
        OttSDK.init(RuntimeEnvironment.getApplication(), Device.ANDROIDTV, TenantBuildType.EDUCATIONAL_LIVE, new OttSDK.OttSDKCallback<String>() {
            public void onSuccess(String data) { done[0] = true; }
            public void onFailure(Error error) { done[0] = true; }
            public void onProgressChanged(double progress) { }
        });
        until(() -> done[0]);
        done[0] = false;
        OttSDK.getInstance().getUserManager().registerUserV2("", "919876543210", "secret1", "", null, true, new UserManager.UserCallback<User>() {
            public void onSuccess(User data) { done[0] = true; }
            public void onFailure(Error error) { done[0] = true; }
        });
        until(() -> done[0]);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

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
        return (ExoPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.player_fragment);
    }

    private static void press(PlayerActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(200);
    }

    @Test
    public void aFreeChannelReachesReadyPlaysAndPauses() throws Exception {
        PlayerActivity activity = play("channel/1");
        ExoPlayerFragment player = player(activity);
        until(() -> player.getCurrentPosition() > 0 && activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PlaybackOverlayFragment));
        assertTrue(player.isCurrentWindowDynamic());
        long position = player.getCurrentPosition();
        idle(5000);
        assertTrue(player.getCurrentPosition() >= position + 5000);

        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        long paused = player.getCurrentPosition();
        idle(3000);
        assertEquals(paused, player.getCurrentPosition());
        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        idle(3000);
        assertTrue(player.getCurrentPosition() > paused);
    }

    @Test
    public void aPaidItemWithoutAPackageShowsTheSubscribeMessage() throws Exception {
        PlayerActivity activity = play("movie/desert-run");
        TextView error = activity.findViewById(R.id.error_text_view);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Subscribe to watch", error.getText().toString());
    }

    @Test
    public void aStreamPastTheLimitShowsTheConcurrentStreamDialog() throws Exception {
        JsonObject user = backend.users.values().iterator().next();
        UserApi.openStream(backend, user, "Living room");
        UserApi.openStream(backend, user, "Phone");
        PlayerActivity activity = play("channel/1");
        until(() -> player(activity).getCurrentPosition() > 0);
        idle(60000); // the first poll, one poll interval after ready
        until(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CustomDialogFragment));
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheItem() throws Exception {
        PlayerActivity activity = play("channel/1");
        until(() -> activity.findViewById(R.id.fav_button) != null && activity.findViewById(R.id.fav_button).getVisibility() == View.VISIBLE);
        JsonObject user = backend.users.values().iterator().next();
        activity.findViewById(R.id.fav_button).performClick();
        until(() -> user.getAsJsonArray("favourites").size() == 1);
        assertEquals("channel/1", user.getAsJsonArray("favourites").get(0).getAsString());
        for (int i = 0; i < 20; i++) { // the answer reaches the player, which then knows it is a favourite
            idle(100);
            Thread.sleep(10);
        }
        activity.findViewById(R.id.fav_button).performClick();
        until(() -> user.getAsJsonArray("favourites").size() == 0);
    }
}
