/*
 * Shows the up-next card during playback: it reads a Card and a countdown length in seconds from
 * the fragment arguments, fills in the poster, title and subtitle, and starts a CountDownTimer
 * that moves a progress bar one step per second. The host must be a PlayerActivity that also
 * implements FragmentHost. Clicking the poster asks the activity to start the next item and hide
 * this fragment, and D-pad keys on the poster hand focus back to the activity's seekbar or
 * recommendations. The activity drives the timer through the pause, resume and remove calls, and
 * drives focus through requestFocusItems and focusUpNextItem. These calls share the
 * countDownTimer, durationRemain and progress bar state.
 */
package com.evberen.ott.ui.fragment.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.ui.activity.PlayerActivity;
import com.evberen.ott.ui.interfaces.FragmentHost;
import com.evberen.ott.ui.interfaces.PlayerInterface;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;

public class UpNextPlayItemFragment extends Fragment {

    private View mFragmentView;


    private Card mUpNextVideoObject;
    private Drawable mDefaultCardImage;
    private PlayerInterface player;
    private FragmentHost mFragmentHost;
    private CountDownTimer countDownTimer = null;
    /**
     * Milliseconds left as reported by the most recent tick; resumeTimerForUpNext builds its new
     * timer from this value.
     */
    private long durationRemain;
    /**
     * duration is the countdown length in seconds and is replaced in onAttach; mcode is the last
     * key code passed to requestFocusItems.
     */
    private int duration = 100, mcode;
    /**
     * Bound to the looper of the thread that creates the fragment and used only to post
     * requestFocusRunnable.
     */
    private Handler requestHandler = new Handler();

    /* define views */
    private FrameLayout mPosterFeild, focusOverlay;
    private ImageView mUpNextPlayItemImage;
    private AppCompatTextView mUpNextPlayItemTitle, mUpNextPlayItemDesc;
    private ProgressBar mUpNextTimerProgress;
    private AppCompatButton cancelButton;

    private FragmentActivity mActivity;

