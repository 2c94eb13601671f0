package com.evberen.ott.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.AppTests;
import com.evberen.ott.BackendTest;
import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.fragment.signin.ProfileFragment;
import com.evberen.ott.ui.fragment.signin.SignInFragment;
import com.evberen.ottsdk.OttSDK;

import org.junit.Test;

public class CountrySelectionFragmentTest extends BackendTest {

    @Test
    public void theChosenCountrysIsdCodePrefixesTheMobileNumber() throws Exception {
        Accounts.account("447700900001", "secret7");
        user().addProperty("isPhoneNumberVerified", true);
        FragmentHelperActivity activity = Accounts.open(ScreenType.SIGNIN, ScreenType.SPLASH, null);
        assertEquals("+91", ((TextView) activity.findViewById(R.id.countryMobileCode)).getText().toString());

        activity.findViewById(R.id.action_change_country_code).performClick();
        AppTests.until(() -> Accounts.screen(activity) instanceof CountrySelectionFragment);
        RecyclerView countries = Accounts.screen(activity).getView().findViewById(R.id.countryCodeRecyclerView);
        AppTests.until(() -> countries.getChildCount() > 0);
        View unitedKingdom = null;
        for (int i = 0; i < countries.getChildCount(); i++) {
            if (((TextView) countries.getChildAt(i).findViewById(R.id.countryName)).getText().toString().equals("United Kingdom")) {
                unitedKingdom = countries.getChildAt(i);
            }
        }
        unitedKingdom.performClick();

        AppTests.until(() -> Accounts.screen(activity) instanceof SignInFragment);
        assertEquals("+44", ((TextView) activity.findViewById(R.id.countryMobileCode)).getText().toString());
        Accounts.signIn(activity, "7700900001", "secret7");
        AppTests.until(() -> Accounts.screen(activity) instanceof ProfileFragment);
        assertEquals("447700900001", OttSDK.getInstance().getPreferenceManager().getLoggedUser().getPhoneNumber());
    }
}
