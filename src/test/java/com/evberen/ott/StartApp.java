/*
 * Launches SplashActivity against a fresh backend that has no stored session, and checks which
 * screen it routes to. Other tests reuse nextActivity to follow the splash's asynchronous routing.
 */
package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README "Start"): the stand-in backend in-process, then SplashActivity, the
 * launcher, under Robolectric; it prints the screen that the splash routes to. With nobody signed
 * in that is the sign-in screen.
 */
public class StartApp extends BackendTest {

    /** Runs the main looper until the splash has started another activity, and returns its intent. */
    public static Intent nextActivity(SplashActivity splash) throws InterruptedException {
        // peek leaves the started intent in place so the condition can be polled, and get then
        // consumes it. A second call waits for a further start.
        AppTests.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextActivity(splash);
        // Printed for whoever runs the start by hand. The screen type travels as a serializable
        // extra.
        System.out.println("SplashActivity routed to " + next.getComponent().getShortClassName()
                + " (" + next.getSerializableExtra(Constants.SCREEN_TYPE_TARGET) + ")");
        assertEquals(FragmentHelperActivity.class.getName(), next.getComponent().getClassName());
        // With no session stored, the helper activity is asked to show ScreenType.SIGNIN.
        assertEquals(ScreenType.SIGNIN, next.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));
    }
}
