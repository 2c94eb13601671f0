/*
 * Runs a set of screens inside one container, fragment_helper_layout, picking each screen by a
 * ScreenType value. initActivity reads the target and source types from the launch intent extras,
 * registers a back-stack listener, and hands the types to addFragment, which builds the fragment
 * and chooses between add and replace. onBackPressed looks at the fragment now in the container
 * and either delegates to it, pops one back-stack entry, or asks for a second press within 3
 * seconds before finishing with RESULT_CANCELED. Each press sets callOnResume, so the listener
 * re-runs onResume on the new top fragment after the stack changes.
 */
package com.evberen.ott.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.ui.RoadBlockFragment;
import com.evberen.ott.ui.fragment.BaseFragment;
import com.evberen.ott.ui.fragment.CountrySelectionFragment;
import com.evberen.ott.ui.fragment.LandingFragment;
import com.evberen.ott.ui.fragment.packages.NewPackageFragment;
import com.evberen.ott.ui.fragment.packages.OrderSummaryFragment;
import com.evberen.ott.ui.fragment.signin.ForgotPasswordFragment;
import com.evberen.ott.ui.fragment.signin.ProfileFragment;
import com.evberen.ott.ui.fragment.signin.SignInFragment;
import com.evberen.ott.ui.fragment.signup.OTPVerificationFragment;
import com.evberen.ott.ui.fragment.signup.SignUpFragment;
import com.evberen.ott.ui.fragment.signup.SignUpStepOneFragment;
import com.evberen.ott.utils.AnalyticsUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationUtils;

import java.util.ArrayList;

public class FragmentHelperActivity extends FragmentActivity {


