/*
 * Static navigation helpers for the TV app. They start activities (home, splash, player, a
 * fragment-helper host) and build, hide and attach fragments into the container views. They also
 * show dialogs, cache bottom-button templates and send analytics. A card, menu or banner click
 * goes into performItemClickNavigation, which opens a template dialog, launches the player, or
 * calls performPageNavigation. performPageNavigation asks getPageTypeFragment for a fragment, then
 * calls hidePrevsFragment before adding the new one, because fragments are added over the current
 * screen rather than replacing it. Shared state is kept in static fields: start-over flags and the
 * template map on Constants, and the analytics map here.
 */
package com.evberen.ott.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evberen.ott.ErrorFragment;
import com.evberen.ott.R;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.PlanActionType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.PlayerInvokedListener;
import com.evberen.ott.model.TVGuideBean;
import com.evberen.ott.ui.activity.FragmentHelperActivity;
import com.evberen.ott.ui.activity.MainActivity;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.activity.SplashActivity;
import com.evberen.ott.ui.fragment.DetailsFragment;
import com.evberen.ott.ui.fragment.GridFragment;
import com.evberen.ott.ui.fragment.SearchFragment;
import com.evberen.ott.ui.fragment.SectionFragment;
import com.evberen.ott.ui.fragment.common.CustomDialogFragment;
import com.evberen.ott.ui.fragment.common.WebViewFragment;
import com.evberen.ott.ui.fragment.packages.NewPackageFragment;
import com.evberen.ott.ui.fragment.packages.PaymentSuccessFragment;
import com.evberen.ott.ui.fragment.settings.SettingsFragment;
import com.evberen.ott.ui.fragment.signin.ProfileFragment;
import com.evberen.ott.ui.fragment.signin.SignInFragment;
import com.evberen.ott.ui.fragment.signup.OTPVerificationFragment;
import com.evberen.ott.ui.fragment.signup.SignUpFragment;
import com.evberen.ott.ui.fragment.signup.SignUpStepOneFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.NewEPGFragment;
import com.evberen.ott.ui.fragment.tvguide.newepg.NewEPGFramentOld;
import com.evberen.ott.ui.interfaces.DialogListener;
import com.evberen.ott.ui.widget.helper.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Target;

import java.util.HashMap;
import java.util.List;

/**
 * Raw types are allowed because showDialog accepts an untyped HashMap of dialog keys and values.
 */
@SuppressWarnings("rawtypes")
public class NavigationUtils {

    /**
     * One map shared by every trackEvents call. Each call clears it and then refills it, so
     * attributes from an earlier event are gone before the next event is built.
     */
    private static final HashMap<String, String> analyticsAttributes = new HashMap<>();

