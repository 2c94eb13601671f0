/*
 * Builds and drives the on-screen playback control row of a Leanback player. The presenter
 * inflates the controls layout into a ViewHolder, wires its buttons, caption toggle and seek bar
 * to listeners supplied beforehand, and binds a PlaybackControlsRow to it. On bind, the holder's
 * OnPlaybackStateChangedListener is registered on the row, so the row's later time, buffering,
 * duration and button-state updates go straight into the holder's views. Seek positions are mapped
 * onto a bar whose maximum is Integer.MAX_VALUE, and times are shown as m:ss or h:mm:ss. The
 * presenter also keeps references to the last bound holder's seek bar, last-channel, start-over,
 * go-live and caption controls, which its package-level helpers use to move focus and answer
 * visibility queries.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.evberen.ott.R;
import com.evberen.ott.ui.presenter.PlayItemDescriptionPresenter;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.OttCLog;
import com.evberen.ott.utils.PreferenceUtils;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;

import java.util.Calendar;

/**
 * Row presenter for the player controls. The listeners it hands to views must be set through its
 * setters before the first holder is created, because each holder copies them when it is
 * constructed.
 */
@SuppressLint("SetTextI18n")
class PlaybackControlRowPresenter extends RowPresenter {

    /**
     * These listeners are read only inside the ViewHolder constructor, so setting them after
     * createRowViewHolder does not change holders that already exist.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private PlayItemDescriptionPresenter mDescriptionPresenter;
    private View.OnClickListener buttonClickListener;
    private View.OnKeyListener buttonOnKeyListener;
    private View.OnKeyListener seekBarOnKeyListener;
    String TAG = PlaybackOverlayFragment.class.getSimpleName();

    /**
     * Copies of the most recently bound holder's views, assigned in onBindRowViewHolder and null
     * until then. startOverButtonVisibility and callSeekOnKeyListener use them without null
     * checks, so they need a bind to have happened first.
     */
    private SeekBar mSeekBar;
    private Button mLastCh, mStartOver, mLiveButton;
    private ToggleButton mCcToggleButton;
    /**
     * Set to true only by updateButtons for live content shown with show true.
     * startOverButtonVisibility swaps start-over and go-live only while this is true and otherwise
     * hides both. It lives on the presenter, so the last holder to run updateButtons decides its
     * value.
     */
    private boolean showButton = false;

    /**
     * A ViewHolder for the PlaybackControlsRow.
     */
    public class ViewHolder extends RowPresenter.ViewHolder {

        /**
         * Shown together with the description dock only when the bound row has an item.
         */
        final View mSpacer;


        private Drawable player_rec_button_bg,
                ic_rec_scheduled_btn_bg, ic_rec_recoreded_btn_bg;

