/*
 * Shows an error screen whose message, and optional retry target, arrive in the fragment's
 * arguments. onCreateView inflates the layout, sets up the base views, then passes the message,
 * source path and screen type to updateErrorMessage. That method picks between a layout with no
 * retry action and one whose retry reopens the source path as a content page and removes the
 * fragment held in the main browse container.
 */
package com.evberen.ott;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;

public class ErrorFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);

        initBasicViews(view);

        // Without arguments no message is set and the view is returned as inflated.
        if (getArguments() != null) {
            updateErrorMessage(
                    getArguments().getString(Constants.INPUT_STRING),
                    getArguments().getString(Constants.NAV_FROM_PATH),
                    (ScreenType) getArguments().getSerializable(Constants.SCREEN_TYPE));
        }

        return view;
    }

    private void updateErrorMessage(String message, String navFromPath, ScreenType screenType) {
        // A detached fragment has no activity to show the layout in or to navigate from, so
        // nothing is done.
        if (getActivity() == null) {
            return;
        }
        // A retry needs both a non-empty path and a screen type; if either is missing the error is
        // shown without a try button and with an empty callback.
        if (navFromPath == null || navFromPath.equalsIgnoreCase("") || screenType == null) {
            showBaseErrorLayoutNoTryButton(true,
                    message,
                    "",
                    () -> {
                    });
        } else {
            showBaseErrorLayout(true,
                    message,
                    "",
                    () -> {
                        // Opens the path again as a content page, then removes whatever is in the
                        // main browse container.
                        NavigationUtils.performPageNavigation(getActivity(), PageType.Content.getValue(), navFromPath, screenType, null);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        Fragment fragment = fragmentManager.findFragmentById(R.id.main_browse_fragment);
                        if (fragment != null) {
                            // commitAllowingStateLoss lets the removal go through even after the
                            // activity has saved its state, at the cost that it may be lost if
                            // that state is later restored.
                            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                        }
                    });

        }

    }
}
