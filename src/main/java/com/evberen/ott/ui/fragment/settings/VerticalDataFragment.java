/*
 * Shows either the account's subscription packages or the list of active streaming sessions in a
 * vertical RecyclerView, with the mode chosen by this fragment's tag through ScreenType. onAttach
 * reads the launch arguments, and onCreateView binds the views and calls loadScreenData, which
 * fetches from the OttSDK payment or user manager and wraps the result in a VerticalGridAdapter.
 * Adapter button presses come back through onButtonClicked, which either ends a stream session or
 * starts the change-plan flow. Progress display and submenu focus are handed to an enclosing
 * SettingsFragment whenever one can be found.
 */
package com.evberen.ott.ui.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.ActiveStreamEndListener;
import com.evberen.ott.interfaces.OnButtonClickListener;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.utils.APIUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VerticalDataFragment extends Fragment implements OnButtonClickListener {
    private FragmentActivity mActivity;
    /**
     * True when opened from settings; it decides whether progress is shown through parentFragment
     * and whether ending a session reloads the list or reports to activeStreamEndListener.
     */
    private boolean activeScreensFromSettings;
    /**
     * Found through the activity's fragment manager by container id, not through
     * getParentFragment, so it stays null when that container holds something other than a
     * SettingsFragment.
     */
    private SettingsFragment parentFragment;
    private RecyclerView verticalGridView;
    /**
     * Backing list shared with the active-screens adapter; performCloseScreen indexes it by
     * adapter position, so its order must match what the adapter shows.
     */
    private List<ActiveStreamSessions> activeStreamSessionsList = new ArrayList<>();
    /**
     * Sent to getActiveStreamSessions; stays empty when the argument is absent.
     */
    private String streamPollKey = "";
    private AppCompatTextView noDataTV;
    private AppCompatTextView accountInfoTextView;
    private VerticalGridAdapter verticalGridAdapter;
    /**
     * First package of the last successful account fetch; its gateway picks the cancel-info
     * message in loadAccountAdapter.
     */
    private ActivePackagesResponse activePackagesResponse;
    private ActiveStreamEndListener activeStreamEndListener;
    private OttSDK ottSDK;
    private AppCompatTextView headingDesc;
    /**
     * Cleared once any fetched package is still subscribed; the cancel-info message is only shown
     * while it is false.
     */
    private boolean allPackagesUnSubscribed = true;
    /**
     * Set before the change-plan request and cleared in both of its callbacks, so repeated clicks
     * during a request are ignored.
     */
    private boolean isChangePlanApiCalled = false;

    /**
     * Reads the launch arguments before any view exists, so loadScreenData already knows the entry
     * point, listener and poll key.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Each key is read only when present, so a missing argument leaves the field at
                // its default, such as false or an empty poll key.
                if (bundle.containsKey("active_screens_settings")) {
                    activeScreensFromSettings = bundle.getBoolean("active_screens_settings");
                }

                if (bundle.containsKey(Constants.ITEM)) {
                    // The end listener travels in the bundle as a Parcelable and is cast back to
                    // ActiveStreamEndListener.
                    activeStreamEndListener = (ActiveStreamEndListener) bundle.getParcelable(Constants.ITEM);
                }

                if (bundle.containsKey(Constants.STREAM_POLL_KEY)) {
                    streamPollKey = bundle.getString(Constants.STREAM_POLL_KEY);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inflates the grid layout and, through intFragment, starts the data request right away.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vertical_grid, container, false);
        intFragment(rootView);
        return rootView;
    }

    /**
     * Focuses the grid, and on the active-screens screen with no adapter (no sessions or a failed
     * load) passes focus to the settings submenu instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        verticalGridView.requestFocus();
        if (ScreenType.getType(getTag()) == ScreenType.ACCOUNT) {
            if (verticalGridView.getAdapter() != null && verticalGridView.getAdapter().getItemCount() >= 1) {
                verticalGridView.findViewHolderForAdapterPosition(1);
            }
        } else if (ScreenType.getType(getTag()) == ScreenType.ACTIVE_SCREENS
                && verticalGridAdapter == null) {
            Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
            if (fragment instanceof SettingsFragment) {
                parentFragment = (SettingsFragment) fragment;
            }
            if (parentFragment != null) {
                parentFragment.requestFocusSubMenu();
            }
        }
    }

    /**
     * Resolves the settings parent only for the settings entry point, hides the account info until
     * loadAccountAdapter decides on it, then triggers the load.
     */
    private void intFragment(View rootView) {
        if (activeScreensFromSettings) {
            Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
            if (fragment instanceof SettingsFragment) {
                parentFragment = (SettingsFragment) fragment;
            }
        }
        verticalGridView = rootView.findViewById(R.id.account_details_grid_view);
        noDataTV = rootView.findViewById(R.id.no_data_tv);
        accountInfoTextView = rootView.findViewById(R.id.accountInfoTextView);
        accountInfoTextView.setVisibility(View.GONE);
        headingDesc = rootView.findViewById(R.id.headingDesc);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        verticalGridView.setLayoutManager(horizontalLayoutManager);
        // Tells RecyclerView that item changes never resize the list itself, so it can skip
        // relayout of the container.
        verticalGridView.setHasFixedSize(true);
        loadScreenData();
    }

    /**
     * Dispatches on the fragment tag; it is also called again after a session is ended from
     * settings, which rebuilds the adapter from fresh data.
     */
    private void loadScreenData() {
        ottSDK = OttSDK.getInstance();
        switch (ScreenType.getType(getTag())) {
            case ACCOUNT:
                if (parentFragment != null)
                    parentFragment.showProgressBar();
                if (headingDesc != null)
                    headingDesc.setVisibility(View.GONE);
                ottSDK.getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
                    @Override
                    public void onSuccess(List<ActivePackagesResponse> activePackagesResponses) {
                        // The callback can arrive after the fragment is detached or the activity
                        // is closing, so it returns before touching views or resources.
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        if (parentFragment != null) {
                            parentFragment.hideProgressBar();
                        }
                        // A non-empty list gives one row per package and keeps the first as the
                        // representative; an empty list gives a single no-subscription message
                        // row.
                        if (activePackagesResponses.size() > 0) {
                            activePackagesResponse = activePackagesResponses.get(0);
                            verticalGridAdapter = new VerticalGridAdapter(mActivity, ScreenType.ACCOUNT, activePackagesResponses);
                        } else {
                            verticalGridAdapter = new VerticalGridAdapter(mActivity, ScreenType.ACCOUNT, getResources().getString(R.string.no_subscription));
                        }
                        // For example, flags [true, false] clear allPackagesUnSubscribed, while
                        // [true, true] leave it true and no cancel-info message appears.
                        for (int i = 0; i < activePackagesResponses.size(); i++) {
                            if (!activePackagesResponses.get(i).getIsUnSubscribed()) {
                                allPackagesUnSubscribed = false;
                            }
                        }
                        loadAccountAdapter();
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (parentFragment != null)
                            parentFragment.hideProgressBar();
                        // The error message is shown through the same adapter and
                        // loadAccountAdapter path as a normal result.
                        verticalGridAdapter = new VerticalGridAdapter(mActivity, ScreenType.ACCOUNT, error.getMessage());
                        loadAccountAdapter();
                    }
                });
                break;
            case ACTIVE_SCREENS:
                ottSDK.getUserManager().getActiveStreamSessions(streamPollKey, new UserManager.UserCallback<List<ActiveStreamSessions>>() {
                    @Override
                    public void onSuccess(List<ActiveStreamSessions> responses) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        if (activeScreensFromSettings)
                            if (parentFragment != null)
                                parentFragment.hideProgressBar();
                        // Sessions found: the heading text comes from app configuration and
                        // differs between the settings and player entry points.
                        if (responses != null && responses.size() > 0) {
                            if (activeScreensFromSettings) {
                                headingDesc.setText(ottSDK.getApplicationManager().getAppConfigurations().getActiveScreensTitleFromSettings());
                            } else {
                                headingDesc.setText(ottSDK.getApplicationManager().getAppConfigurations().getActiveScreensTitleFromPlayer());
                            }
                            headingDesc.setVisibility(View.VISIBLE);
                            verticalGridView.setVisibility(View.VISIBLE);
                            // Refills the shared list in place so the adapter and
                            // performCloseScreen index the same entries.
                            activeStreamSessionsList.clear();
                            activeStreamSessionsList.addAll(responses);
                            verticalGridAdapter = new VerticalGridAdapter(mActivity, ScreenType.ACTIVE_SCREENS, activeStreamSessionsList);
                            verticalGridAdapter.setOnButtonClickListener(VerticalDataFragment.this);
                            verticalGridView.setAdapter(verticalGridAdapter);
                            verticalGridView.requestFocus();

                            noDataTV.setVisibility(View.GONE);
                        } else {
                            // Clearing the adapter reference is what onResume checks to move focus
                            // to the submenu.
                            verticalGridAdapter = null;
                            verticalGridView.setVisibility(View.GONE);
                            headingDesc.setVisibility(View.GONE);
                            noDataTV.setText(getString(R.string.no_activeScreens));
                            noDataTV.setVisibility(View.VISIBLE);
                            if (getParentFragment() instanceof SettingsFragment) {
                                ((SettingsFragment) getParentFragment()).requestFocusSubMenu();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (activeScreensFromSettings)
                            parentFragment.hideProgressBar();
                        // Failure looks like the empty case, but with the server's error message
                        // in the no-data text.
                        verticalGridAdapter = null;
                        verticalGridView.setVisibility(View.GONE);
                        headingDesc.setVisibility(View.GONE);
                        noDataTV.setText(error.getMessage());
                        noDataTV.setVisibility(View.VISIBLE);
                        if (getParentFragment() instanceof SettingsFragment) {
                            ((SettingsFragment) getParentFragment()).requestFocusSubMenu();
                        }
                    }
                });
                break;
            default:
        }
    }

    /**
     * Hides progress, looking up the settings parent if it was not resolved yet, then attaches the
     * adapter and decides whether to show the cancel-info message.
     */
    private void loadAccountAdapter() {
        if (parentFragment != null)
            parentFragment.hideProgressBar();
        else {
            Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
            if (fragment instanceof SettingsFragment) {
                parentFragment = (SettingsFragment) fragment;
            }
            if (parentFragment != null)
                parentFragment.hideProgressBar();
        }
        verticalGridAdapter.setOnButtonClickListener(this);
        verticalGridView.setAdapter(verticalGridAdapter);
        // The message needs a first package with a gateway and at least one package still
        // subscribed.
        if (activePackagesResponse != null && activePackagesResponse.getGateway() != null && !allPackagesUnSubscribed) {
            // Gateway names are compared without case; each known group maps to its own
            // cancel-info text from app configuration.
            if (activePackagesResponse.getGateway().equalsIgnoreCase("braintree") || activePackagesResponse.getGateway().equalsIgnoreCase("paypal")) {
                accountInfoTextView.setText(ottSDK.getApplicationManager().getAppConfigurations().getWebPaymentCancelInfoMessage());
            } else if (activePackagesResponse.getGateway().equalsIgnoreCase("amazoninapp")) {
                accountInfoTextView.setText(ottSDK.getApplicationManager().getAppConfigurations().getAmazonPaymentCancelInfoMessage());
            } else if (activePackagesResponse.getGateway().equalsIgnoreCase("rokuinapp")) {
                accountInfoTextView.setText(ottSDK.getApplicationManager().getAppConfigurations().getRokuPaymentCancelInfoMessage());
            }
            // An unrecognized gateway leaves the text as it was but still makes the view visible.
            accountInfoTextView.setVisibility(View.VISIBLE);
        }
        // Hidden here because the adapter itself shows any no-subscription or error row.
        noDataTV.setVisibility(View.GONE);
        verticalGridView.requestFocus();
    }

    @Override
    public void onButtonClicked(Button button, int position) {
        if (button != null && button.getTag() != null) {
            // The tag is cast to int, so any button passed here must carry an Integer tag.
            // ACTION_CLOSE_SCREEN ends the session at this position, and ACTION_CHANGE_PLAN starts
            // the change-plan flow.
            if (((int) button.getTag()) == VerticalGridAdapter.ACTION_CLOSE_SCREEN) {
                performCloseScreen(position);
            } else if (((int) button.getTag()) == VerticalGridAdapter.ACTION_CHANGE_PLAN) {
                // Drops the click while a previous change-plan request is still pending.
                if (isChangePlanApiCalled) return;

                if (activeScreensFromSettings) {
                    if (parentFragment != null)
                        parentFragment.showProgressBar();
                }
                isChangePlanApiCalled = true;
                // The payment-gateway lookup runs the change-plan flow, tagged with a
                // settings-page source label; both callbacks only reset the guard and progress.
                APIUtils.getMyPaymentGateway(getActivity(), PlanActionType.CHANGE_PLAN, "Settings_Page", new APIUtils.APIStatusListener() {
                    @Override
                    public void onSuccess(Object status) {
                        isChangePlanApiCalled = false;
                        if (parentFragment != null)
                            parentFragment.hideProgressBar();
                    }

                    @Override
                    public void onFailure(final Error error) {
                        isChangePlanApiCalled = false;
                        if (parentFragment != null)
                            parentFragment.hideProgressBar();
                    }
                });
            }
        }
    }

    /**
     * Ends the session at this adapter position, which must be a valid index into
     * activeStreamSessionsList, using that session's own poll key.
     */
    private void performCloseScreen(final int position) {
        if (activeScreensFromSettings)
            parentFragment.showProgressBar();
        OttSDK.getInstance().getUserManager().removedStreamActiveSession(activeStreamSessionsList.get(position).getStreamPollKey(), new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                if (activeScreensFromSettings)
                    parentFragment.hideProgressBar();

                // From settings the dialog shows the server's reply text; otherwise it shows the
                // session's device name followed by the success message string.
                HashMap<String, Object> dialogData = new HashMap<>();
                if (activeScreensFromSettings) {
                    dialogData.put("dialog_key_message", s);
                } else {
                    dialogData.put("dialog_key_message", activeStreamSessionsList.get(position).getDeviceName() + getString(R.string.active_stream_success_msg));
                }
                dialogData.put("dialog_key_action_label", getString(R.string.action_continue));

                NavigationUtils.showDialog(getActivity(), DialogType.DIALOG_POPUP_MESSAGE, dialogData, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button, Object data) {
                        // After Continue, the player path hands the server reply to the end
                        // listener, while the settings path reloads the list so the ended session
                        // disappears.
                        if (!activeScreensFromSettings) {
                            if (activeStreamEndListener != null)
                                activeStreamEndListener.onSuccess(s);
                        } else {
                            loadScreenData();
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }

            @Override
            public void onFailure(Error error) {
                if (activeScreensFromSettings)
                    parentFragment.hideProgressBar();
                // On failure only a short toast with the error appears; the list and adapter stay
                // unchanged.
                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
