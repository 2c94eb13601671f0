/*
 * Shows an on/off choice for closed captions that is backed by the boolean preference
 * "pref_key_closed_caption". When the view is created, it hides the progress bar of the
 * SettingsFragment found in the activity's main_home_browse_fragment slot. It then checks the
 * radio button that matches the stored value and writes every later selection back to that
 * preference.
 */
package com.evberen.ott.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.utils.PreferenceUtils;

import java.util.Objects;

public class CloseCaptionsFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        view = inflater.inflate(R.layout.fragment_closed_captions, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        ((SettingsFragment) Objects.requireNonNull(getActivity()).getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment)).hideProgressBar();
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        RadioButton onButton = view.findViewById(R.id.onRadioButton);
        RadioButton offButton = view.findViewById(R.id.offRadioButton);
        // Focus starts on the Off button whatever the stored value is, so the D-pad always lands
        // on a known button.
        offButton.requestFocus();
        boolean isClosedCaptionOn = PreferenceUtils.instance(getActivity())
                .getBooleanPreference("pref_key_closed_caption");
        // The button is checked before the listener is registered, so this first programmatic
        // check does not write the preference back.
        if (isClosedCaptionOn)
            onButton.setChecked(true);
        else
            offButton.setChecked(true);
        // The checked id picks the value to store; for example, choosing onRadioButton stores
        // true.
        radioGroup.setOnCheckedChangeListener((radioGroup12, i) -> {
            switch (i) {
                case R.id.offRadioButton:
                    PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_key_closed_caption", false);
                    break;
                case R.id.onRadioButton:
                    PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_key_closed_caption", true);
                    break;
                // Ids other than the two buttons leave the preference unchanged.
                default:
            }
        });
    }

}
