/*
 * Drives the intro screen and the road block, both opened through Accounts.open. The first test
 * checks the intro's texts, and that Sign In starts a new activity targeting SIGNIN while Sign Up
 * swaps the selling points screen in place. It also checks that Continue there opens the packages
 * screen in register-with-plan mode. The second test checks that a first press of the road block's
 * Continue shows the press-back toast and a second press finishes the activity.
 */
package com.evberen.ott.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberen.ott.AppTests;
import com.evberen.ott.R;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.packages.NewPackageFragment;
import com.evberen.ott.ui.fragment.signup.SignUpStepOneFragment;
import com.evberen.ott.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The landing (intro) page, the sign-up step one (selling points) page and the road block. */
public class LandingFragmentTest extends Accounts {

    /**
     * Reads the text of the view with this id, which must be a TextView.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theIntroPageOffersSignInAndSignUpAndSignUpLeadsThroughTheSellingPointsToPackages() throws Exception {
        FragmentHelperActivity activity = open(ScreenType.LANDING);
        View landing = screen(activity).getView();
        // The buttons turn visible only once the screen has loaded, so the texts are checked after
        // that.
        AppTests.until(() -> landing.findViewById(R.id.sign_in_action_button).getVisibility() == View.VISIBLE);
        assertEquals("Films, series and live TV", text(landing, R.id.title_textView));
        assertEquals("Watch on your TV", text(landing, R.id.subtitle_textView));
        assertEquals("Sign In", text(landing, R.id.sign_in_action_button));
        assertEquals("Sign Up", text(landing, R.id.sign_up_action_button));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.sign_up_action_button).getVisibility());

        landing.findViewById(R.id.sign_in_action_button).performClick();
        // Sign In leaves the helper activity and starts another one, whose target extra is read
        // from the started intent.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenType.SIGNIN, signIn.getSerializableExtra(Constants.SCREEN_TYPE_TARGET));

        landing.findViewById(R.id.sign_up_action_button).performClick();
        shows(activity, SignUpStepOneFragment.class);
        View sellingPoints = screen(activity).getView();
        // Selling points are added as rows of body_layout once loaded. Row 1 is expected to be a
        // LinearLayout whose first child holds the heading.
        AppTests.until(() -> ((LinearLayout) sellingPoints.findViewById(R.id.body_layout)).getChildCount() > 0);
        assertEquals("Why join", text(sellingPoints, R.id.title_textView));
        LinearLayout body = sellingPoints.findViewById(R.id.body_layout);
        assertEquals("Live channels", ((TextView) ((LinearLayout) body.getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("Continue", text(sellingPoints, R.id.continue_action_button));

        sellingPoints.findViewById(R.id.continue_action_button).performClick();
        shows(activity, NewPackageFragment.class);
        // The packages screen receives its mode in its arguments under plan_action_type.
        assertEquals(PlanActionType.REGISTER_WITH_PLAN, screen(activity).getArguments().getSerializable("plan_action_type"));
    }

    @Test
    public void theRoadBlocksContinueLeavesLikeBackOnALoneScreen() throws Exception {
        FragmentHelperActivity activity = open(ScreenType.ROADBLOCKS);
        View block = screen(activity).getView();
        assertEquals(View.VISIBLE, block.findViewById(R.id.continue_action_button).getVisibility());
        // The first press only warns; the activity finishes on the second.
        block.findViewById(R.id.continue_action_button).performClick();
        assertEquals(activity.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        block.findViewById(R.id.continue_action_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