    /**
     * Target screen from the launch extras, or from updateScreenType; initActivity passes it to
     * addFragment.
     */
    private ScreenType mScreenTypeTarget;
    private ScreenType mScreenTypeSource;
    private FragmentManager fragmentManager;
    /**
     * While true, onBackPressed ignores the press entirely; addFragment resets it to false on
     * every navigation.
     */
    private boolean disableBackPress = false;
    private ProgressBar progressBar;
    /**
     * The fragment most recently created by addFragment; SHOW_COUNTRIES, the OTP cases and PROFILE
     * leave it unchanged, and hideShowPrevsFragment also reads and writes it.
     */
    private Fragment currentFragment;
    /**
     * Set by onBackPressed and cleared by the back-stack listener after it re-runs onResume, so
     * that re-run follows only back-stack changes caused by a back press.
     */
    private boolean callOnResume = false;
    /**
     * Fragments in the container, rebuilt in getFragments order on every back-stack change and
     * read by isThisTopFragment.
     */
    private final ArrayList<Fragment> childFragment = new ArrayList<>();
    /**
     * Armed by a first back press on an exit screen; a posted Runnable clears it 3000 ms later, so
     * a second press must come inside that window to finish.
     */
    private boolean backToExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_fragment_helper);
        initActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with RESULT_OK and non-null data continues; its extras go to the
        // payment success screen.
        if (resultCode == RESULT_OK && requestCode == 111) {
            if (data != null) {
                NavigationUtils.navigateToPaymentSuccessFragment(FragmentHelperActivity.this, data.getExtras());
                try {
                    AnalyticsUtils.getInstance().updateProfileToCleverTap(this);
                } catch (Exception ignored) {
                }
                // Each analytics call has its own try block, so a failure in the profile update
                // still lets the sign-up event be sent.
                try {
                    AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGNUP, null,
                            null, null, "Sign_up_Success", "SignUp", null);
                } catch (Exception ignored) {
                }
            }

        }
    }

    private void initActivity() {
        progressBar = findViewById(R.id.progressBar);
        // Stays visible until addFragment calls hideProgressBar after committing the first screen.
        progressBar.setVisibility(View.VISIBLE);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(() -> {
            // Cleared first so the list holds only fragments in the container after this change,
            // not stale entries.
            childFragment.clear();
            for (Fragment f : fragmentManager.getFragments()) {
                if (f.getId() == R.id.fragment_helper_layout) {
                    childFragment.add(f);
                }
            }
            if (callOnResume) {
                callCurrentFragmentsOnResume();
                callOnResume = false;
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If either cast fails, the target falls back to SIGNIN; the source keeps whatever was
            // assigned before the failure.
            try {
                mScreenTypeTarget = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_TARGET);
                mScreenTypeSource = (ScreenType) bundle.getSerializable(Constants.SCREEN_TYPE_SOURCE);
            } catch (Exception ex) {
                mScreenTypeTarget = ScreenType.SIGNIN;
            }
        }

        addFragment(mScreenTypeTarget, mScreenTypeSource, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (!disableBackPress) {
            // Set before any branch runs, so whichever path changes the back stack causes the top
            // fragment's onResume to be re-run.
            callOnResume = true;
            Fragment m = getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
            if (m != null) {
                if (m instanceof NewPackageFragment) {
                    // NewPackageFragment as the only back-stack entry is treated as the last
                    // screen: the first press shows the hint, and a second press within 3 s
                    // finishes.
                    if (fragmentManager.getBackStackEntryCount() == 1) {
                        if (!backToExit) {
                            backToExit = true;
                            Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backToExit = false;
                                }
                            }, 3000);
                            return;
                        }
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    } else if (fragmentManager.getBackStackEntryCount() == 2) {
                        String tag = getSupportFragmentManager().getBackStackEntryAt(0).getName();
                        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
                        if (f != null && (f instanceof SignUpFragment)) {
                            if (!backToExit) {
                                backToExit = true;
                                Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        backToExit = false;
                                    }
                                }, 3000);
                                return;
                            }
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }
                } else if (m instanceof LandingFragment || m instanceof ProfileFragment) {
                    if (!backToExit) {
                        backToExit = true;
                        Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backToExit = false;
                            }
                        }, 3000);
                        return;
                    }
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else if (m instanceof OTPVerificationFragment) {
                    ((OTPVerificationFragment) m).onBackPressed();
                    return;
                } else if (m instanceof OrderSummaryFragment) {
                    // Uses the default handling directly, which pops an entry if there is one and
                    // skips the double-press check.
                    super.onBackPressed();
                    return;
                }
            }

            // Example: with no entries, a press at t=0 only shows the toast; a press at t=2 s
            // removes the container fragment and falls to the default handling; a press at t=4 s
            // starts over because the Runnable has cleared backToExit.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                if (!backToExit) {
                    backToExit = true;
                    Toast.makeText(this, getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backToExit = false;
                        }
                    }, 3000);
                    return;
                }
                if (m != null) {
                    try {
                        getSupportFragmentManager().beginTransaction().remove(m).commit();
                        m.onDestroy();
                    } catch (Exception ignored) {
                    }
                }
                super.onBackPressed();
            } else {
                // Pops synchronously, which fires the back-stack listener and, through
                // callOnResume, the top fragment's onResume.
                fragmentManager.popBackStackImmediate();
            }
        }
    }

    private void hideShowPrevsFragment(boolean isShow) {
        if (currentFragment != null) {
            // Show restores the fragment saved by an earlier hide and forgets it; hide saves
            // whichever fragment is now in the container.
            if (isShow) {
                fragmentManager.beginTransaction().show(currentFragment).commit();
                currentFragment = null;
            } else {
                currentFragment = fragmentManager.findFragmentById(R.id.fragment_helper_layout);
                fragmentManager.beginTransaction().hide(currentFragment).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only stores the two types; it does not navigate or change the visible screen.
     */
    public void updateScreenType(ScreenType targetScreenType, ScreenType sourceScreenType) {
        mScreenTypeTarget = targetScreenType;
        mScreenTypeSource = sourceScreenType;
    }

    public void addFragment(ScreenType screenType, ScreenType mScreenTypeSource, Bundle bundle) {
        disableBackPress = false;
        // Replace removes the fragments already in the container, while add stacks the new one on
        // top so earlier screens stay underneath. Cases without addToBackStack (SIGNIN,
        // ROADBLOCKS, the OTP cases, PROFILE) cannot be undone by popBackStackImmediate in
        // onBackPressed.
        switch (screenType) {
            case LANDING:
                currentFragment = new LandingFragment();
                currentFragment.setArguments(bundle);
                // The back-stack entry lets onBackPressed pop back to the landing screen when more
                // entries follow.
                fragmentManager.beginTransaction().replace(R.id.fragment_helper_layout, currentFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("navigation_landing").commit();
                break;
            case SIGNIN:
                currentFragment = new SignInFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.fragment_helper_layout, currentFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case SIGNUP:
                currentFragment = new SignUpFragment();
                currentFragment.setArguments(bundle);
                // The tag and the back-stack name match so onBackPressed can resolve this fragment
                // from the bottom entry's name.
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment, "navigation_sign").addToBackStack("navigation_sign").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case PACKAGE:
                currentFragment = new NewPackageFragment();
                currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment, "navigation_package").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("navigation_package").commit();
                break;
            case SIGN_UP_FIRST_STEP:
                // SIGN_UP_FIRST_STEP, FORGOT_PASSWORD and ROADBLOCKS get no arguments, so the
                // bundle passed in does not reach them.
                currentFragment = new SignUpStepOneFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment, "navigation_sign_up_step_one").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack("navigation_sign_up_step_one").commit();
                break;
            case FORGOT_PASSWORD:
                currentFragment = new ForgotPasswordFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(ScreenType.FORGOT_PASSWORD.getValue()).commit();
                break;
            case SHOW_COUNTRIES:
                // The CountrySelectionFragment is not stored in currentFragment, so
                // currentFragment still refers to the screen beneath it.
                fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.fragment_helper_layout, new CountrySelectionFragment()).addToBackStack(ScreenType.SHOW_COUNTRIES.getValue()).commit();
                hideProgressBar();
                break;
            case ROADBLOCKS:
                currentFragment = new RoadBlockFragment();
                fragmentManager.beginTransaction().add(R.id.fragment_helper_layout, currentFragment, "navigation_block").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case OTP_VERIFY:
            case EMAIL_VERIFY:
            case MOBILE_VERIFY:
            case UPDATE_MOBILE: // the OTP screen's change-number panel updates the mobile
                OTPVerificationFragment otpVerificationFragment = new OTPVerificationFragment();
                // Arguments are set only for a non-null bundle; with null the fragment starts with
                // no arguments.
                if (bundle != null) {
                    if (bundle.containsKey(Constants.COMING_FROM)) {
                        bundle.getString(Constants.COMING_FROM);
                    }
                    otpVerificationFragment.setArguments(bundle);
                }
                fragmentManager.beginTransaction().replace(R.id.fragment_helper_layout, otpVerificationFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            case PROFILE:
                ProfileFragment profileFragment = new ProfileFragment();
                if (bundle != null) {
                    if (bundle.containsKey(Constants.COMING_FROM)) {
                        bundle.getString(Constants.COMING_FROM);
                    }
                    profileFragment.setArguments(bundle);
                }
                fragmentManager.beginTransaction().replace(R.id.fragment_helper_layout, profileFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                break;
            default:
                break;
        }
        // Runs for every case, including default, so the bar set visible in initActivity is hidden
        // after any navigation attempt.
        hideProgressBar();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are forwarded; the event then still goes to the default dispatch
        // whatever the fragment does with it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The cast means whatever sits in the container must extend BaseFragment.
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_helper_layout);
            fragment.onKeyDown(event);
        }
        return super.dispatchKeyEvent(event);

    }

    //returns if the param fragment is the last fragment in the stack
    public boolean isThisTopFragment(Fragment m) {
        // An empty list, as before any back-stack change, counts every fragment as the top one.
        if (childFragment.size() < 1) {
            return true;
        }
        return m.equals(childFragment.get(childFragment.size() - 1));
    }

    private void callCurrentFragmentsOnResume() {
        // Calls onResume directly on the fragment in the container, outside the normal lifecycle
        // callbacks.
        Fragment m = fragmentManager.findFragmentById(R.id.fragment_helper_layout);
        if (m != null) {
            m.onResume();
        }
    }
}
