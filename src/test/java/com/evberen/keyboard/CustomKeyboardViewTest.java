/*
 * Robolectric tests that build keyboards through KeyboardHelper, lay each out in a plain Activity,
 * click keys found by their label, and check both what the key listener receives and how the keys
 * are placed in rows.
 */
package com.evberen.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The test runner sets up Android in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the keyboard alone, without the app
public class CustomKeyboardViewTest {

    /**
     * Searches only the views currently laid out, so show must run first; every child is cast to
     * TextView.
     */
    private static View key(RecyclerView keyboard, String label) {
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            TextView key = (TextView) keyboard.getChildAt(i);
            if (key.getText().toString().equals(label)) {
                return key;
            }
        }
        throw new AssertionError("no key " + label);
    }

    private static RecyclerView show(Activity activity, RecyclerView keyboard) {
        // A fixed 1000 by 1000 size gives the keys real positions and widths; idling the main
        // looper runs the pending layout.
        activity.setContentView(keyboard, new ViewGroup.LayoutParams(1000, 1000));
        shadowOf(Looper.getMainLooper()).idle();
        return keyboard;
    }

    @Test
    public void keysTypeAndShiftSwitchesTheLetters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder typed = new StringBuilder();
        RecyclerView qwerty = show(activity, new KeyboardHelper(activity, key -> typed.append(key.label).append(key.codes[0]).append(' '))
                .requestKeyboard(KeyboardHelper.KB_QWERTY));
        key(qwerty, "a").performClick();
        key(qwerty, "SHIFT").performClick();
        // Lets the keyboard redraw after SHIFT, so the capital labels exist before "A" is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        key(qwerty, "A").performClick();
        // Each click appends its label, first code and a space; the capital A reports the same
        // code as the lowercase a.
        assertEquals("a97 SHIFT-1 A97 ", typed.toString());
        // A smaller top means a higher row, so Q sits above A.
        assertTrue(key(qwerty, "Q").getTop() < key(qwerty, "A").getTop());
        assertTrue(key(qwerty, "SPACE").getWidth() > key(qwerty, "@").getWidth());

        RecyclerView numeric = show(activity, new KeyboardHelper(activity, key -> { }).requestKeyboard(KeyboardHelper.KB_NUMERIC));
        // Equal tops put 1 and 3 in one row, and 0 with DEL in the last.
        assertEquals(key(numeric, "1").getTop(), key(numeric, "3").getTop());
        assertTrue(key(numeric, "3").getTop() < key(numeric, "4").getTop());
        assertEquals(key(numeric, "0").getTop(), key(numeric, "DEL").getTop());
    }

    @Test
    public void theYearKeyboardTypesYears() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder typed = new StringBuilder();
        RecyclerView years = show(activity, new KeyboardHelper(activity, key -> typed.append(key.label))
                .requestKeyboard(KeyboardHelper.KB_YEAR));
        key(years, "2030").performClick();
        assertEquals("2030", typed.toString());
    }
}
