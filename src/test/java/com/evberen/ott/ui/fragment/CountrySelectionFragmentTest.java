/*
 * Checks that the chosen country's ISD code is put before the typed mobile number. A verified
 * account with a UK number is created, and the sign-in screen starts at +91. The United Kingdom
 * row is then picked from the country list and the code turns to +44. Signing in with the number
 * alone succeeds, and the logged user's phone number is the code joined to the number.
 */
package com.evberen.ott.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.AppTests;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.signin.ProfileFragment;
import com.evberen.ott.ui.fragment.signin.SignInFragment;
import com.evberen.ottsdk.OttSDK;

import org.junit.Test;

public class CountrySelectionFragmentTest extends Accounts {

    @Test
    public void theChosenCountrysIsdCodePrefixesTheMobileNumber() throws Exception {
        account("447700900001", "secret7", true);
        FragmentHelperActivity activity = open(ScreenType.SIGNIN);
        assertEquals("+91", ((TextView) activity.findViewById(R.id.countryMobileCode)).getText().toString());

        activity.findViewById(R.id.action_change_country_code).performClick();
        shows(activity, CountrySelectionFragment.class);
        RecyclerView countries = screen(activity).getView().findViewById(R.id.countryCodeRecyclerView);
        // The country list fills asynchronously. Only rows already laid out are searched, and if
        // United Kingdom is not among them the click fails on null.
        AppTests.until(() -> countries.getChildCount() > 0);
        View unitedKingdom = null;
        for (int i = 0; i < countries.getChildCount(); i++) {
            // The last row named United Kingdom wins; the loop keeps scanning after a match.
            if (((TextView) countries.getChildAt(i).findViewById(R.id.countryName)).getText().toString().equals("United Kingdom")) {
                unitedKingdom = countries.getChildAt(i);
            }
        }
        unitedKingdom.performClick();

        shows(activity, SignInFragment.class);
        assertEquals("+44", ((TextView) activity.findViewById(R.id.countryMobileCode)).getText().toString());
        signIn(activity, "7700900001", "secret7");
        shows(activity, ProfileFragment.class);
        assertEquals("447700900001", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
    }
}