    /**
     * @param context is Context of current screen
     */
    @SuppressLint("PrivateResource")
    public static void navigateToHome(Context context) {
        //To start activity
        Intent activityIntent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity becomes its
        // only activity and Back cannot return to the screens that were open before.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // context must be an Activity, because it is cast to Activity right after the start to set
        // the fade animation; an application context would throw ClassCastException there.
        context.startActivity(activityIntent);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * @param context is Context of current screen
     */
    @SuppressLint("PrivateResource")
    public static void navigateToSplashActivity(Context context) {
        //To start activity
        Intent activityIntent = new Intent(context, SplashActivity.class);
        // Clears the task the same way navigateToHome does, so the app restarts from the splash
        // screen with nothing behind it; makeUserLogOut relies on this after clearing the user.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(activityIntent);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * @param mContext      is context of current fragment.
     * @param sectionData   is data with which view all scr is going to show.
     * @param path          is title of view all scr; when null, the section name is used as title.
     * @param screenSource  is source of from where, screen is invoked.
     * @param sourceComing  is page-event name of current scr.
     */
    public static void performViewAllNavigation(FragmentActivity mContext,
                                                HeaderItemWithControls sectionData,
                                                String path,
                                                String screenSource,
                                                String sourceComing) {
        // Opens the view-all grid for one section as a GridFragment. The section itself is passed
        // as a Parcelable so the grid can read its data without fetching it again.
        Fragment replaceFragment = new GridFragment();
        Bundle args4Fragment = new Bundle();
        args4Fragment.putParcelable(Constants.SECTIONDATA, sectionData);
        // With a path, the path becomes the title and the section name the subtitle: path "Movies"
        // with section "Trending" gives title Movies and subtitle Trending. With a null path the
        // title is Trending and no subtitle key is written.
        if (path != null) {
            args4Fragment.putString(Constants.TITLE, path);
            args4Fragment.putString(Constants.SUBTITLE, sectionData.getName());
        } else {
            args4Fragment.putString(Constants.TITLE, sectionData.getName());
        }
        args4Fragment.putString(Constants.SCREEN_SOURCE, screenSource);
        args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
        // Must run before the add below. The grid is added on top of the current fragment rather
        // than replacing it, so the current one has to be hidden first or both would be visible.
        hidePrevsFragment(mContext, true);
        replaceFragment.setArguments(args4Fragment);
        // Pushed onto the back stack under the SECTION_VIEWALL name, so Back removes the grid and
        // the earlier fragment, which was only hidden, is still attached underneath.
        mContext.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.main_browse_fragment, replaceFragment)
                .addToBackStack(ScreenType.SECTION_VIEWALL.getValue())
                .commit();
    }

    /**
     * @param mContext     is context of current fragment.
     * @param groupCode    is target path of the grid.
     * @param hasFilter    is not used.
     * @param screenSource is page type of the grid.
     * @param sourceComing is page-event-name of current scr.
     * @return grid fragment with its arguments set
     */
    public static Fragment getGridFragment(FragmentActivity mContext, String groupCode, boolean hasFilter,
                                           String screenSource, String sourceComing) {
        // Builds the grid fragment but does not attach it; the caller owns the transaction that
        // shows it.
        Bundle args4Fragment = new Bundle();
        args4Fragment.putString(Constants.TARGET_PATH, groupCode);
        // A null or empty screen source leaves PAGE_TYPE out of the bundle entirely, so the grid
        // finds the key missing rather than holding an empty string.
        if (screenSource != null && !screenSource.equalsIgnoreCase("")) {
            args4Fragment.putString(Constants.PAGE_TYPE, screenSource);
        }
        // The same rule applies to SOURCE_COMING: it is written only when the value is non-empty.
        if (sourceComing != null && !sourceComing.equalsIgnoreCase("")) {
            args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
        }
        Fragment fragment = new GridFragment();
        fragment.setArguments(args4Fragment);
        return fragment;
    }

    /**
     * @param mContext    is context of current fragment.
     * @param targetPath  is target path of current scr.
     * @param pageType    is type of page type.
     * @param sourceComing is page-event-name of current scr.
     * @return section fragment with its arguments set
     */
    public static Fragment getSectionFragment(FragmentActivity mContext, String targetPath,
                                              String pageType, String sourceComing) {
        // Same argument scheme as getGridFragment, but the fragment returned is a SectionFragment.
        // TARGET_PATH is always written, even when null, while the two optional keys are written
        // only when non-empty.
        Bundle args4Fragment = new Bundle();
        args4Fragment.putString(Constants.TARGET_PATH, targetPath);
        if (pageType != null && !pageType.equalsIgnoreCase("")) {
            args4Fragment.putString(Constants.PAGE_TYPE, pageType);
        }
        if (sourceComing != null && !sourceComing.equalsIgnoreCase("")) {
            args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
        }
        // Returned unattached; the caller adds it to a container.
        Fragment fragment = new SectionFragment();
        fragment.setArguments(args4Fragment);
        return fragment;
    }

    /**
     * To open player activity.
     *
     * @param mContext      context of screen from where player needs to invoke
     * @param screenSource  source of from where player is invoked
     * @param itemCode      code of player item
     * @param infoPath      info path of player item
     * @param infoCode      info code of player item
     * @param paneType      pane type of player item
     * @param targetPath    target path of player item
     */
    public static void navigateToExternalPlayer(FragmentActivity mContext,
                                                String screenSource, String itemCode,
                                                String infoPath, String infoCode, String paneType,
                                                String targetPath) {
        // Every player field travels as a String extra. Callers often pass the same target path as
        // item path, info path and target path, and leave the item code and pane type empty.
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra(Constants.SCREEN_SOURCE, screenSource);
        intent.putExtra(Constants.ITEM_CODE, itemCode);
        intent.putExtra(Constants.INFO_PATH, infoPath);
        intent.putExtra(Constants.INFO_CODE, infoCode);
        intent.putExtra(Constants.PANE_TYPE, paneType);
        intent.putExtra(Constants.TARGET_PATH, targetPath);
        // The player's result comes back to mContext's onActivityResult with
        // REQUEST_CODE_PLAYER_ACTIVITY, so callers handling it must check that code.
        mContext.startActivityForResult(intent, Constants.REQUEST_CODE_PLAYER_ACTIVITY);
        // Replaces the default activity transition with a fade for this launch.
        mContext.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * To show packages fragment.
     *
     * @param mContext      is context of current fragment.
     * @param packageAction is action flags value regarding to which screen is either register/subscribe process is working.
     * @param sourceComing  is source of package invoke from which screen. usual it is page-event name of current scr.
     */
    public static void navigateToPackagesFragment(FragmentActivity mContext, PlanActionType packageAction, String sourceComing) {
        // The plan action travels as a Serializable under "plan_action_type", the same key
        // navigateToTargetFragment uses on its intent extras.
        Bundle args4Fragment = new Bundle();
        args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
        args4Fragment.putSerializable("plan_action_type", packageAction);
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        if (fragmentManager != null) {
            // Looks at whatever fragment is currently in the helper container. An OTP, profile or
            // sign-in screen there is removed, so the package screen does not stack on top of it.
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_helper_layout);
            if (fragment != null && fragment instanceof OTPVerificationFragment) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state. The removal is not put on the back stack, so popping the
                // package screen later does not bring the removed screen back.
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            } else if (fragment != null && fragment instanceof ProfileFragment) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            } else if (fragment != null && fragment instanceof SignInFragment) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        // Added with tag and back-stack name "navigation_package", so it can be looked up or
        // popped by that name.
        Fragment pkgFragment = new NewPackageFragment();
        pkgFragment.setArguments(args4Fragment);
        fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, pkgFragment, "navigation_package")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("navigation_package").commit();
    }

    /**
     * To show payment success fragment.
     *
     * @param mContext        is context of current fragment.
     * @param paymentFragArgs is argument which contains some values for navigation on payment success fragment
     */
    public static void navigateToPaymentSuccessFragment(FragmentActivity mContext, Bundle paymentFragArgs) {
        // The success screen is added on top, in whichever container the hosting activity uses.
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        PaymentSuccessFragment paymentSuccessFragment = new PaymentSuccessFragment();
        // With null args the fragment gets no arguments at all.
        if (paymentFragArgs != null) {
            paymentSuccessFragment.setArguments(paymentFragArgs);
        }
        // The container depends on the host: FragmentHelperActivity uses fragment_helper_layout,
        // PlayerActivity and MainActivity use main_browse_fragment. Any other activity leaves the
        // id at 0, so no container view is named for the add.
        int attachFragmentLayout = 0;
        if (mContext instanceof FragmentHelperActivity) {
            attachFragmentLayout = R.id.fragment_helper_layout;
        } else if (mContext instanceof PlayerActivity) {
            attachFragmentLayout = R.id.main_browse_fragment;
        } else if (mContext instanceof MainActivity) {
            attachFragmentLayout = R.id.main_browse_fragment;
        }
        // Tag and back-stack name are the same string, so the screen can be found or popped by
        // that name.
        fragmentManager.beginTransaction().add(attachFragmentLayout, paymentSuccessFragment, "package_payment_subscription_success_fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("package_payment_subscription_success_fragment").commit();
    }

    /**
     * To show sign-up fragment.
     */
    public static void navigateToSingUpFragment(FragmentActivity mContext, Bundle signUpFragArgs) {
        // Arguments are set only when given; null leaves the sign-up fragment without a bundle.
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        SignUpFragment signUpFragment = new SignUpFragment();
        if (signUpFragArgs != null) {
            signUpFragment.setArguments(signUpFragArgs);
        }
        // Pushed with back-stack name "navigation_sign", so Back returns to the fragment that was
        // in the helper container.
        fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, signUpFragment, "navigation_sign")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("navigation_sign").commit();
    }

    /**
     * To show sign-up-step-one fragment.
     */
    public static void navigateToSignUpPhaseOneFragment(FragmentActivity context) {
        // Opens the first sign-up step with no arguments, on top of the helper container, and
        // pushes it on the back stack.
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        SignUpStepOneFragment signUpFragment = new SignUpStepOneFragment();
        fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, signUpFragment, "navigation_sign_up_step_one")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack("navigation_sign_up_step_one").commit();
    }

    /**
     * To show profile fragment.
     *
     * @param mContext is context of current fragment.
     */
    public static void navigateToProfileFragment(FragmentActivity mContext) {
        // Only an OTP screen is removed before the profile is shown; other fragments in the helper
        // container stay in place.
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_helper_layout);
            if (fragment != null && fragment instanceof OTPVerificationFragment) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        Fragment profileFragment = new ProfileFragment();
        // Not put on the back stack, so Back does not undo this add. It stays until removed, for
        // example by navigateToPackagesFragment, which removes a ProfileFragment it finds in the
        // helper container.
        fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, profileFragment, "navigation_user_profile")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Handles a click made inside the player. mContext must be a PlayerActivity, because every
     * branch that plays casts it to that type.
     */
    public static void performClickFromPlayer(FragmentActivity mContext, Object object, boolean isAdEnabled, String sourceComing) {
        // Resets the start-over-live flag before any new playback starts, so a value from an
        // earlier session does not carry into this one.
        Constants.IS_FROM_START_OVER_LIVE = false;
        if (object instanceof Card) {
            Card card = (Card) object;
            Card.PosterDisplay display = card.getDisplay();
            // A "special" marker with the value "targetPlayerPage" takes priority over the
            // target's page type. For markers [badge, special/targetPlayerPage], the second one
            // matches and playback starts.
            if (display != null) {
                List<Card.PosterDisplay.Marker> markerList = display.getMarkers();
                if (markerList != null && markerList.size() > 0) {
                    int markerCount = markerList.size();
                    for (int i = 0; i < markerCount; i++) {
                        Card.PosterDisplay.Marker marker = markerList.get(i);
                        if (marker.getMarkerType().equalsIgnoreCase("special")) {
                            if (marker.getValue().equalsIgnoreCase("targetPlayerPage")) {
                                // The card's target path is used as item path, info path and
                                // target path alike.
                                String targetPath = card.getTarget().getPath();
                                ((PlayerActivity) mContext).startPlayer(
                                        null,
                                        sourceComing,
                                        "",
                                        targetPath,
                                        targetPath,
                                        display.getImageUrl(),
                                        targetPath);
                                // Returning here means the page-type check below never runs for
                                // this card.
                                return;
                            }
                        }
                    }
                }
            }
            // Without that marker, only a "player" page type starts playback; any other page type
            // does nothing while inside the player.
            if (card.getTarget().getPageType().equalsIgnoreCase("player")) {
                String targetPath = card.getTarget().getPath();
                ((PlayerActivity) mContext).startPlayer(null,
                        sourceComing,
                        "",
                        targetPath,
                        targetPath,
                        display != null ? display.getImageUrl() : "",
                        targetPath);
            }
        } else if (object instanceof String) {
            // A plain String is treated directly as a target path and played without an image.
            String targetPath = ((String) object);
            ((PlayerActivity) mContext).startPlayer(
                    null,
                    sourceComing,
                    "",
                    targetPath,
                    targetPath,
                    "",
                    targetPath);
        }
    }

    /**
     * Main click entry point. A Card can open a template dialog, start the player or open a page.
     * A Menu or Banner always goes to page navigation.
     */
    public static void performItemClickNavigation(FragmentActivity mContext, Object object,
                                                  ScreenType screenType,
                                                  PlayerInvokedListener playerInvokedListener,
                                                  String sourceComing) {
        final Bundle args4Fragment = new Bundle();
        if (object instanceof Card) {
            Card card = (Card) object;
            Target target = card.getTarget();
            // targetPath is null when the card has no target; the dialog and player calls below
            // then receive that null.
            final String targetPath = target != null ? target.getPath() : null;
            final String template = card.getTemplate();
            // A non-empty template means the card does not navigate directly. It opens a bottom
            // dialog instead, and the choice made there decides where to go.
            if (template != null && !template.equalsIgnoreCase("")) {
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("dialog_template_code", template);
                dataMap.put("dialog_key_target_path", targetPath);
                dataMap.put("navigation_fragment", "navigation_fragment");
                if (card.getDisplay() != null) {
                    dataMap.put("dialog_key_message_title", card.getDisplay().getTitle());
                }
                // The dialog is shown and this method carries on without waiting, so the analytics
                // block further down runs as soon as the dialog opens, not after a button is
                // chosen.
                showDialog(mContext, DialogType.DIALOG_BOTTOM_RENDERING, dataMap, null, new DialogListener() {
                    @Override
                    public void onButtonClicked(Button button, Object object) {
                        // The clicked button's tag overrides the card's target path when the tag
                        // is a non-empty String.
                        String buttonTag = targetPath;
                        // A tag that is not a String throws ClassCastException, which is caught,
                        // so the card's path is kept.
                        try {
                            String buttonTagS = (String) button.getTag();
                            if (buttonTagS != null && !buttonTagS.equalsIgnoreCase("")) {
                                buttonTag = buttonTagS;
                            }
                        } catch (Exception ignored) {
                        }
                        // A null object plays the button's path and tells the listener that
                        // playback was invoked.
                        if (object == null) {
                            if (playerInvokedListener != null) playerInvokedListener.onInvoked(true);
                            navigateToExternalPlayer(mContext,
                                    sourceComing,
                                    "",
                                    buttonTag,
                                    buttonTag,
                                    "",
                                    buttonTag);
                        } else if (object instanceof String) {
                            // A String result is compared, ignoring case, against the localized
                            // start-over labels. Any other string is treated as a target path for
                            // a details page.
                            String resumeConfirm = ((String) object);
                            if (resumeConfirm.equalsIgnoreCase(
                                    mContext.getString(R.string.start_over_live))) {
                                // Sets the shared static start-over-live flag before launching. It
                                // stays set until other code clears it.
                                Constants.IS_FROM_START_OVER_LIVE_TEMP = true;
                                navigateToExternalPlayer(
                                        mContext,
                                        sourceComing,
                                        "",
                                        targetPath,
                                        targetPath,
                                        card.getDisplay() != null ? card.getDisplay().getImageUrl() : "",
                                        targetPath);
                                // The listener gets true for the start-over-live and start-over
                                // choices, which launch the player, and false for the details
                                // choice.
                                if (playerInvokedListener != null)
                                    playerInvokedListener.onInvoked(true);
                            } else if (resumeConfirm.equalsIgnoreCase(
                                    mContext.getString(R.string.start_over))) {
                                // Unlike the start-over-live choice, this launch passes a null
                                // screen source.
                                Constants.IS_FROM_START_OVER = true;
                                navigateToExternalPlayer(mContext,
                                        null,
                                        "",
                                        targetPath,
                                        targetPath,
                                        card.getDisplay() != null ? card.getDisplay().getImageUrl() : "",
                                        targetPath);
                                if (playerInvokedListener != null)
                                    playerInvokedListener.onInvoked(true);
                            } else {
                                // Example: a result of "/show/abc" becomes page type "details"
                                // with a String object. getPageTypeFragment turns that into a
                                // DetailsFragment for "/show/abc", which is added to
                                // main_browse_fragment with back-stack name "details".
                                performPageNavigation(mContext, "details", resumeConfirm, screenType, sourceComing);
                                if (playerInvokedListener != null)
                                    playerInvokedListener.onInvoked(false);
                            }
                        }
                    }

                    // After the dialog closes, the recording section reloads at most once for each
                    // time the flag was set.
                    @Override
                    public void onDismiss() {
                        try {
                            // Returns early if the activity is gone or finishing, so preferences
                            // and the activity are not touched after it ends.
                            if (mContext == null || mContext.isFinishing()) {
                                return;
                            }
                            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mContext);
                            // The flag is reset to false before the reload, so the next dismiss
                            // does not reload again. Only MainActivity reloads its sections.
                            boolean isMyRecordSectionNeedToReload = preferenceUtils.getBooleanPreference("pref_key_my_record_section_reload");
                            if (isMyRecordSectionNeedToReload) {
                                preferenceUtils.setBooleanPreference("pref_key_my_record_section_reload", false);
                                if (mContext instanceof MainActivity) {
                                    ((MainActivity) mContext).updateSectionData();
                                }
                            }
                        }catch (Exception ignored){}
                    }
                });
            } else {
                // No template: the card navigates at once.
                Card.PosterDisplay display = card.getDisplay();
                if (display != null) {
                    List<Card.PosterDisplay.Marker> markerList = display.getMarkers();
                    // Same "special"/"targetPlayerPage" marker rule as in performClickFromPlayer,
                    // but here the external PlayerActivity is launched.
                    if (markerList != null && display.getMarkers().size() > 0) {
                        int markerSize = markerList.size();
                        for (Card.PosterDisplay.Marker marker : display.getMarkers()) {
                            if (marker.getMarkerType().equalsIgnoreCase("special")) {
                                if (marker.getValue().equalsIgnoreCase("targetPlayerPage")) {
                                    navigateToExternalPlayer(mContext, sourceComing, "", targetPath, targetPath, display.getImageUrl(), targetPath);
                                    // Returning here also skips the analytics block at the end of
                                    // this branch.
                                    return;
                                }
                            }
                        }
                    }
                }
                if (card != null) {
                    // A non-empty page type that maps to Player starts the external player. Any
                    // other non-empty page type goes to performPageNavigation with the card's
                    // Target.
                    if (card.getTarget() != null && card.getTarget().getPageType() != null && !card.getTarget().getPageType().equalsIgnoreCase("")) {
                        if (PageType.getType(card.getTarget().getPageType()).equals(PageType.Player)) {
                            navigateToExternalPlayer(mContext,
                                    sourceComing,
                                    "",
                                    targetPath,
                                    targetPath,
                                    display != null ? display.getImageUrl() : "",
                                    targetPath);
                        } else {
                            // The page type is known to be non-empty here, so pageType is simply
                            // that value.
                            String pageType = card != null && card.getTarget() != null && card.getTarget().getPageType() != null ? card.getTarget().getPageType() : "";
                            performPageNavigation(mContext, pageType, card.getTarget(), screenType, sourceComing);
                        }
                    } else {
                        String pageType = card != null && card.getTarget() != null && card.getTarget().getPageType() != null ? card.getTarget().getPageType() : "";
                        // Reached when the target or its page type is missing or empty. pageType
                        // is then "", and performPageNavigation shows its error fragment. Because
                        // a Target is passed rather than a String, NAV_FROM_PATH is not set.
                        performPageNavigation(mContext, pageType, card.getTarget(), screenType, sourceComing);
                    }
                }
            }
            // Logs the click: the content type comes from the target's page attributes when
            // present, and the name from the display title. A missing target or display throws
            // inside the try, and the event is silently dropped.
            try {
                HashMap<String, String> content = new HashMap<>();
                Target.PageAttributes pageAttributes = target.getPageAttributes();
                if (pageAttributes != null && pageAttributes.getContentType() != null) {
                    content.put("param_content_type", pageAttributes.getContentType());
                }
                content.put("content_name", card.getDisplay().getTitle());
                AnalyticsUtils.getInstance().logAnalyticsEvents(screenType, content);
            } catch (Exception ignored) {
            }

        } else if (object instanceof Menu) {
            Menu menu = (Menu) object;
            // A menu item navigates by its target type, and its target path is read later in
            // getPageTypeFragment.
            performPageNavigation(mContext, menu.getTargetType(), menu, screenType, sourceComing);
        } else if (object instanceof Banner) {
            Banner banner = (Banner) object;
            // A banner with a target path but a null or blank page type is ignored. A banner with
            // no target reaches performPageNavigation with a null page type and gets the error
            // fragment. Example: path "/x" with page type " " does nothing.
            if (!(banner.getTarget() != null && banner.getTarget().getPath() != null &&
                    (banner.getTarget().getPageType() == null || banner.getTarget().getPageType().trim().length() < 1))) {
                performPageNavigation(mContext, banner.getTarget() != null ? banner.getTarget().getPageType() : null, banner, screenType, sourceComing);
            }
        }
    }

    /**
     * Maps a page type and a click object to a ready fragment. It returns null when there is
     * nothing to add: a Player page, which may already have been launched, or a Details page with
     * an unsupported object.
     */
    private static Fragment getPageTypeFragment(FragmentActivity mContext,
                                                String pageType, Object object,
                                                ScreenType screenType, String sourceComing) {
        Fragment fragment;
        Bundle args4Fragment = new Bundle();
        // An empty Target stands in until the object is itself a Target. isRow marks that case,
        // which is the only one where page attributes are read.
        Target target = new Target();
        String targetPath;
        boolean isRow = false;
        if (object instanceof Target) {
            target = (Target) object;
            targetPath = target.getPath();
            isRow = true;
        } else if (object instanceof Menu) {
            // A Menu gives its target path, a String is the path itself, and a Banner gives its
            // target's path or "" when it has no target. Any other object gets "".
            targetPath = ((Menu) object).getTargetPath();
        } else if (object instanceof String) {
            targetPath = ((String) object);
        } else if (object instanceof Banner) {
            Banner banner = ((Banner) object);
            targetPath = banner.getTarget() != null ? banner.getTarget().getPath() : "";
        } else {
            targetPath = "";
        }
        switch (PageType.getType(pageType)) {
            // Content pages always open as a SectionFragment for the target path.
            case Content:
                fragment = new SectionFragment();
                args4Fragment.putString(Constants.TARGET_PATH, targetPath);
                args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
                break;
            case Details:
                if (isRow) {
                    // For a Target, content type "tvshowdetails" opens a DetailsFragment, and any
                    // other content type opens a SectionFragment. Both get the same path and
                    // source.
                    if (target.getPageAttributes().getContentType().equalsIgnoreCase("tvshowdetails")) {
                        fragment = new DetailsFragment();
                        args4Fragment.putString(Constants.PAGE_TYPE, pageType);
                    } else {
                        fragment = new SectionFragment();
                    }
                    args4Fragment.putString(Constants.TARGET_PATH, targetPath);
                    args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
                } else {
                    // For other objects, only a String opens a DetailsFragment, which also gets
                    // the page type. A Banner or Menu opens a SectionFragment for its own path.
                    if (object instanceof String) {
                        fragment = new DetailsFragment();
                        args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
                        args4Fragment.putString(Constants.PAGE_TYPE, pageType);
                        args4Fragment.putString(Constants.TARGET_PATH, ((String) object));
                    } else if (object instanceof Banner) {
                        Banner banner = (Banner) object;
                        fragment = new SectionFragment();
                        args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
                        args4Fragment.putString(Constants.TARGET_PATH, banner.getTarget().getPath());
                    } else if (object instanceof Menu) {
                        Menu menu = (Menu) object;
                        fragment = new SectionFragment();
                        args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
                        args4Fragment.putString(Constants.TARGET_PATH, menu.getTargetPath());
                    } else {
                        // Any other object type returns null, and the caller adds nothing.
                        return null;
                    }
                }
                break;
            case List:
                fragment = new GridFragment();
                args4Fragment.putString(Constants.TARGET_PATH, targetPath);
                args4Fragment.putString(Constants.SOURCE_COMING, sourceComing);
                break;
            // Player pages produce no fragment. A Banner launches the external player with its
            // image, and other objects are dropped.
            case Player:
                if (object instanceof Banner) {
                    Banner banner = (Banner) object;
                    navigateToExternalPlayer(mContext, sourceComing, "", targetPath, targetPath, banner.getImageUrl(), targetPath);
                    return null;
                } else {
                    return null;
                }
            // Unrecognized page types show an ErrorFragment carrying a message and the screen
            // type.
            default:
                fragment = new ErrorFragment();
                args4Fragment.putString(Constants.INPUT_STRING, "Something went wrong");
                args4Fragment.putSerializable(Constants.SCREEN_TYPE, screenType);
        }
        fragment.setArguments(args4Fragment);
        return fragment;
    }

    /**
     * Adds the fragment for a page type over the current screen. The container and back-stack
     * behaviour depend on the kind of object clicked.
     */
    public static void performPageNavigation(FragmentActivity mContext, String pageType, Object object,
                                             ScreenType screenType, String sourceComing) {
        if (pageType != null && !pageType.equalsIgnoreCase("")) {
            Fragment replaceFragment = getPageTypeFragment(mContext, pageType, object, screenType, sourceComing);
            // The fragment is built before anything is hidden, so a null result, for example a
            // Player page, leaves the current screen visible and unchanged.
            if (replaceFragment == null) {
                return;
            }
            // Menu pages go into the home container without hiding the home view. Only "details"
            // pages are pushed on the back stack; other menu pages are added with no back-stack
            // entry.
            if (object instanceof Menu) {
                hidePrevsFragment(mContext, false);
                if (pageType.equalsIgnoreCase("details")) {
                    mContext.getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_home_browse_fragment, replaceFragment)
                            .addToBackStack(pageType)
                            .commit();
                } else {
                    mContext.getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_home_browse_fragment, replaceFragment)
                            .commit();
                }
            } else if (object instanceof Banner) {
                // Banner pages also hide the home view and are always pushed on the back stack,
                // named by the page type.
                hidePrevsFragment(mContext, true);
                mContext.getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_home_browse_fragment, replaceFragment)
                        .addToBackStack(pageType)
                        .commitAllowingStateLoss();
            } else {
                // Cards, Strings and other objects go into main_browse_fragment. They are put on
                // the back stack only for "details" pages.
                hidePrevsFragment(mContext, true);
                if (pageType.equalsIgnoreCase("details")) {
                    mContext.getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_browse_fragment, replaceFragment)
                            .addToBackStack(pageType)
                            .commitAllowingStateLoss();
                } else {
                    mContext.getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_browse_fragment, replaceFragment)
                            .commitAllowingStateLoss();
                }
            }
        } else {
            // An empty or null page type shows an error page. It is not put on the back stack.
            Fragment fragment = new ErrorFragment();
            Bundle args4Fragment = new Bundle();
            args4Fragment.putString(Constants.INPUT_STRING, "Something went wrong !!");
            args4Fragment.putSerializable(Constants.SCREEN_TYPE, screenType);
            // The path is passed along only when the object was a String; a Target or Banner does
            // not supply it.
            if (object instanceof String) {
                args4Fragment.putSerializable(Constants.NAV_FROM_PATH, (String) object);
            }
            fragment.setArguments(args4Fragment);
            hidePrevsFragment(mContext, true);
            mContext.getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_browse_fragment, fragment)
                    .commit();
        }
    }

    /**
     * A simpler page opener used with a bare Target. Every resulting fragment is pushed on the
     * back stack under the page-type name.
     */
    public static void performPageNavigation2(FragmentActivity mContext, String pageType,
                                              Target target, boolean isFromPlayer) {
        Fragment replaceFragment;
        Bundle args4Fragment = new Bundle();
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        // Any exception while choosing the fragment falls back to an ErrorFragment. That includes
        // a null target or missing page attributes in the Details branch.
        try {
            switch (PageType.getType(pageType)) {
                case Content:
                    // Content and List pages receive an empty bundle; only Details pages receive
                    // TARGET_PATH.
                    replaceFragment = new SectionFragment();
                    break;
                case Details:
                    if (target.getPageAttributes().getContentType().equalsIgnoreCase("tvshowdetails")) {
                        replaceFragment = new DetailsFragment();
                    } else {
                        replaceFragment = new SectionFragment();
                    }
                    args4Fragment.putString(Constants.TARGET_PATH, target.getPath());
                    break;
                case List:
                    replaceFragment = new GridFragment();
                    break;
                case Player:
                    // Inside the player, the current PlayerActivity is finished before a new
                    // player is started for the target path; all other player fields are null.
                    if (mContext instanceof PlayerActivity) {
                        mContext.finish();
                    }
                    hidePrevsFragment(mContext, false);
                    navigateToExternalPlayer(mContext, null, "", null, null, null, target.getPath());
                    return;
                case Error:
                    replaceFragment = new ErrorFragment();
                    args4Fragment.putString(Constants.INPUT_STRING, "Something went wrong");
                    break;
                default:
                    replaceFragment = new ErrorFragment();
                    args4Fragment.putString(Constants.INPUT_STRING, "Something went wrong");
                    break;
            }
        } catch (Exception e) {
            replaceFragment = new ErrorFragment();
            args4Fragment.putString(Constants.INPUT_STRING, "Something went wrong");
        }
        // Reached for every case except Player, which has already returned.
        replaceFragment.setArguments(args4Fragment);
        hidePrevsFragment(mContext, false);
        fragmentManager.beginTransaction().add(R.id.main_browse_fragment, replaceFragment)
                .addToBackStack(pageType)
                .commit();
    }

    public static void showDialog(FragmentActivity mContext, DialogType dialogType,
                                  HashMap keyValues, Object object,
                                  DialogListener listener) {
        // Returns without doing anything when there is no activity.
        if (mContext == null) {
            return;
        }
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        CustomDialogFragment addPinFragment;
        // dialogType must be non-null, because switching on a null enum throws
        // NullPointerException. A type with no case here shows nothing. Each dialog is shown under
        // its own tag, so a caller can find it again in the fragment manager.
        switch (dialogType) {
            case DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_in_app_resume_failure_interaction_message");
                // keyValues must be non-null for this type. The dialog is cancelable only when
                // "dialog_key_set_cancelable" is a String equal to "true", ignoring case; a
                // missing key makes it non-cancelable.
                if (keyValues.containsKey("dialog_key_set_cancelable") &&
                        ((String) keyValues.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
                    addPinFragment.setCancelable(true);
                } else {
                    addPinFragment.setCancelable(false);
                }
                break;
            case DIALOG_POPUP_MESSAGE:
            // These three types share one tag and the same cancelable rule.
            case DIALOG_PLAYER_INTERACTION_MESSAGE:
            case DIALOG_CONCURRENT_POPUP:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_pop_up_message");
                if (keyValues.containsKey("dialog_key_set_cancelable") &&
                        ((String) keyValues.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
                    addPinFragment.setCancelable(true);
                } else {
                    addPinFragment.setCancelable(false);
                }
                break;
            case DIALOG_FAILURE_POPUP:
                // Types without the cancelable rule keep whatever cancelable default
                // CustomDialogFragment sets.
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_failure_popup");
                break;
            case DIALOG_PERMISSION_DENIED_POPUP:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_permission_denied_popup");
                break;
            case DIALOG_SIGNIN_FAILURE_POPUP:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_signin_failure_popup");
                break;
            case DIALOG_BOTTOM_RENDERING:
                // The bottom, info and upgrade dialogs use the newInstance variant that also
                // receives the object argument.
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, object, listener);
                addPinFragment.show(fragmentManager, "dialog_bottom_rendering");
                break;
            case DIALOG_ACTIVESCREEN:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_active_screen_close_popup");
                break;
            case DIALOG_BOTTOM_PLAYER_RENDERING:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, object, listener);
                addPinFragment.show(fragmentManager, "dialog_bottom_player_rendering");
                break;
            case DIALOG_INFO_POPUP:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, object, listener);
                addPinFragment.show(fragmentManager, "dialog_info_popup");
                break;
            case DIALOG_UPGRADE_POPUP:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, object, listener);
                addPinFragment.show(fragmentManager, "dialog_upgrade_popup");
                break;
            case DIALOG_WEBVIEW_POPUP:
                WebViewFragment webViewFragment = new WebViewFragment();
                // The web view gets its URL only when the key is present with a non-null value;
                // otherwise it is shown without arguments.
                if (keyValues.containsKey(Constants.KEY_URL) && keyValues.get(Constants.KEY_URL) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_URL, (String) keyValues.get(Constants.KEY_URL));
                    webViewFragment.setArguments(bundle);
                }
                webViewFragment.show(fragmentManager, "dialog_webview_popup");
                break;
            case DIALOG_LOGOUT_POPUP:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_logout_popup");
                break;
            case DIALOG_APP_UPDATE_POPUP:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_app_update_popup");
                // The app-update dialog uses the same cancelable rule as the resume-failure and
                // pop-up dialogs.
                if (keyValues.containsKey("dialog_key_set_cancelable") &&
                        ((String) keyValues.get("dialog_key_set_cancelable")).equalsIgnoreCase("true")) {
                    addPinFragment.setCancelable(true);
                } else {
                    addPinFragment.setCancelable(false);
                }
                break;
            case DIALOG_INFO_SIGN_UP_SUCCESS_MESSAGE:
                addPinFragment = CustomDialogFragment.newInstance(dialogType, keyValues, listener);
                addPinFragment.show(fragmentManager, "dialog_info__sign_up_success_message");
                break;
        }
    }

    /**
     * Hides the fragment currently on screen before another one is added over it.
     */
    public static void hidePrevsFragment(FragmentActivity mContext, boolean isHome) {
        // The browse container is checked first. The home container is checked only when the
        // browse container is empty, which is the case when the first page opens from home.
        Fragment getCurrentFragment = mContext.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        if (getCurrentFragment == null) {
            getCurrentFragment = mContext.getSupportFragmentManager().findFragmentById(R.id.main_home_browse_fragment);
            // The home view itself is hidden only in that case, and only when isHome is true and
            // the host is MainActivity. Menu navigation passes false, so the home view stays
            // visible.
            if (isHome) {
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).showHideHomeView(false);
                }
            }
        }
        // Only the listed fragment types know how to hide themselves; a fragment of any other
        // type, or none, is left as it is.
        if (getCurrentFragment instanceof NewEPGFramentOld) {
            ((NewEPGFramentOld) getCurrentFragment).hideShowFragment(false);
        } else if (getCurrentFragment instanceof NewEPGFragment) {
            ((NewEPGFragment) getCurrentFragment).hideShowFragment(false);
        } else if (getCurrentFragment instanceof SectionFragment) {
            ((SectionFragment) getCurrentFragment).hideShowFragment(false);
        } else if (getCurrentFragment instanceof GridFragment) {
            ((GridFragment) getCurrentFragment).hideShowFragment(false);
        } else if (getCurrentFragment instanceof DetailsFragment) {
            ((DetailsFragment) getCurrentFragment).hideShowFragment(false);
        } else if (getCurrentFragment instanceof SearchFragment) {
            ((SearchFragment) getCurrentFragment).hideShowFragment(false);
        } else if (getCurrentFragment instanceof SettingsFragment) {
            ((SettingsFragment) getCurrentFragment).hideShowFragment(false);
        } else if (getCurrentFragment instanceof NewPackageFragment) {
            ((NewPackageFragment) getCurrentFragment).hideShowFragment(false);
        }
    }

    /**
     * Convenience overload: with a null plan action, no "plan_action_type" extra is written.
     */
    public static void navigateToTargetFragment(FragmentActivity mContext, ScreenType toScreenType, ScreenType fromScreenType, int requestCode, String sourceComing) {
        navigateToTargetFragment(mContext, toScreenType, fromScreenType, null, requestCode, sourceComing);
    }

    /**
     * Opens FragmentHelperActivity, which receives the target and source screen types. The result
     * returns to mContext's onActivityResult under requestCode.
     */
    public static void navigateToTargetFragment(FragmentActivity mContext, ScreenType toScreenType, ScreenType fromScreenType, PlanActionType packageAction, int requestCode, String sourceComing) {
        Intent intent = new Intent(mContext, FragmentHelperActivity.class);
        intent.putExtra(Constants.SCREEN_TYPE_TARGET, toScreenType);
        intent.putExtra(Constants.SCREEN_TYPE_SOURCE, fromScreenType);
        // Plan action and source extras are added only for the PACKAGE screen, and only the four
        // listed actions are forwarded; any other action adds no "plan_action_type".
        if (toScreenType == ScreenType.PACKAGE) {
            if (packageAction == PlanActionType.REGISTER_WITH_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.REGISTER_WITH_PLAN);
            } else if (packageAction == PlanActionType.CHANGE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.CHANGE_PLAN);
            } else if (packageAction == PlanActionType.SUBSCRIBE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.SUBSCRIBE_PLAN);
            } else if (packageAction == PlanActionType.UPGRADE_PLAN) {
                intent.putExtra("plan_action_type", PlanActionType.UPGRADE_PLAN);
            }
            intent.putExtra(Constants.SOURCE_COMING, sourceComing);
        }
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Loads every bottom template from the SDK and stores a TVGuideBean per template code in
     * Constants.mCommonTemplateHashMap. A null instance falls back to the shared SDK instance.
     */
    public static synchronized void fetchTemplate(OttSDK instance) {
        try {
            if (instance == null) {
                instance = OttSDK.getInstance();
            }
            instance.getMediaManager().getAllBottomTemplates(new MediaCatalogManager.MediaCatalogCallback<List<BottomTemplate>>() {
                @Override
                public void onSuccess(List<BottomTemplate> bottomTemplates) {
                    // A null or empty list leaves the map as it is. Codes already present are
                    // overwritten, and codes not in the new list stay.
                    if(bottomTemplates != null){
                        int mapObjectSizeS = bottomTemplates.size();
                        BottomTemplate playerTemplate;
                        if(mapObjectSizeS > 0){
                            for (int i = 0; i < mapObjectSizeS; i++) {
                                playerTemplate = bottomTemplates.get(i);
                                // If two templates share a code, the later one in the list
                                // replaces the earlier one.
                                Constants.mCommonTemplateHashMap.put(playerTemplate.getCode(), bindGenericTemplate(playerTemplate.getRows()));
                            }
                        }
                    }
                }
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {}
            });
        }catch (Exception ignored){}
    }

    /**
     * Turns a template's rows into a TVGuideBean: button rows fill buttonList and the matching
     * values and targets, and content rows fill text values only.
     */
    private static synchronized TVGuideBean bindGenericTemplate(List<BottomTemplate.Row> rows){
        TVGuideBean tvGuideBean = new TVGuideBean();
        // Rows are walked from the last down to index 1, so row 0 is never read. With 4 rows the
        // loop visits 3, 2, 1; with 0 or 1 rows it returns an empty bean. Because the walk runs
        // backwards, an element found in an earlier row overwrites the same value from a later
        // row, and later rows' buttons are added to buttonList first.
        for(int i = rows.size() - 1; i >= 1; i--){
            BottomTemplate.Row row = rows.get(i);
            if(row.getRowDataType().equalsIgnoreCase("button")){
                BottomTemplate.TemplateElement templateElement;
                List<BottomTemplate.TemplateElement> templateElementList = row.getTemplateElements();
                int templateElementSize = templateElementList.size();
                for(int j = 0; j < templateElementSize; j++){
                    templateElement = templateElementList.get(j);
                    String elementSubType = templateElement.getElementSubtype();
                    // Subtype and code checks run in one chain, so order matters. An element with
                    // subtype "resume" counts as resume even if its code is "startover_live".
                    if(elementSubType.equalsIgnoreCase("resume")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setResumeValue(templateElement.getData());
                    }else if(templateElement.getElementCode().equalsIgnoreCase("startover_live")){
                        tvGuideBean.buttonList.add(templateElement.getElementCode());
                        tvGuideBean.setStartOverLiveValue(templateElement.getData());
                    }else if(templateElement.getElementCode().equalsIgnoreCase("startover_past")){
                        tvGuideBean.buttonList.add(templateElement.getElementCode());
                        tvGuideBean.setStartOverPastValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("watchnow")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setWatchNowValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("subscribe")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setSubscribeValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("upgrade")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setUpgradeValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("watchlive")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setWatchLiveValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("form-field")){
                        String elementCode = templateElement.getElementCode();
                        if(elementCode.equalsIgnoreCase("record_upgrade")){
                            tvGuideBean.buttonList.add(elementCode);
                            tvGuideBean.setUpgradeRecordValue(templateElement.getData());
                            tvGuideBean.setUpgradeRecordTarget(templateElement.getTarget());
                        }else if(elementCode.equalsIgnoreCase("expiry")){
                            tvGuideBean.buttonList.add(elementCode);
                            tvGuideBean.setExtendExpiryValue(templateElement.getData());
                            tvGuideBean.setExtendExpiryTarget(templateElement.getTarget());
                        }else if(elementCode.equalsIgnoreCase("stop_record")){
                            tvGuideBean.buttonList.add(elementCode);
                            tvGuideBean.setStopRecordValue(templateElement.getData());
                            tvGuideBean.setStopRecordTarget(templateElement.getTarget());
                        }else if(elementCode.equalsIgnoreCase("delete_record")){
                            tvGuideBean.buttonList.add(elementCode);
                            tvGuideBean.setDeleteRecordValue(templateElement.getData());
                            tvGuideBean.setDeleteRecordTarget(templateElement.getTarget());
                        }else if(elementCode.equalsIgnoreCase("record")){
                            tvGuideBean.buttonList.add(elementCode);
                            tvGuideBean.setShowRecordValue(templateElement.getData());
                            tvGuideBean.setShowRecordTarget(templateElement.getTarget());
                        }else if(elementCode.equalsIgnoreCase("remove_favourite")){
                            tvGuideBean.buttonList.add(elementCode);
                            tvGuideBean.setRemoveFavouriteTarget(templateElement.getTarget());
                            tvGuideBean.setRemoveFavouriteValue(templateElement.getData());
                        }else if(elementCode.equalsIgnoreCase("favourite")){
                            tvGuideBean.buttonList.add(elementCode);
                            tvGuideBean.setAddFavouriteTarget(templateElement.getTarget());
                            tvGuideBean.setAddFavouriteValue(templateElement.getData());
                        }
                    }else if(elementSubType.equalsIgnoreCase("browse_episodes")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setBrowseEpisodesValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("watch_latest_episode")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setWatchLatestEpisodeValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("startover")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setStartOverValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("signin")){
                        tvGuideBean.buttonList.add(elementSubType);
                    }else if(elementSubType.equalsIgnoreCase("cancel")){
                        tvGuideBean.buttonList.add(elementSubType);
                        tvGuideBean.setCancelValue(templateElement.getData());
                    }
                }
            }else if(row.getRowDataType().equalsIgnoreCase("content")){
                BottomTemplate.TemplateElement templateElement;
                List<BottomTemplate.TemplateElement> templateElementList = row.getTemplateElements();
                int templateElementSize = templateElementList.size();
                for(int j = 0; j < templateElementSize; j++){
                    templateElement = templateElementList.get(j);
                    String elementSubType = templateElement.getElementSubtype();
                    if(elementSubType.equalsIgnoreCase("expires_today")){
                        tvGuideBean.setExpires_todayValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("available")){
                        tvGuideBean.setAvailableValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("available_record")){
                        tvGuideBean.setAvailable_recordValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("streamnotavailable")){
                        tvGuideBean.setStreamnotavailableValue(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("available_soon_label")){
                        tvGuideBean.setAvailable_soon_label(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("description_upgrade")){
                        tvGuideBean.setDescription_upgrade(templateElement.getData());
                    }else if(elementSubType.equalsIgnoreCase("description_subscribe")){
                        tvGuideBean.setDescription_subscribe(templateElement.getData());
                    }
                }
            }
        }
        return tvGuideBean;
    }

    /**
     * Clears the stored user, marks that the last user logged out, and creates a fresh SDK
     * instance for this device. It then restarts at the splash screen with the task cleared.
     */
    public static void makeUserLogOut(Context context) {
        OttSDK.getInstance().getPreferenceManager().setLoggedInUser("");
        PreferenceUtils.instance(context).setBooleanPreference("pref_key_last_user_id_log_out", true);
        OttSDK.getNewInstance(context, ClientConfiguration.DEVICE_ID);
        NavigationUtils.navigateToSplashActivity(context);
    }

    /**
     * Acts only while the on-demand reload flag is set. The follow-up "need" flag is set false on
     * the search page and true on every other screen; while the reload flag is false, nothing
     * changes.
     */
    private static void enableOnDemandAndRecordingPage(FragmentActivity mContext, String currentScreen){
        try {
            if(mContext == null || mContext.isFinishing()){
                return;
            }
            PreferenceUtils preferenceUtils = PreferenceUtils.instance(mContext);
            boolean isForUserNeedToReload = preferenceUtils.getBooleanPreference("pref_key_my_record_on_demand_section_reload");
            if (isForUserNeedToReload) {
                if(currentScreen != null && currentScreen.equalsIgnoreCase("Search_Page")){
                    preferenceUtils.setBooleanPreference("pref_key_my_record_on_demand_section_reload_need", false);
                }else{
                    preferenceUtils.setBooleanPreference("pref_key_my_record_on_demand_section_reload_need", true);
                }
            }
        }catch (Exception ignored){}
    }

    /**
     * @param mContext : Activity context from where fragment/activity invoked
     * @param currentScreen : card of event screen where from its initiated
     * @param object : component
     * @param isViewAll : checking is it view all key or content name key
     * @param addTargetType : section menu name of the event
     * @param addTargetPath : source menu name of the event
     * @param useUIMenuAsKey : true to take the page event name from currentScreen, otherwise from addTargetPath
     * @param isPlayerKey : it will check its a player or not
     */
    public static void trackEvents(FragmentActivity mContext, String currentScreen, Object object,
                                   boolean isViewAll, String addTargetType, String addTargetPath,
                                   boolean useUIMenuAsKey, boolean isPlayerKey) {
        // Any exception is swallowed, so a failure here drops only this event. mContext must be a
        // MainActivity, because the page event name is read through a cast on every path that
        // reaches the send.
        try {
            analyticsAttributes.clear();
            Card card;
            String contentName = "";
            String contentType = "";
            String payType = "";
            String paid = "";
            if (object instanceof Card) {
                card = (Card) object;
                Card.PosterDisplay display = card.getDisplay();
                if (display != null) {
                    contentName = display.getTitle();
                }

                Card.Metadata metadata = card.getMetadata();
                // Content type and pay type are read only for single items; a view-all event
                // records just the section and menu.
                if (!isViewAll) {
                    if (metadata != null) {
                        if (metadata.getContentType() != null) {
                            contentType = metadata.getContentType().getValue();
                        }
                        if (metadata.getPayType() != null) {
                            payType = metadata.getPayType().getValue();
                        }
                        if (payType != null && !payType.equalsIgnoreCase("")) {
                            // Pay type "p" gives "Paid" and "f" gives "Free", ignoring case. Other
                            // codes leave Paid_Content out but are still sent as Pay_Type; for
                            // example "P" sends Paid_Content "Paid" and Pay_Type "P".
                            if (payType.equalsIgnoreCase("p")) {
                                paid = "Paid";
                            } else if (payType.equalsIgnoreCase("f")) {
                                paid = "Free";
                            }
                        }
                    }
                }
            }
            // Player events take Source_Menu from the "player" page event name. Other events use
            // addTargetPath, and only when it is non-empty.
            if (isPlayerKey) {
                analyticsAttributes.put("Source_Menu", ((MainActivity) mContext).getPageEventName("player"));
            } else {
                if (addTargetPath != null && !addTargetPath.equalsIgnoreCase("")) {
                    analyticsAttributes.put("Source_Menu", addTargetPath);
                }
            }
            if (addTargetType != null && !addTargetType.equalsIgnoreCase("")) {
                analyticsAttributes.put("Section_Menu", addTargetType);
            }
            // View-all events carry the View_All marker instead of any content fields.
            if (isViewAll) {
                analyticsAttributes.put("View_All", "View_All");
            } else {
                if (contentType != null && !contentType.equalsIgnoreCase("")) {
                    analyticsAttributes.put("Content_Type", contentType);
                }
                if (contentName != null && !contentName.equalsIgnoreCase("")) {
                    analyticsAttributes.put("Content_Name", contentName);
                }
                if (!paid.equalsIgnoreCase("")) {
                    analyticsAttributes.put("Paid_Content", paid);
                }
                if (payType != null && !payType.equalsIgnoreCase("")) {
                    analyticsAttributes.put("Pay_Type", payType);
                }
            }
            analyticsAttributes.put("Language", "ENG"); // tag the default language English as of now
            // The event name is the page event name for currentScreen when useUIMenuAsKey is true,
            // and for addTargetPath otherwise. The event is always sent as a HOME screen event
            // together with the shared attribute map.
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, object, null, useUIMenuAsKey ? ((MainActivity) mContext).getPageEventName(currentScreen) : ((MainActivity) mContext).getPageEventName(addTargetPath), null, analyticsAttributes);
        } catch (Exception ignored) {
        }

    }
}
