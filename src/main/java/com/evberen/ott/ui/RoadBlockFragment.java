/*
 * Shows a full-screen layout with a continue button inside a host activity. onAttach keeps the
 * activity and reads an optional screen-type argument. onCreateView inflates the layout and reads
 * a dimension, and onActivityCreated then wires views, clears one preference and makes sure an
 * OttSDK instance exists. onResume and onPause toggle visibility and focus. Pressing the button
 * asks a FragmentHelperActivity or SplashActivity host to go back; under any other host the click
 * does nothing.
 */
package com.evberen.ott.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;

public class RoadBlockFragment extends BaseFragment {

    private FragmentActivity mActivity;
    private View view;
    /**
     * Set in onCreateView from a resource dimension. Nothing shown reads it afterwards.
     */
    private int usp_bullet_size;
    private int WHITE;
    private String mTargetPagePath="";
    private AppCompatImageView mLogo;
    private ImageView mBackgroundImageView;
    private String mBackgroundImageViewPath;
    private OttSDK mOttSdk;
    private AppCompatTextView title_textView;
    private AppCompatButton continue_action_button;
    private ScreenType mScreenTypeSource;
    private static final int MAX_LINE_COUNT = 4;
    private LinearLayout body_layout;
    private PreferenceUtils mPreferenceUtils;
    private MediaCatalogManager mMediaManager;

    public RoadBlockFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for later callbacks, which use it even after getActivity() might return null.
        this.mActivity = getActivity();

        Bundle args = getArguments();
        if (args != null) {

            // A missing key or a value of another type is swallowed, leaving mScreenTypeSource
            // null.
            try {
                mScreenTypeSource = (ScreenType) args.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            } catch (Exception e) {
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_road_block, container, false);
        WHITE = Color.WHITE;
        // getDimension returns pixels as a float, and the cast truncates, so 12.75 becomes 12.
        usp_bullet_size = (int) mActivity.getResources().getDimension(R.dimen.usp_bullet_size);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the view saved by onCreateView; it would fail if that view were null.
        initFragment(view);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            // Shows the screen again when this fragment is on top of its host, or always under
            // SplashActivity. Otherwise it stays invisible from the last onPause.
            if (mActivity instanceof MainActivity && ((MainActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            } else if (mActivity instanceof FragmentHelperActivity
                    && ((FragmentHelperActivity) mActivity).isThisTopFragment(this)) {
                hideShowFragment(true);
            } else if (mActivity instanceof SplashActivity) {
                hideShowFragment(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Always hides on pause, whatever the host. onResume reveals the screen only under the
        // conditions above.
        hideShowFragment(false);
    }


    private void initFragment(View v) {
        mLogo = v.findViewById(R.id.logo);
        mBackgroundImageView = v.findViewById(R.id.background_imagView);
        title_textView = v.findViewById(R.id.title_textView);
        continue_action_button = v.findViewById(R.id.continue_action_button);
        // The listener field is already initialised at construction, so it is non-null when
        // attached here.
        continue_action_button.setOnClickListener(actionOnClickListener);
        continue_action_button.requestFocus();

        // Reuses an existing helper if one is set, so a second init does not fetch it again.
        if (mPreferenceUtils== null)
        mPreferenceUtils= PreferenceUtils.instance(mActivity);

        // Overwrites this key with an empty string every time the views are initialised.
        mPreferenceUtils.setStringPreference("pref_key_signup_reference_id",
                "");

        // Takes the shared SDK instance if one exists; otherwise it creates one with the
        // configured device id.
        if ((mOttSdk=OttSDK.getInstance())==null)
            mOttSdk=OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID);

    }


    private View.OnClickListener actionOnClickListener = (v) -> {
        if (v.getId() == R.id.continue_action_button) {
            // The check uses getActivity(), but the call goes through mActivity. A MainActivity
            // host matches neither branch, so the click is ignored there.
            if (getActivity() != null) {
                if (mActivity instanceof FragmentHelperActivity) {
                    ((FragmentHelperActivity) mActivity).onBackPressed();
                } else if (mActivity instanceof SplashActivity) {
                    ((SplashActivity) mActivity).onBackPressed();

                }
            }
        }
    };


    /**
     * INVISIBLE keeps the layout's space, unlike GONE. Turning focusability off stops the hidden
     * button from taking remote or keyboard focus.
     */
    private void hideShowFragment(boolean enable) {
        if (enable) {
            view.setVisibility(View.VISIBLE);
            // The button is null until initFragment runs, so this guards a resume or pause before
            // views are bound.
            if (continue_action_button != null) {
                continue_action_button.setFocusable(true);
                continue_action_button.requestFocus();
            }

        } else {
            view.setVisibility(View.INVISIBLE);
            if (continue_action_button != null) {
                continue_action_button.setFocusable(false);
            }
        }
    }





}