    public UpNextPlayItemFragment() {
        mcode=0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Arguments must be set before attach: the Card under Constants.ITEM and the countdown
        // seconds under Constants.ITEM_NAME.
        mUpNextVideoObject = getArguments().getParcelable(Constants.ITEM);
        duration = getArguments().getInt(Constants.ITEM_NAME);
        // Attaching to an activity that is not a FragmentHost throws ClassCastException here.
        mFragmentHost = (FragmentHost) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDefaultCardImage = mActivity.getResources().getDrawable(R.drawable.logo_icon_light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mFragmentView = inflater.inflate(R.layout.fragment_up_next, container, false);
        // Views must be looked up and listeners wired before setUpNextItem fills them and starts
        // the countdown.
        initializeFragment();
        setUpNextItem();
        return mFragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and zeroes the progress bar as the fragment goes away.
        removeCountDownTimer();
        countDownTimer = null;
    }

    public void focusUpNextItem() {
        // Posts the focus request to run 200 ms later on the calling thread's looper rather than
        // at once.
        new Handler().postDelayed(() -> {
            mPosterFeild.requestFocus();
        }, 200);
    }


    public void setPlayer(PlayerInterface player) {
        this.player = player;
    }


    /**
     * Stops the countdown and starts the next item only when the activity reports one is
     * available, then hides this fragment in either case.
     */
    private View.OnClickListener mOnUpNextPlayItemClickListener = view -> {
        removeCountDownTimer();
        if (((PlayerActivity) mActivity).isUpNextObjectAvailable())
            ((PlayerActivity) mActivity).startUpNextPlayItem(true, "Up_Next");
        removeThisFrag();
    };


    /**
     * Only stops the countdown and zeroes the bar; the fragment stays on screen.
     */
    private View.OnClickListener mOnCancelClickListener = view -> {
        removeCountDownTimer();
    };


    private void initializeFragment() {
        mPosterFeild = mFragmentView.findViewById(R.id.poster_field);
        mUpNextPlayItemImage = mFragmentView.findViewById(R.id.upNextPlayItemImage);
        mUpNextPlayItemTitle = mFragmentView.findViewById(R.id.up_next_play_item_title);
        mUpNextPlayItemDesc = mFragmentView.findViewById(R.id.up_next_play_item_desc);

        mUpNextTimerProgress = mFragmentView.findViewById(R.id.timer_progress);
        focusOverlay = mFragmentView.findViewById(R.id.focus_overlay);

        cancelButton = mFragmentView.findViewById(R.id.cancel_action);

        mPosterFeild.setOnClickListener(mOnUpNextPlayItemClickListener);
        mPosterFeild.setOnKeyListener(keyListener);
        cancelButton.setOnClickListener(mOnCancelClickListener);
        // Swaps the overlay between the focused shadow and the default card drawable as the poster
        // gains or loses focus.
        mPosterFeild.setOnFocusChangeListener((view, b) -> focusOverlay.setBackground(getResources().
                getDrawable(b ? R.drawable.card_bg_focused_state_shadows : R.drawable.card_default_state)));
    }

    public void requestFocusItems(int code) {
        this.mcode = code;
        // Dropping any pending run before posting keeps at most one queued, so rapid calls act
        // only on the latest code.
        requestHandler.removeCallbacks(requestFocusRunnable);
        requestHandler.post(requestFocusRunnable);
    }

    private final Runnable requestFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the work if the fragment has been detached by the time the posted run
            // executes.
            if (isAdded() && getActivity() != null) {
                // DPAD_DOWN removes the focus shadow and gives up focus, and DPAD_UP restores the
                // shadow and takes focus; any other code leaves focus as it is.
                if (mcode != 0 && mcode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ((View) mFragmentView.findViewById(R.id.focus_overlay)).setBackground(null);
                    mPosterFeild.clearFocus();

                } else if (mcode == KeyEvent.KEYCODE_DPAD_UP) {
                    ((View) mFragmentView.findViewById(R.id.focus_overlay)).setBackground(getResources().getDrawable(R.drawable.card_bg_focused_state_shadows));
                    mPosterFeild.requestFocus();
                }
            }
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Ignoring key-up events makes each press act once.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ((PlayerActivity) mActivity).requestFocusSeekbar();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ((PlayerActivity) mActivity).showRecommFragment(null);
                }
            }
            // Returning false leaves the event unconsumed, so the system's own focus movement
            // still runs.
            return false;
        }
    };

    private void removeThisFrag() {
        // Skips hiding when the activity is already finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            ((PlayerActivity) mActivity).hideUpNextFragment();
        }
    }

    /**
     * Each step is skipped when its target is null, so a second call finds nothing left to stop.
     */
    public void removeCountDownTimer() {
        if (mUpNextTimerProgress != null)
            mUpNextTimerProgress.setProgress(0);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    private void setUpNextItem() {
        //  holding the thumbnail object of Videoobject
        if (mUpNextVideoObject != null) {
            Card.PosterDisplay thumbnailObject = mUpNextVideoObject.getDisplay();
            // Title, subtitle and image are set only when the card has a display object, but the
            // countdown below starts even when the card or its display is missing.
            if (null != thumbnailObject) {

                // setting next item title
                mUpNextPlayItemTitle.setText(thumbnailObject.getTitle());

                mUpNextPlayItemDesc.setText(thumbnailObject.getSubtitle1());

                String mImageUrl = "";
                // The image path is resolved through the SDK media manager only when the SDK, its
                // media manager and the image URL are all present.
                if (OttSDK.getInstance() != null && OttSDK.getInstance().getMediaManager() != null) {
                    if (thumbnailObject.getImageUrl() != null) {
                        mImageUrl = OttSDK.getInstance().getMediaManager().getImageAbsolutePath(thumbnailObject.getImageUrl());
                    }
                }

                // The default card drawable shows while the image loads and replaces the poster if
                // the load fails.
                Glide.with(mActivity)
                        .load(mImageUrl)
                        .error(mDefaultCardImage)
                        .placeholder(mDefaultCardImage)
                        .into(mUpNextPlayItemImage);
            }
        }

        startTimerForUpNext();
    }

    private void startTimerForUpNext() {
        // A duration of 0 falls back to 15 seconds. For example, 10 gives a progress max of 10 and
        // a 10000 ms timer that ticks every 1000 ms, with each tick adding one step.
        duration = duration == 0 ? 15 : duration;
        if (mUpNextTimerProgress != null)
            mUpNextTimerProgress.setMax(duration);

        // An existing timer is restarted rather than replaced.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Ticks that arrive after pause or remove has set the field to null are
                    // ignored.
                    if (countDownTimer != null) {
                        durationRemain = millisUntilFinished;
                        if (mUpNextTimerProgress != null)
                            mUpNextTimerProgress.incrementProgressBy(1);
                    }
                }

                public void onFinish() {

                }

            };
        }

        countDownTimer.start();
    }


    /**
     * Continues from the milliseconds the last tick saved. The progress bar is not reset, so it
     * keeps counting from where it stopped. Both branches build the same timer, but the first
     * cancels the running one before doing so.
     */
    public void resumeTimerForUpNext() {
        // durationRemain already holds milliseconds
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = new CountDownTimer(durationRemain, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (countDownTimer != null) {
                        durationRemain = millisUntilFinished;
                        if (mUpNextTimerProgress != null)
                            mUpNextTimerProgress.incrementProgressBy(1);
                    }
                }

                public void onFinish() {

                }
            }.start();
        } else {
            countDownTimer = new CountDownTimer(durationRemain, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (countDownTimer != null) {
                        durationRemain = millisUntilFinished;
                        if (mUpNextTimerProgress != null)
                            mUpNextTimerProgress.incrementProgressBy(1);
                    }
                }

                public void onFinish() {

                }

            }.start();
        }


    }

    /**
     * Cancels without zeroing the progress bar, so resumeTimerForUpNext can carry on from
     * durationRemain.
     */
    public void pauseTimerForUpNext() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Zeroes the progress bar and asks the activity to hide this fragment.
     */
    public void removeUpNextFragment() {
        if (mUpNextTimerProgress != null)
            mUpNextTimerProgress.setProgress(0);
        removeThisFrag();
    }

}