        /**
         * Looks up every control in the inflated layout, creates the optional description holder
         * inside description_dock, and attaches the presenter's listeners. The rec and info
         * buttons, the rec label and the start-time label start hidden.
         */
        ViewHolder(View rootView, PlayItemDescriptionPresenter descriptionPresenter) {
            super(rootView);

            Resources mResources = rootView.getContext().getResources();

            ic_rec_scheduled_btn_bg = mResources.getDrawable(R.drawable.ic_rec_scheduled_btn_bg);
            ic_rec_recoreded_btn_bg = mResources.getDrawable(R.drawable.ic_rec_recoreded_btn_bg);
            player_rec_button_bg = mResources.getDrawable(R.drawable.player_rec_button_bg);

            mDescriptionDock = rootView.findViewById(R.id.description_dock);
            mSpacer = rootView.findViewById(R.id.spacer);
            mBottomSpacer = rootView.findViewById(R.id.bottom_spacer);
            // With no description presenter the dock stays empty and mDescriptionViewHolder is
            // null; the bind and unbind paths check for that.
            mDescriptionViewHolder = (descriptionPresenter == null) ? null
                    : (PlayItemDescriptionPresenter.ViewHolder)
                    descriptionPresenter.onCreateViewHolder(mDescriptionDock);

            if (mDescriptionViewHolder != null)
                mDescriptionDock.addView(mDescriptionViewHolder.view);
            mProgressDock = rootView.findViewById(R.id.progress_dock);
            mStartTime = rootView.findViewById(R.id.start_time);
            mCurrentTime = rootView.findViewById(R.id.current_time);
            mTotalTime = rootView.findViewById(R.id.total_time);
            seekBar = rootView.findViewById(R.id.seekBar);

            mStartTime.setVisibility(View.GONE);
            mLiveButton = rootView.findViewById(R.id.go_live);
            mStartOver = rootView.findViewById(R.id.start_over);
            mLastCh = rootView.findViewById(R.id.last_ch);
            mNextVideo = rootView.findViewById(R.id.next_episode);
            mRecButton = rootView.findViewById(R.id.rec_button);
            mCcButton = rootView.findViewById(R.id.cc_button);
            mInfoButton = rootView.findViewById(R.id.info_button);
            mFavButton = rootView.findViewById(R.id.fav_button);
            mSpeedControlButton = rootView.findViewById(R.id.speed_control_button);


            mRecText = rootView.findViewById(R.id.rec_tv);
            mCcText = rootView.findViewById(R.id.cc_tv);
            mInfoText = rootView.findViewById(R.id.info_tv);
            mFavText = rootView.findViewById(R.id.fav_text);
            mSpeedControlText = rootView.findViewById(R.id.speed_control_text);


            mRecButton.setVisibility(View.GONE);
            mRecText.setVisibility(View.GONE);
            mInfoButton.setVisibility(View.GONE);

            // The listener is attached before the preference is restored below. Because
            // CompoundButton reports setChecked changes, restoring a saved checked state also
            // fires checkedChangeListener.
            mCcButton.setOnCheckedChangeListener(checkedChangeListener);

            final Drawable focusedThumb = mResources.getDrawable(R.drawable.player_ic_seeker_focus, null);
            final Drawable unfocusedThumb = mResources.getDrawable(R.drawable.player_ic_seeker, null);

            // recButtonsFocusListener is initialized in its field declaration, so it already
            // exists here: Java runs instance initializers before the constructor body.
            mRecButton.setOnFocusChangeListener(recButtonsFocusListener);
            mCcButton.setOnFocusChangeListener(recButtonsFocusListener);
            mInfoButton.setOnFocusChangeListener(recButtonsFocusListener);
            mFavButton.setOnFocusChangeListener(recButtonsFocusListener);
            mSpeedControlButton.setOnFocusChangeListener(recButtonsFocusListener);

            // The focused seek bar gets the highlighted thumb and full opacity; when unfocused it
            // returns to the plain thumb at half opacity.
            seekBar.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    seekBar.setThumb(focusedThumb);
                    seekBar.setAlpha(1.0f);
                } else {
                    seekBar.setThumb(unfocusedThumb);
                    seekBar.setAlpha(0.5f);
                }
            });

            // Restores the caption toggle from the saved preference; cCButtonUnChecked writes the
            // same key back as false.
            if (PreferenceUtils.instance(rootView.getContext()).getBooleanPreference("pref_key_closed_caption")) {
                mCcButton.setChecked(true);
            }

            seekBar.setOnKeyListener(seekBarOnKeyListener);
            mLiveButton.setOnKeyListener(buttonOnKeyListener);
            mStartOver.setOnKeyListener(buttonOnKeyListener);
            mLastCh.setOnKeyListener(buttonOnKeyListener);
            mNextVideo.setOnKeyListener(buttonOnKeyListener);
            mRecButton.setOnKeyListener(buttonOnKeyListener);
            mCcButton.setOnKeyListener(buttonOnKeyListener);
            mInfoButton.setOnKeyListener(buttonOnKeyListener);
            mFavButton.setOnKeyListener(buttonOnKeyListener);
            mSpeedControlButton.setOnKeyListener(buttonOnKeyListener);

            // Tags double as identities. recButtonsFocusListener compares each focused view's tag
            // with the label texts, so the rec, cc and info tags must keep matching their labels'
            // text.
            mStartOver.setTag(mResources.getString(R.string.start_over));
            mLiveButton.setTag(mResources.getString(R.string.go_live));
            mLastCh.setTag(mResources.getString(R.string.last_ch));
            mNextVideo.setTag(mResources.getString(R.string.next_video));
            mRecButton.setTag(mRecText.getText());
            mCcButton.setTag(mCcText.getText());
            mInfoButton.setTag(mInfoText.getText());
            mFavButton.setTag(mResources.getString(R.string.favourites));
            mSpeedControlButton.setTag(mSpeedControlText.getText());

            mLiveButton.setOnClickListener(buttonClickListener);
            mStartOver.setOnClickListener(buttonClickListener);
            mLastCh.setOnClickListener(buttonClickListener);
            mNextVideo.setOnClickListener(buttonClickListener);
            mRecButton.setOnClickListener(buttonClickListener);
            mCcButton.setOnClickListener(buttonClickListener);
            mInfoButton.setOnClickListener(buttonClickListener);
            mFavButton.setOnClickListener(buttonClickListener);
            mSpeedControlButton.setOnClickListener(buttonClickListener);
        }

        /**
         * Hides only the four transport buttons; the rec, cc, info, favourite and speed controls
         * keep their state.
         */
        void hideAll() {
            mStartOver.setVisibility(View.GONE);
            mLiveButton.setVisibility(View.GONE);
            mLastCh.setVisibility(View.GONE);
            mNextVideo.setVisibility(View.GONE);
        }

        /**
         * Clears the text first and then calls setCurrentTime(0). If the last time was nonzero,
         * that rewrites "00:00" as "0:00"; if it was already 0, the text stays "00:00".
         * setTotalTime(0) then shows "0:00" or the live label and leaves the duration at 0, so
         * progress stays 0 until a real duration arrives.
         */
        void resetSeekBar() {
            mTotalTime.setText("");
            mCurrentTime.setText("00:00");
            setCurrentTime(0);
            seekBar.setSecondaryProgress(0);
            seekBar.setProgress(0);
            setTotalTime(0);
        }

        /**
         * Reports this row to the row's OnItemViewSelectedListener only while the row is selected.
         * When no child holder is recorded, it passes null for both the child holder and the item.
         */
        void dispatchItemSelection() {

            if (!isSelected()) {
                return;
            }

            if (mSelectedViewHolder == null) {

                if (getOnItemViewSelectedListener() != null) {

                    getOnItemViewSelectedListener().onItemSelected(null, null, ViewHolder.this,
                            getRow());
                }
            } else {

                if (getOnItemViewSelectedListener() != null) {

                    getOnItemViewSelectedListener().onItemSelected(
                            mSelectedViewHolder, mSelectedItem, ViewHolder.this, getRow());
                }
            }
        }

        /**
         * Must run before setTotalTime, which reads this flag to choose between the live and
         * on-demand layout.
         */
        void setIsLiveContent(boolean isLiveContent) {
            mIsLiveContent = isLiveContent;
        }

        /**
         * Both branches store the duration and set the bar maximum to Integer.MAX_VALUE, so
         * setCurrentTime can map a time ratio onto the bar. For live content the label shows the
         * live text with a dot drawable instead of the duration, although the duration is still
         * formatted into the builder.
         */
        void setTotalTime(long totalTimeMs) {
            if (mIsLiveContent) {

                mTotalTime.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                mProgressDock.setVisibility(View.VISIBLE);
                mTotalTime.setText(R.string.live);
                mTotalTime.setTextColor(Color.parseColor("#ffffff"));
                mTotalTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.player_live_dot, 0, 0, 0);
                this.mTotalTimeInMs = totalTimeMs;
                formatTime(this.mTotalTimeInMs / 1000, this.mTotalTimeStringBuilder);
                seekBar.setMax(Integer.MAX_VALUE);
            } else {

                mTotalTime.setTextColor(Color.parseColor("#ffffff"));
                mTotalTime.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                mProgressDock.setVisibility(View.VISIBLE);
                this.mTotalTimeInMs = totalTimeMs;
                formatTime(this.mTotalTimeInMs / 1000, this.mTotalTimeStringBuilder);
                mTotalTime.setText(this.mTotalTimeStringBuilder.toString());
                seekBar.setMax(Integer.MAX_VALUE);
            }
        }

        /**
         * Rewrites the label only when the millisecond value changes, but recomputes the bar
         * position on every call. A current time or duration of zero or below, including the
         * initial -1, puts the bar at 0.
         */
        void setCurrentTime(long currentTimeMs) {

            long currentTimeSec = currentTimeMs / 1000;
            if (currentTimeMs != this.mCurrentTimeInMs) {

                this.mCurrentTimeInMs = currentTimeMs;
                formatTime(currentTimeSec, this.mCurrentTimeStringBuilder);
                mCurrentTime.setText(this.mCurrentTimeStringBuilder.toString());
            }


            if (mCurrentTimeInMs > 0 && mTotalTimeInMs > 0) {
                // The played fraction is scaled to the bar maximum. For example, 30,000 ms of
                // 120,000 ms gives 0.25 × 2,147,483,647 = 536,870,911.75, which the int cast
                // truncates to 536,870,911.
                int progress = (int) (((double) this.mCurrentTimeInMs / this.mTotalTimeInMs) * Integer.MAX_VALUE);
                seekBar.setProgress(progress);
            } else {
                seekBar.setProgress(0);
            }
        }

        /**
         * Scales buffered time the same way as setCurrentTime but without its guard, so it depends
         * on the duration set beforehand. With a duration of 0, a buffered value of 0 gives 0/0 =
         * NaN, which the int cast turns into 0.
         */
        void setSecondaryProgress(long progressMs) {

            this.mSecondaryProgressInMs = progressMs;
            int progress = (int) (((double) this.mSecondaryProgressInMs / this.mTotalTimeInMs) * Integer.MAX_VALUE);
            seekBar.setSecondaryProgress(progress);
        }

        final ViewGroup mDescriptionDock;
        final PlayItemDescriptionPresenter.ViewHolder mDescriptionViewHolder;

        final View mBottomSpacer;

        final FrameLayout mProgressDock;
        final AppCompatTextView mStartTime;
        final AppCompatTextView mCurrentTime;
        final AppCompatTextView mTotalTime;
        final AppCompatSeekBar seekBar;
        final AppCompatButton mLiveButton;
        final AppCompatButton mStartOver;
        final AppCompatButton mLastCh;
        final AppCompatButton mNextVideo;
        final AppCompatButton mRecButton;
        final ToggleButton mCcButton;
        final AppCompatButton mInfoButton;
        final AppCompatImageView mFavButton;
        final AppCompatImageView mSpeedControlButton;
        final AppCompatTextView mRecText;
        final AppCompatTextView mCcText;
        final AppCompatTextView mInfoText;
        final AppCompatTextView mFavText;
        final AppCompatTextView mSpeedControlText;


        /**
         * Child holder and item reported by dispatchItemSelection; when both are null, no child
         * selection is passed on.
         */
        Presenter.ViewHolder mSelectedViewHolder;

        Object mSelectedItem;


        /**
         * These start at -1 so the first setCurrentTime call differs from the stored value, even
         * for 0, and writes the label.
         */
        long mCurrentTimeInMs = -1;
        long mTotalTimeInMs = -1;
        long mSecondaryProgressInMs = -1;
        /**
         * Reused buffers that formatTime clears and refills, so no new builder is created on each
         * time update.
         */
        StringBuilder mTotalTimeStringBuilder = new StringBuilder();
        StringBuilder mCurrentTimeStringBuilder = new StringBuilder();

        /**
         * mIsLiveContent selects the total-time layout. It is set by setIsLiveContent at bind and
         * by the row's isLive callback; the callback does not refresh the label until the next
         * setTotalTime.
         */
        boolean mIsLiveContent = false, mIsNextVideoContent = false;

        /**
         * Registered on the row in onBindRowViewHolder. Each callback forwards one of the row's
         * playback updates to this holder's views, so this is how player time, buffering and
         * duration reach the screen.
         */
        final PlaybackControlsRow.OnPlaybackStateChangedListener mListener
                = new PlaybackControlsRow.OnPlaybackStateChangedListener() {

            @Override
            public void onSeekBarReset() {
                resetSeekBar();
            }

            @Override
            public void onCurrentTimeChanged(long currentTimeMs) {
                setCurrentTime(currentTimeMs);
            }

            @Override
            public void onBufferedProgressChanged(long bufferedProgressMs) {
                setSecondaryProgress(bufferedProgressMs);
            }

            @Override
            public void updateTotalTime(long totalTime) {
                setTotalTime(totalTime);
            }

            @Override
            public void isLive(boolean islive) {
                mIsLiveContent = islive;
            }

            @Override
            public void isNextVideo(boolean nextVideo) {
                mIsNextVideoContent = nextVideo;
            }

            @Override
            public void updateButtons(boolean show, boolean live, boolean nextVideo, String nextEpisode) {
                // Resets the presenter-wide showButton first, so only a live update with show true
                // leaves it set. For live content, Constants.IS_FROM_START_OVER_LIVE picks exactly
                // one of start-over and go-live. Next-video content shows start-over plus the
                // next-episode button labelled with nextEpisode; other content shows start-over
                // alone; show false hides all four transport buttons.
                showButton = false;
                OttCLog.e(TAG, "#updateButtons#isStartOverClicked");
                if (show) {
                    if (live) {
                        showButton = true;
                        mStartOver.setVisibility(Constants.IS_FROM_START_OVER_LIVE ? View.GONE : View.VISIBLE);
                        mLiveButton.setVisibility(Constants.IS_FROM_START_OVER_LIVE ? View.VISIBLE : View.GONE);
                        if (!PreferenceUtils.instance(mLastCh.getContext()).getStringPreference("pref_key_last_channel").isEmpty()) {
                            mLastCh.setVisibility(View.GONE);
                        } else {
                            mLastCh.setVisibility(View.GONE);
                        }
                        mNextVideo.setVisibility(View.GONE);
                    } else if (nextVideo) {
                        mStartOver.setVisibility(View.VISIBLE);
                        mLiveButton.setVisibility(View.GONE);
                        mLastCh.setVisibility(View.GONE);
                        mNextVideo.setText(nextEpisode);
                        mNextVideo.setVisibility(View.VISIBLE);
                    } else {
                        mStartOver.setVisibility(View.VISIBLE);
                        mLiveButton.setVisibility(View.GONE);
                        mLastCh.setVisibility(View.GONE);
                        mNextVideo.setVisibility(View.GONE);

                    }
                } else {
                    hideAll();
                }
            }

            @Override
            public void updateRecButtons(boolean show, String recBtnState) {
            }

            @Override
            public void updateFavButton(boolean show, boolean isFavourite) {
                // Makes the favourite icon focusable only while it is shown, so a hidden icon
                // cannot take D-pad focus. The drawable follows isFavourite whether or not the
                // icon is visible.
                if (mFavButton != null) {
                    mFavButton.setVisibility(show ? View.VISIBLE : View.GONE);
                    if (isFavourite) {
                        mFavButton.setImageDrawable(mFavButton.getContext().getResources().getDrawable(R.drawable.ic_favourite_active));
                    } else {
                        mFavButton.setImageDrawable(mFavButton.getContext().getResources().getDrawable(R.drawable.favourite_button_bg));
                    }
                    mFavButton.setFocusable(show);
                }

            }
        };


        /**
         * Shows at most one label, the one for the focused control, by matching the view's tag.
         * Focusing the rec button hides every label including its own, losing focus hides all of
         * them, and a tag matching no branch leaves the labels as they were.
         */
        private View.OnFocusChangeListener recButtonsFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getTag().equals(mRecText.getText())) {
                        mRecText.setVisibility(View.INVISIBLE);
                        mCcText.setVisibility(View.INVISIBLE);
                        mInfoText.setVisibility(View.INVISIBLE);
                        mFavText.setVisibility(View.INVISIBLE);
                        mSpeedControlText.setVisibility(View.INVISIBLE);
                    } else if (v.getTag().equals(mCcText.getText())) {
                        mRecText.setVisibility(View.INVISIBLE);
                        mCcText.setVisibility(View.VISIBLE);
                        mInfoText.setVisibility(View.INVISIBLE);
                        mFavText.setVisibility(View.INVISIBLE);
                        mSpeedControlText.setVisibility(View.INVISIBLE);
                    } else if (v.getTag().equals(mInfoText.getText())) {
                        mRecText.setVisibility(View.INVISIBLE);
                        mCcText.setVisibility(View.INVISIBLE);
                        mInfoText.setVisibility(View.VISIBLE);
                        mFavText.setVisibility(View.INVISIBLE);
                        mSpeedControlText.setVisibility(View.INVISIBLE);
                    } else if (v.getTag().equals(v.getContext().getResources().getString(R.string.favourites))) {
                        mRecText.setVisibility(View.INVISIBLE);
                        mCcText.setVisibility(View.INVISIBLE);
                        mInfoText.setVisibility(View.INVISIBLE);
                        mFavText.setVisibility(View.VISIBLE);
                        mSpeedControlText.setVisibility(View.INVISIBLE);

                    } else if (v.getTag().equals(v.getContext().getResources().getString(R.string.speed))) {
                        mRecText.setVisibility(View.INVISIBLE);
                        mCcText.setVisibility(View.INVISIBLE);
                        mInfoText.setVisibility(View.INVISIBLE);
                        mFavText.setVisibility(View.INVISIBLE);
                        mSpeedControlText.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRecText.setVisibility(View.INVISIBLE);
                    mCcText.setVisibility(View.INVISIBLE);
                    mInfoText.setVisibility(View.INVISIBLE);
                    mFavText.setVisibility(View.INVISIBLE);
                    mSpeedControlText.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /*
     * Format time to string
     */
    private static void formatTime(long timeSec, StringBuilder sb) {
        // Splits whole seconds into hours, minutes and seconds and writes m:ss, or h:mm:ss once
        // hours are present. For example, 3,725 s is 1 h 2 min 5 s, written "1:02:05", and 65 s is
        // written "1:05". Minutes get no leading zero without hours, and negative seconds get no
        // leading zero.
        long seconds = timeSec % 60;
        long minutes = (timeSec / 60) % 60;
        long hours = (timeSec / 60) / 60;
        // Clears the reused builder so text from the previous call does not remain.
        sb.setLength(0);
        if (hours > 0) {
            sb.append(hours).append(':');
            if (minutes < 10) {
                sb.append('0');
            }
        }
        sb.append(minutes).append(':');
        if (seconds < 10 && seconds > -1) {
            sb.append('0');
        }
        sb.append(seconds);
    }

    /**
     * Draws the row with no header and no selection effect; descriptionPresenter may be null.
     */
    PlaybackControlRowPresenter(PlayItemDescriptionPresenter descriptionPresenter) {
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
        mDescriptionPresenter = descriptionPresenter;
    }

    /**
     * Acts on the last bound holder's buttons. Only while showButton is true, which means live
     * content, does it toggle them: start-over when isGoLive is true, go-live otherwise. In every
     * other case both are hidden.
     */
    void startOverButtonVisibility(boolean isGoLive) {
        if (showButton) {
            if (isGoLive) {
                mStartOver.setVisibility(View.VISIBLE);
                mLiveButton.setVisibility(View.GONE);
            } else {
                mStartOver.setVisibility(View.GONE);
                mLiveButton.setVisibility(View.VISIBLE);
            }
        } else {
            hideStartOverButtons();
        }
    }

    private void hideStartOverButtons() {
        mStartOver.setVisibility(View.GONE);
        mLiveButton.setVisibility(View.GONE);
    }

    /**
     * Inflates the control row without attaching it to parent, leaving attachment to the row
     * container. It then builds the holder with the listeners currently set and runs initRow.
     */
    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.player_playback_controls_row,
                parent, false);
        ViewHolder vh = new ViewHolder(v, mDescriptionPresenter);
        initRow(vh);

        return vh;
    }

    /**
     * Initialize the behavior of the row.
     */
    private void initRow(final ViewHolder vh) {
        // Gives the new holder a "0:00" total-time label before any row is bound; the live flag is
        // still false at this point.
        vh.setTotalTime(0);

        ((PlaybackControlsRowView) vh.view).setOnUnhandledKeyListener((event) -> {

            // Keys the row view does not consume are offered to the row's OnKeyListener; without
            // one, the event is reported as unhandled.
            if (vh.getOnKeyListener() != null) {

                return vh.getOnKeyListener()
                        .onKey(vh.view, event.getKeyCode(), event);
            }

            return false;
        });

    }

    /**
     * Like the other listener setters, this only affects holders created afterwards.
     */
    void setSeekBarKeyListener(View.OnKeyListener keyListener) {
        this.seekBarOnKeyListener = keyListener;
    }

    /**
     * Moves focus down from the seek bar: to go-live if it is visible, otherwise to last channel
     * if it is visible, otherwise to start-over. Only DPAD_DOWN is handled, and the buttons come
     * from the last bind.
     */
    void callSeekOnKeyListener(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mLiveButton.getVisibility() == View.GONE || mLiveButton.getVisibility() == View.INVISIBLE) {
                if (mLastCh.getVisibility() == View.GONE || mLastCh.getVisibility() == View.INVISIBLE) {
                    mStartOver.requestFocus();
                } else {
                    mLastCh.requestFocus();
                }
            } else {
                mLiveButton.requestFocus();
            }
        }
    }

    void setButtonKeyListener(View.OnKeyListener keyListener) {
        this.buttonOnKeyListener = keyListener;
    }

    void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * Fills or hides the description dock, derives record and favourite state from a ContentPage
     * item, records this holder's views on the presenter, hooks the holder's listener to the row,
     * and applies the row's live flag, duration and button set.
     */
    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {

        super.onBindRowViewHolder(holder, item);
        ViewHolder vh = (ViewHolder) holder;
        PlaybackControlsRow row = (PlaybackControlsRow) vh.getRow();

        Object rowItem = row.getItem();
        if (rowItem == null) {
            vh.mDescriptionDock.setVisibility(View.GONE);
            vh.mSpacer.setVisibility(View.GONE);
        } else {
            vh.mDescriptionDock.setVisibility(View.VISIBLE);
            if (vh.mDescriptionViewHolder != null) {
                mDescriptionPresenter.onBindViewHolder(vh.mDescriptionViewHolder, row.getItem());
            }
            vh.mSpacer.setVisibility(View.VISIBLE);

            if (rowItem instanceof ContentPage) {
                ContentPage contentPage = (ContentPage) rowItem;
                PageInfo info = contentPage.getPageInfo();
                if (info != null) {
                    PageInfo.Attributes attributes = info.getAttributes();
                    if (attributes != null) {
                        // An isRecorded value of "true" sends REC_ALREADY when the end time is
                        // before now and REC_PROGRESS otherwise. Any other non-empty value sends
                        // nothing, and a null or empty value sends REC_NOT_SUPPORT. getEndTime
                        // must parse as a long, or Long.parseLong throws NumberFormatException.
                        if (attributes.getIsRecorded() != null && !attributes.getIsRecorded().equalsIgnoreCase("")) {//if condition just for null check
                            if (attributes.getIsRecorded().equalsIgnoreCase("true")) {
                                if (isPastProgram(Long.parseLong(attributes.getEndTime()))) {
                                    vh.mListener.updateRecButtons(false, "REC_ALREADY");
                                } else {
                                    vh.mListener.updateRecButtons(false, "REC_PROGRESS");
                                }
                            }
                        } else {
                            vh.mListener.updateRecButtons(false, "REC_NOT_SUPPORT");
                        }
                    }
                }
                // Only a non-null favourite flag updates the icon, and the icon is then shown.
                if (contentPage != null && contentPage.getPageButtons().getIsFavourite() != null) {
                    vh.mListener.updateFavButton(true, contentPage.getPageButtons().getIsFavourite());
                }


            }
        }

        // These presenter fields now point at this holder, so later presenter helpers act on the
        // most recently bound row.
        mSeekBar = ((ViewHolder) holder).seekBar;
        mLastCh = ((ViewHolder) holder).mLastCh;
        mLiveButton = ((ViewHolder) holder).mLiveButton;
        mStartOver = ((ViewHolder) holder).mStartOver;
        mCcToggleButton = ((ViewHolder) holder).mCcButton;

        // From here on, the row's playback callbacks update this holder directly.
        row.setOnPlaybackStateChangedListener(vh.mListener);

        // The live flag is set first because setTotalTime branches on it.
        vh.setIsLiveContent(row.getIsLiveContent());
        vh.setTotalTime(row.getTotalTime());
        vh.mListener.updateButtons(true, row.getIsLiveContent(), row.getIsNextVideoContent(), row.getNextVideoText());

        // Clears any buffered bar left from earlier content. It runs after setTotalTime, so the
        // fraction uses the new duration.
        vh.setSecondaryProgress(0);

    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        if (vh.mDescriptionViewHolder != null) {
            mDescriptionPresenter.onUnbindViewHolder(vh.mDescriptionViewHolder);
        }
        super.onUnbindRowViewHolder(holder);
    }

    @Override
    protected void onRowViewSelected(RowPresenter.ViewHolder holder, boolean selected) {

        super.onRowViewSelected(holder, selected);

        // Selection is passed on to listeners only when the row becomes selected; deselection runs
        // only the base method.
        if (selected) {

            ((ViewHolder) holder).dispatchItemSelection();
        }
    }

    @Override
    protected void onRowViewAttachedToWindow(RowPresenter.ViewHolder vh) {
        super.onRowViewAttachedToWindow(vh);
        // Attach and detach are forwarded only when a description presenter exists, which is also
        // the only case in which the holder has a description view holder.
        if (mDescriptionPresenter != null) {
            mDescriptionPresenter.onViewAttachedToWindow(((ViewHolder) vh).mDescriptionViewHolder);
        }
    }

    @Override
    protected void onRowViewDetachedFromWindow(RowPresenter.ViewHolder vh) {
        super.onRowViewDetachedFromWindow(vh);
        if (mDescriptionPresenter != null) {
            mDescriptionPresenter.onViewDetachedFromWindow(((ViewHolder) vh).mDescriptionViewHolder);
        }
    }

    /**
     * Returns false before any bind, because mSeekBar is still null then.
     */
    boolean getSeekBarFocusState() {
        return mSeekBar != null && mSeekBar.isFocused();
    }

    void requestFocusSeekBar() {
        if (mSeekBar != null)
            mSeekBar.requestFocus();
    }

    /**
     * endTime is in epoch milliseconds and is compared with the current clock. For example, an end
     * 1,000 ms before now returns true, and an end equal to now returns false.
     */
    private boolean isPastProgram(long endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return endTime < calendar.getTimeInMillis();
    }

    /**
     * Reads the last bound holder; this and isStartOverVisible return false before any bind.
     */
    boolean isGoLiveVisible() {
        return mLiveButton != null && mLiveButton.getVisibility() == View.VISIBLE;

    }

    boolean isStartOverVisible() {
        return mStartOver != null && mStartOver.getVisibility() == View.VISIBLE;
    }

    /**
     * Unchecks the caption toggle, which fires checkedChangeListener if it was checked, and saves
     * false under the key the ViewHolder constructor reads, so holders created later also start
     * unchecked.
     */
    void cCButtonUnChecked() {
        if (mCcToggleButton != null) {
            mCcToggleButton.setChecked(false);
            PreferenceUtils.instance(mCcToggleButton.getContext()).setBooleanPreference("pref_key_closed_caption", false);
        }

    }

    /**
     * Simulates a press on start-over, which goes through buttonClickListener, only when
     * Constants.IS_FROM_START_OVER_LIVE_TEMP is set and a row has been bound.
     */
    void clickedStartOVer() {
        if (mStartOver != null && Constants.IS_FROM_START_OVER_LIVE_TEMP) {
            mStartOver.performClick();
        }
    }
}
