/*
 * There are two kinds of setters. setTotalTime, setIsLive and setIsNextVideo only store their
 * values, which reach the view when updateTotalTime, isLiveContent or isNextVideoContent is called
 * afterwards. setCurrentTime and setBufferedProgress store and notify at once, but only when the
 * value changes. The button methods keep no state and only forward. Every notification is dropped
 * while no listener is set, so values stored before bind must be pushed again through the paired
 * methods.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import androidx.leanback.widget.Row;

/**
 * The player overlay's one row: the item playing, its times in ms, whether it is live and whether
 * an up-next item follows. Changes that the bound view must show are passed to the listener that
 * the row presenter sets on bind.
 */
public class PlaybackControlsRow extends Row {

    /**
     * Implemented by the presenter's view holder; each call redraws one part of the row.
     */
    public interface OnPlaybackStateChangedListener {
        void onSeekBarReset();

        void onCurrentTimeChanged(long currentTimeMs);

        void onBufferedProgressChanged(long bufferedProgressMs);

        void updateTotalTime(long totalTime);

        void isLive(boolean islive);

        void isNextVideo(boolean nextVideo);

        void updateButtons(boolean show, boolean live, boolean nextVideo, String nextEpisode);

        void updateRecButtons(boolean show, String recBtnState);

        void updateFavButton(boolean show, boolean isFavourite);
    }

    /**
     * Shows start over or go live in the item description.
     */
    public interface GoLiveButtonStateListener {
        void updateButton(boolean isStartOverAvailable, boolean isStartOver, long startOverTime);
    }

    private Object mItem;
    /**
     * Times are held as int milliseconds here and widened to long when passed to the listener.
     */
    private int mTotalTime;
    private int mCurrentTime;
    private int mBufferedProgress;
    private boolean mIsLive;
    private boolean mIsNextVideo;
    /**
     * Empty until setIsNextVideo stores a text, which may be null.
     */
    private String mNextVideoText = "";
    /**
     * Null until the presenter binds, and every notifying method does nothing while it is null.
     */
    private OnPlaybackStateChangedListener mListener;

    public PlaybackControlsRow(Object item) {
        mItem = item;
    }

    public final Object getItem() {
        return mItem;
    }

    public void updateItem(Object item) {
        mItem = item;
    }

    public void setOnPlaybackStateChangedListener(OnPlaybackStateChangedListener listener) {
        mListener = listener;
    }

    public void setTotalTime(int ms) {
        mTotalTime = ms;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    /**
     * Shows the total time set last.
     */
    public void updateTotalTime() {
        if (mListener != null) {
            mListener.updateTotalTime(mTotalTime);
        }
    }

    public void setCurrentTime(int ms) {
        // A repeated value does not notify, so setCurrentTime(5000) called twice redraws once.
        if (ms != mCurrentTime) {
            mCurrentTime = ms;
            if (mListener != null) {
                mListener.onCurrentTimeChanged(ms);
            }
        }
    }

    public int getCurrentTime() {
        return mCurrentTime;
    }

    public void setBufferedProgress(int ms) {
        // Same rule as the current time: only a changed buffered position is passed on.
        if (ms != mBufferedProgress) {
            mBufferedProgress = ms;
            if (mListener != null) {
                mListener.onBufferedProgressChanged(ms);
            }
        }
    }

    public void setIsLive(boolean isLive) {
        mIsLive = isLive;
    }

    public boolean getIsLiveContent() {
        return mIsLive;
    }

    /**
     * Passes the live flag set last to the view.
     */
    public void isLiveContent() {
        if (mListener != null) {
            mListener.isLive(mIsLive);
        }
    }

    public void setIsNextVideo(boolean isNextVideo, String nextVideoText) {
        mIsNextVideo = isNextVideo;
        mNextVideoText = nextVideoText;
    }

    public boolean getIsNextVideoContent() {
        return mIsNextVideo;
    }

    public String getNextVideoText() {
        return mNextVideoText;
    }

    /**
     * Passes the up-next flag set last to the view.
     */
    public void isNextVideoContent() {
        if (mListener != null) {
            mListener.isNextVideo(mIsNextVideo);
        }
    }

    public void resetSeekBar() {
        // Both are zeroed so the next non-zero time notifies; a following setCurrentTime(0) does
        // not, because onSeekBarReset already reset the view.
        mCurrentTime = 0;
        mBufferedProgress = 0;
        if (mListener != null) {
            mListener.onSeekBarReset();
        }
    }

    public void updateLiveButton(boolean show, boolean live, boolean nextVideo, String nextEpisode) {
        // Forwards straight to the view; nothing is kept, so a call made before bind is lost.
        if (mListener != null) {
            mListener.updateButtons(show, live, nextVideo, nextEpisode);
        }
    }

    public void updateRecButton(boolean show, String recBtnState) {
        if (mListener != null) {
            mListener.updateRecButtons(show, recBtnState);
        }
    }

    public void updateFavButton(boolean show, boolean isFavourite) {
        if (mListener != null) {
            mListener.updateFavButton(show, isFavourite);
        }
    }
}
