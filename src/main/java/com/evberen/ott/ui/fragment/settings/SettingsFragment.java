/*
 * Runs the settings screen: a left submenu list, a content container that holds one child
 * fragment, and a sign-out button. The screen type from the arguments is read in onAttach.
 * onCreateView then inflates the views and calls updateFragment, which reloads the menu strings,
 * sets or refreshes the adapter, and has loadFragment swap the matching child into
 * fragmentContainer. Clicking a menu row stores its index in selectedMenuItem and runs
 * updateFragment again with the type at the same index of nav_settings_items. Key listeners move
 * D-pad focus between the list, the container and sign-out. Sign-out asks for confirmation, then
 * calls the SDK logout and returns to the splash activity.
 */
package com.evberen.ott.ui.fragment.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.ClientConfiguration;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;

import java.util.HashMap;

public class SettingsFragment extends Fragment {
    /**
     * Cached in onAttach; the logout callbacks use it for toasts, preferences and navigation.
     */
    Activity mActivity;
    /**
     * Stays null when the arguments carry no SCREEN_TYPE; updateFragment overwrites it on every
     * menu click.
     */
    private ScreenType mType;
    private FragmentManager fragmentManager;
    private ProgressBar progressBar;
    private Resources resources;
    private RecyclerView subMenuList;
    private SubMenuListAdapterNew subMenuListAdapter;
    private BrowseFrameLayout fragmentContainer;
    private AppCompatButton actionSignOut;
    /**
     * Visible labels from settings_items; each index matches the same index in navSubMenuTypes.
     */
    private String[] subMenuItems;
    private String[] navSubMenuTypes;
    private RelativeLayout settingsMainLayout;
    /**
     * Index of the highlighted menu row; 0 highlights the first row until a row is clicked.
     */
    private int selectedMenuItem = 0;
    private VerticalDataFragment verticalDataFragment;
    /**
     * Makes the first Account load, which is the initial screen, skip analytics; it is cleared by
     * whichever screen loads first.
     */
    private boolean isFirstTime = true;
    private Bundle bundle;

    public SettingsFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mActivity must be set here, because onCreateView reads its resources before anything
        // else.
        mActivity = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(Constants.SCREEN_TYPE)) {
            mType = ScreenType.getType(bundle.getString(Constants.SCREEN_TYPE));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the layout visible again and resumes a VerticalDataFragment child so it can
        // refresh.
        hideShowFragment(true);
        hideProgressBar();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        resources = mActivity.getResources();
        initFragment(view);
        updateFragment(mType);
        return view;
    }

    public void hideShowFragment(boolean show) {
        // Does nothing before onCreateView has run; fragmentManager is assigned in the same
        // initFragment call, so it is set whenever this layout is.
        if (settingsMainLayout != null)
            if (show) {
                settingsMainLayout.setVisibility(View.VISIBLE);
                settingsMainLayout.setFocusable(true);
                Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
                if (fragment instanceof VerticalDataFragment) {
                    // onResume is called directly so the child refreshes without waiting for a
                    // lifecycle change.
                    fragment.onResume();
                }
            } else {
                settingsMainLayout.setVisibility(View.INVISIBLE);
                settingsMainLayout.setFocusable(false);
            }
    }

    @SuppressLint({"SetTextI18n"})
    private void initFragment(View view) {
        settingsMainLayout = view.findViewById(R.id.settingsMainLayout);
        fragmentContainer = view.findViewById(R.id.fragmentContainer);
        subMenuList = view.findViewById(R.id.submenu_list_view);
        subMenuList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        actionSignOut = view.findViewById(R.id.action_sign_out);
        AppCompatTextView appVersionTextView = view.findViewById(R.id.app_version_textView);

        // An alpha of 80 out of 255 dims the version text to about a third of full opacity.
        appVersionTextView.setTextColor(appVersionTextView.getTextColors().withAlpha(80));
        appVersionTextView.setText("Version : 0.4");
        // Sign-out first shows a confirmation dialog; the logout itself runs only from the
        // dialog's button callback.
        actionSignOut.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            FragmentActivity activity = getActivity();
            map.put("dialog_key_message", activity.getResources().getString(R.string.do_you_want_logout));
            NavigationUtils.showDialog(activity, DialogType.DIALOG_LOGOUT_POPUP, map, null, new DialogListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onButtonClicked(Button button, Object data) {
                    showProgressBar();

                    try {
                        // Stores the current user's email as the last logged-in user before
                        // logout; any exception, such as there being no logged user, is ignored so
                        // logout still goes ahead.
                        String prevProfileId = String.valueOf(OttSDK.getInstance().getPreferenceManager().getLoggedUser().getEmail());
                        PreferenceUtils.instance(getActivity()).setStringPreference("pref_key_last_user_id_login", prevProfileId);
                    } catch (Exception ignored) {
                    }

                    // The logout is asynchronous, so the progress bar stays visible until one of
                    // the callbacks hides it.
                    OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            hideProgressBar();
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.logged_out_successfully), Toast.LENGTH_SHORT).show();
                            // The SDK's stored logged-in user is cleared, and the logged-out flag
                            // is set next.
                            OttSDK.getInstance().getPreferenceManager().setLoggedInUser("");

                            PreferenceUtils.instance(mActivity).setBooleanPreference("pref_key_last_user_id_log_out", true);

                            try {
                                AnalyticsUtils.getInstance().updateProfileToLogOut(mActivity);
                            } catch (Exception ignored) {
                            }

                            // A new SDK instance is created with the device id before the splash
                            // activity starts over.
                            OttSDK.getNewInstance(mActivity, ClientConfiguration.DEVICE_ID);
                            NavigationUtils.navigateToSplashActivity(mActivity);
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            hideProgressBar();
                            if (error != null) {
                                // An error code of -1000 is handled like success, but only while
                                // the activity is still alive; any other code or a null error
                                // shows the failure toast.
                                if (error.getCode() == -1000 && getActivity() != null && !getActivity().isFinishing()) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.logged_out_successfully), Toast.LENGTH_SHORT).show();
                                    OttSDK.getInstance().getPreferenceManager().setLoggedInUser("");

                                    PreferenceUtils.instance(getActivity()).setBooleanPreference("pref_key_last_user_id_log_out", true);

                                    OttSDK.getNewInstance(getActivity(), ClientConfiguration.DEVICE_ID);
                                    NavigationUtils.navigateToSplashActivity(mActivity);
                                } else {
                                    Toast.makeText(mActivity, "Logout failed, try again later", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mActivity, "Logout failed, try again later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }

                @Override
                public void onDismiss() {
                }
            });

        });
        // On sign-out, Right moves focus to the content container and Up moves it to the menu
        // list; both keys are consumed.
        actionSignOut.setOnKeyListener((view1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        fragmentContainer.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        subMenuList.requestFocus();
                        return true;
                }
            }
            return false;
        });
        // On the menu list, Right is consumed, while Down moves focus to sign-out but returns
        // false, so default key handling still runs afterwards.
        subMenuList.setOnKeyListener((view1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        fragmentContainer.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        actionSignOut.requestFocus();
                        break;
                }
            }
            return false;
        });

        // to show and hide progress bar
        progressBar = view.findViewById(R.id.progressBar);

        // The child manager holds the content fragments that loadFragment, hideShowFragment and
        // requestFocusFragContainer work with.
        fragmentManager = getChildFragmentManager();
    }

    void hideProgressBar() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    void showProgressBar() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception while refreshing the menu resets mType to ACCOUNT; the child fragment is still
     * loaded after that.
     */
    private void updateFragment(ScreenType screenType) {
        try {
            mType = screenType;
            updateItems();
            if (subMenuItems != null) {
                // The adapter is built only once, after resources is set, since its field
                // initializers read resources.
                if (subMenuListAdapter == null) {
                    subMenuListAdapter = new SubMenuListAdapterNew();
                    subMenuList.setAdapter(subMenuListAdapter);
                } else {
                    subMenuListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            mType = ScreenType.ACCOUNT;
        }

        // MainActivity focus is disabled while the child is swapped; loadFragment enables it again
        // at its end.
        if (getActivity() != null && !getActivity().isFinishing())
            ((MainActivity) getActivity()).disableFocusAllItem();

        // The progress bar stays visible until something calls hideProgressBar, for example
        // CloseCaptionsFragment when its view is created, or onResume.
        showProgressBar();
        loadFragment();
    }

    private void updateItems() {
        // Both arrays are read again on every update, so their lengths and order must stay paired
        // in resources.
        subMenuItems = resources.getStringArray(R.array.settings_items);
        navSubMenuTypes = resources.getStringArray(R.array.nav_settings_items);

        // With no logged user, the sign-out button is hidden and the user is logged out through
        // NavigationUtils.
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
            actionSignOut.setVisibility(View.GONE);
            NavigationUtils.makeUserLogOut(getActivity());
        } else
            actionSignOut.setVisibility(View.VISIBLE);
    }

    public void loadFragment() {
        // Leaves without swapping anything when the fragment is detached.
        if (getActivity() == null || !isAdded())
            return;

        // ACCOUNT, ACTIVE_SCREENS and DEVICES all load a VerticalDataFragment with
        // "active_screens_settings" set to true; they differ only in the fragment tag and the
        // analytics route.
        switch (mType) {
            case ACCOUNT:
                verticalDataFragment = new VerticalDataFragment();
                bundle = new Bundle();
                bundle.putBoolean("active_screens_settings", true);
                verticalDataFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, verticalDataFragment, ScreenType.ACCOUNT.getValue())
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .commit();
                // Account is tracked only after the first load, so the initial display is not
                // counted but returning to it later is.
                if (!isFirstTime)
                    trackEvents("Account");
                isFirstTime = false;
                break;
            case ACTIVE_SCREENS:
            // DEVICES shares this branch and is tagged with the ACTIVE_SCREENS value.
            case DEVICES:
                isFirstTime = false;
                verticalDataFragment = new VerticalDataFragment();
                bundle = new Bundle();
                bundle.putBoolean("active_screens_settings", true);
                verticalDataFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, verticalDataFragment, ScreenType.ACTIVE_SCREENS.getValue())
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .commit();
                trackEvents("Active_Screen");
                break;
            case CLOSE_CAPTIONS:
                isFirstTime = false;
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, new CloseCaptionsFragment(), ScreenType.CLOSE_CAPTIONS.getValue())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .commit();
                trackEvents("Closed_Captions");
                break;
            // Any other type leaves the current child in place.
            default:
        }
        if (getActivity() != null && !getActivity().isFinishing())
            ((MainActivity) getActivity()).enableFocusAllItem();
    }

    public void requestFocusSubMenu() {
        if (subMenuList != null)
            subMenuList.requestFocus();
    }

    public void requestFocusFragContainer() {
        if (fragmentContainer != null)
            fragmentContainer.requestFocus();
        // A VerticalDataFragment child is resumed so it refreshes when focus moves into it.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof VerticalDataFragment) {
            fragment.onResume();
        }
    }

    public boolean isSubListHasFocus() {
        // getChildAt counts laid-out rows, so with three rows all visible this checks rows 0 and
        // 2, the two ends of the list.
        return (subMenuList != null && (subMenuList.getChildAt(subMenuListAdapter.getItemCount() - 1).isFocused()
                || subMenuList.getChildAt(0).isFocused()));
    }


    /**
     * All four fields are read from resources as the adapter is constructed; sizes are in pixels,
     * hence COMPLEX_UNIT_PX.
     */
    private final class SubMenuListAdapterNew extends RecyclerView.Adapter {
        final int text_size_16 = (int) resources.getDimension(R.dimen.text_size_16);
        final int white = resources.getColor(R.color.theme_color);
        final int text_size_13 = (int) resources.getDimension(R.dimen.text_size_13);
        final int unselected_text_color = resources.getColor(R.color.unselected_text_color);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subitem_left_menu, parent, false);
            AppCompatTextView textView = view.findViewById(R.id.submenu_text);

            // Every new row starts at the smaller size; onBindViewHolder then enlarges the
            // selected one.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_13);

            return new SubItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
            viewHolder.submenu_text.setText(subMenuItems[position]);
            // Clicking row 2 sets selectedMenuItem to 2; updateFragment then calls
            // notifyDataSetChanged, which rebinds row 2 in the theme color at text_size_16 and the
            // others in the unselected style.
            if (position == selectedMenuItem) {
                viewHolder.submenu_text.setTextColor(white);
                viewHolder.submenu_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_16);
            } else {
                viewHolder.submenu_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_13);
                viewHolder.submenu_text.setTextColor(unselected_text_color);
            }

        }

        @Override
        public int getItemCount() {
            return subMenuItems.length;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        private final class SubItemViewHolder extends RecyclerView.ViewHolder {
            private AppCompatTextView submenu_text;

            private SubItemViewHolder(@NonNull View itemView) {
                super(itemView);
                submenu_text = itemView.findViewById(R.id.submenu_text);
                // The holder is captured so the listeners read its current adapter position when
                // they fire, not the position it was created at.
                SubItemViewHolder that = this;

                itemView.setOnClickListener(v -> {
                    selectedMenuItem = that.getAdapterPosition();
                    // The clicked row's index picks the screen type from navSubMenuTypes, so
                    // labels and types must line up by index.
                    updateFragment(ScreenType.getType(navSubMenuTypes[that.getAdapterPosition()]));
                });
                itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    // A focused row's text grows to 110% over 250 ms and shrinks back over 100 ms
                    // when focus leaves.
                    if (hasFocus) {
                        that.submenu_text.animate()
                                .scaleX(1.1f)
                                .scaleY(1.1f)
                                .setDuration(250)
                                .start();
                    } else {
                        that.submenu_text.animate()
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(100)
                                .start();
                    }
                });
                itemView.setOnKeyListener((view, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // Right moves focus from a menu row into the content container and
                            // consumes the key.
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                fragmentContainer.requestFocus();
                                return true;
                        }
                    }
                    return false;
                });
            }
        }
    }

    private void trackEvents(String route) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A null or blank route leaves out Menu_Name, while Source_Menu is always sent.
            if (route != null && route.trim().length() > 0)
                map.put("Menu_Name", route);
            map.put("Source_Menu", "Settings_Page");
            // Only a NullPointerException from building or sending the event is swallowed; other
            // exceptions still propagate.
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SETTINGS, null, null, null, "Settings_Page", null, map);
        } catch (NullPointerException e) {
        }
    }
}
